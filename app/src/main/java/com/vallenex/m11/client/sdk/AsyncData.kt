package com.vallenex.m11.client.sdk

/** A value that arrived asynchronously, with when it arrived. */
data class AsyncData<T>(val data: T, val timestamp: Long = DateUtils.getNowMillis())
