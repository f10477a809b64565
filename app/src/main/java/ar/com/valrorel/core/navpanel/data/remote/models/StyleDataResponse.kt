/*
 * Declares a serializable style type that holds no properties.
 */
package ar.com.valrorel.core.navpanel.data.remote.models

import kotlinx.serialization.Serializable

@Serializable
class StyleDataResponse
