package ar.com.valrorel.core.pages.domain.models

/** A stripe whose contents the injector service fills: its id and the kind of content. */
data class InjectorModel(
    val id: String,
    val type: String,
)
