/*
 * Contract for opening a socket connection, which yields Unit on success or an ErrorNetwork on
 * failure.
 */
package ar.com.valrorel.core.sdk.domain

import ar.com.valrorel.core.common.utils.Either
import ar.com.valrorel.core.common.utils.ErrorNetwork

interface ISocketRepository {
    suspend fun socketConnect():Either<Unit, ErrorNetwork>
}
