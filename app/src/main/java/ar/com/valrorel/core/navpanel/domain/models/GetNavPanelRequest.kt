/*
 * Bundles the language, the filtered items and a TV flag into one repository request.
 */
package ar.com.valrorel.core.navpanel.domain.models

data class GetNavPanelRequest(val language: String, val filteredNavPanelItems: List<FilteredNavPanelItem>, val isTv: Boolean)
