package ar.com.valrorel.core.network.domain.entity

data class UserIdEntity(
    var id: String = "",
    var type: Type = Type.None
){
    /**
     * These strings must match the constants that toUserIdType checks against.
     */
    sealed class Type(val string: String){
        object Account: Type("ACCOUNT")
        object External: Type("EXTERNAL")
        object None: Type("NONE")
    }
}
