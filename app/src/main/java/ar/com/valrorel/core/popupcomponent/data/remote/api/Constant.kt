/*
 * Defines the path of the JSON resource that PopupComponentService requests popup events from.
 */
package ar.com.valrorel.core.popupcomponent.data.remote.api

const val POPUP_COMPONENT_EVENTS = "/common/emergent_component.json"
