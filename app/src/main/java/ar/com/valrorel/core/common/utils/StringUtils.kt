package ar.com.valrorel.core.common.utils

/** Runs [block] with the text when it is not empty; null otherwise. */
inline fun <T> String.ifNotEmpty(block: (String) -> T): T? = if (isNotEmpty()) block(this) else null
