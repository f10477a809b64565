/*
 * Pairs two optional tag strings, and either one may be null.
 */
package ar.com.valrorel.core.pages.domain.models

data class Tags (val mTag: String?, val oTag: String?)
