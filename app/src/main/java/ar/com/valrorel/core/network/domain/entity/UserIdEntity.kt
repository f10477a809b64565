/*
 * Holds a user id with its kind; toUserIdType turns a kind name, such as Type.External.string,
 * back into its Type object.
 */
package ar.com.valrorel.core.network.domain.entity

data class UserIdEntity(
    var id: String = "",
    var type: Type = Type.None
){
    sealed class Type(val string: String){
        object Account: Type("ACCOUNT")
        object External: Type("EXTERNAL")
        object None: Type("NONE")
    }
}

private const val ACCOUNT = "ACCOUNT"
private const val EXTERNAL = "EXTERNAL"
private const val NONE = "NONE"

/**
 * The match is case-sensitive, and unknown or empty text falls back to None instead of failing.
 */
fun String.toUserIdType() = when(this){
    EXTERNAL -> UserIdEntity.Type.External
    ACCOUNT -> UserIdEntity.Type.Account
    else -> UserIdEntity.Type.None
}
