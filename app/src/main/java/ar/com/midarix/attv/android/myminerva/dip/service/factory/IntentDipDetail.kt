/*
 * Contract for loading a detail model asynchronously from an id and type string.
 */
package ar.com.midarix.attv.android.myminerva.dip.service.factory

import ar.com.midarix.attv.android.myminerva.dip.service.utils.Result

interface IntentDipDetail {
    suspend fun getDetailModel(id: String, type: String): Result<ParentContent?>
}
