/*
 * Declares a holder for the current account context and the video's content type and category. The
 * account identity and token are set together, and plain getters read back each value.
 */
package ar.com.valrorel.audiosubs.domain

import ar.com.valrorel.audiosubs.domain.entity.ContentType
import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

import kotlin.Unit

import kotlinx.coroutines.flow.Flow

interface IAudioAndSubVideoAccountRepository {

     fun setVideTypeAndCategory(contentType: ContentType, category: String): Flow<Either<Unit, ErrorNetwork>>

     fun setAccount(profileId: String, customerId: String,
                   deviceType: String, token: String)

     /**
      * The account getters may return null, while getTypeId and getCategoryId are declared to
      * return a non-null String.
      */
     fun getAccountProfileId(): String?
     fun getAccountCustomerId(): String?
     fun getAccountDeviceType(): String?
     fun getToken(): String?
     fun getTypeId(): String
     fun getCategoryId(): String

}
