@file:JvmName("UserIdEntityKt")

package ar.com.valrorel.core.network.domain.entity

private const val ACCOUNT = "ACCOUNT"
private const val EXTERNAL = "EXTERNAL"
private const val NONE = "NONE"

/**
 * Matching is exact and case-sensitive; any other string becomes None.
 */
fun String.toUserIdType() = when(this){
    EXTERNAL -> UserIdEntity.Type.External
    ACCOUNT -> UserIdEntity.Type.Account
    else -> UserIdEntity.Type.None
}
