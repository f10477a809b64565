package ar.com.valrorel.core.network.domain.entity

data class JWTEntity(
    var token: String = "",
    var type: Type = Type.None
) {
    /**
     * Each type carries the string that toJWTType maps back to it.
     */
    sealed class Type(val string: String){
        object Account: Type("ACCOUNT")
        object Login: Type("LOGIN")
        object None: Type("NONE")
    }
}
