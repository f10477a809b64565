package ar.com.midarix.attv.android.myminerva.repository.retrofit

/** The PRM service (content sources) and its device registration, each over its own Retrofit. */
interface PrmAPI {
    interface Register
}
