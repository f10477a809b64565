/*
 * Pairs an item id with an integer order, and equality compares both.
 */
package ar.com.valrorel.core.navpanel.domain.models

data class FilteredNavPanelItem(val id: String, val order: Int)
