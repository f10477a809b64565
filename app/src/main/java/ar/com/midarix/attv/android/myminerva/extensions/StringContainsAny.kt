package ar.com.midarix.attv.android.myminerva.extensions

/** Whether the text contains any of [parts]. */
fun String.containsAny(parts: List<String>): Boolean = parts.any { contains(it) }
