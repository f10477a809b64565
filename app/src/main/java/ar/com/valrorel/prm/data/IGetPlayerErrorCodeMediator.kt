/*
 * Declares one callback that receives a status code as a string.
 */
package ar.com.valrorel.prm.data

interface IGetPlayerErrorCodeMediator {
    fun invoke(statusCode: String)
}
