/*
 * Defines the names that identify the unlock, lock and emission tooltips.
 */
package ar.com.valrorel.core.tooltipcomponent.domain

const val UNLOCK_TOOLTIP_NAME = "Unlock"
const val LOCK_TOOLTIP_NAME = "Lock"
const val EMISSION_TOOLTIP_NAME = "Emission"
