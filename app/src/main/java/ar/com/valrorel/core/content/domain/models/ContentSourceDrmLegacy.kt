/*
 * DRM subtype carrying url, token and tokenHeader strings, all optional in its constructor.
 */
package ar.com.valrorel.core.content.domain.models

data class ContentSourceDrmLegacy(val url: String = "", val token: String = "", val tokenHeader: String = "") : DRM()
