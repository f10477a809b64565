package ar.com.valrorel.core.mora.domain

interface IMoraRepository {
    fun isUserInMora(): Boolean

    /** Null when no profile is stored. */
    fun wasMoraShownInEPGToCurrentProfile(): Boolean?

    fun moraShownInEPGToCurrentProfile()
}
