/*
 * Returns the M11Client given at construction unchanged, so callers reach that same client.
 */
package ar.com.valrorel.core.sdk.domain.useCases

import com.vallenex.m11.client.sdk.M11Client

class GetSdkUseCase(private val m11Client: M11Client) {

     operator fun invoke() : M11Client {
         return m11Client
     }
}
