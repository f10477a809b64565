/*
 * Lets injector responses expose their content list and a Long refresh value through one
 * interface.
 */
package ar.com.valrorel.core.pages.data.remote.models

import ar.com.valrorel.core.content.data.remote.models.IContentDataResponse

internal interface IInjectorContentList {
    fun getterContents(): List<IContentDataResponse?>?
    fun getterRefreshAt(): Long
}
