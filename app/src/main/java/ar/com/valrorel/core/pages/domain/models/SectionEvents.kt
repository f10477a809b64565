/*
 * Sealed events for a section, each stamped with the time value given when it is created.
 */
package ar.com.valrorel.core.pages.domain.models

sealed class SectionEvents(val time: Long) {
    class RefreshLiveTVStripes(time: Long) : SectionEvents(time)
}
