package ar.com.valrorel.core.pages.data

import ar.com.valrorel.core.common.utils.ErrorNetwork

/**
 * Ignores a section error: always answers false.
 */
@Suppress("FunctionName", "UNUSED_PARAMETER")
internal suspend inline fun IGNORE_SECTION_ERROR(
    error: ErrorNetwork
) = false
