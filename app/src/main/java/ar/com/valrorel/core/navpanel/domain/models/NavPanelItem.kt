/*
 * Holds one panel entry's id, display name, target page id and home flag.
 */
package ar.com.valrorel.core.navpanel.domain.models

data class NavPanelItem(val id: String, val name: String, val pageId: String, val isHome: Boolean)
