package com.vallenex.m11.client.sdk.providers

import com.vallenex.m11.client.sdk.M11Service
import com.vallenex.m11.client.sdk.validate.DefinitionError

/** The provider for a service's "type" (default "rest"). */
fun providerFactory(service: M11Service, config: Map<String, Any?>): BaseProvider =
    when (val type = config["type"] ?: "rest") {
        "rest" -> RestProvider(service, config)
        else -> DefinitionError.throwDefinition("Unknown provider type \"$type\" of service \"${service.name}\"", "service")
    }
