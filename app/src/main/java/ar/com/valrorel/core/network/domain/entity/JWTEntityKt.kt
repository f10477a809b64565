@file:JvmName("JWTEntityKt")

package ar.com.valrorel.core.network.domain.entity

private const val ACCOUNT = "ACCOUNT"
private const val LOGIN = "LOGIN"
private const val NONE = "NONE"

/**
 * Matching is exact and case-sensitive; any other string, including empty, becomes None.
 */
fun String.toJWTType() = when(this){
    ACCOUNT -> JWTEntity.Type.Account
    LOGIN -> JWTEntity.Type.Login
    else -> JWTEntity.Type.None
}
