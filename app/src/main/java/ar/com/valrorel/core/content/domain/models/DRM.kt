/*
 * Declares the empty base type that DRM configurations extend.
 */
package ar.com.valrorel.core.content.domain.models

/**
 * It has no members; subclasses such as ContentSourceDrmSdk supply all data.
 */
open class DRM
