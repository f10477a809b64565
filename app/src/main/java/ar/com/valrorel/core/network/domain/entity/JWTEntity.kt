/*
 * Holds a JWT with its kind and turns a stored kind name back into one of the three Type objects.
 */
package ar.com.valrorel.core.network.domain.entity

data class JWTEntity(
    var token: String = "",
    var type: Type = Type.None
) {
    sealed class Type(val string: String){
        object Account: Type("ACCOUNT")
        object Login: Type("LOGIN")
        object None: Type("NONE")
    }
}

private const val ACCOUNT = "ACCOUNT"
private const val LOGIN = "LOGIN"
private const val NONE = "NONE"

/**
 * The match is exact and case-sensitive, so text such as "account" gives None, while
 * type.string.toJWTType() returns the same Type object.
 */
fun String.toJWTType() = when(this){
    ACCOUNT -> JWTEntity.Type.Account
    LOGIN -> JWTEntity.Type.Login
    else -> JWTEntity.Type.None
}
