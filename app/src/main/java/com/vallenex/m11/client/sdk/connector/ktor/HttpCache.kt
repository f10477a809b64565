package com.vallenex.m11.client.sdk.connector.ktor

/** Where cached HTTP replies of one kind (public or private) are kept. */
class HttpCache(val directory: String)
