package ar.com.valrorel.core.login.data.local

/** What the login keeps about a session's end. */
object LoginDataCache {

    /** Why a session ends: the user logged out, or an error forced it; [value] goes into its log. */
    enum class LogoutType(val value: String) {
        Volunteer("volunteer"),
        Error("error")
    }
}
