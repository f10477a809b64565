/*
 * Names the four remote-config families, each with a lowercase string form and its own error code;
 * the companion holds two more code strings shared by all of them.
 */
package ar.com.valrorel.core.remoteConfig.data.remote.models

enum class RemoteConfigType {
    ONBOARDING {
        override fun toString(): String {
            // Uppercased, this becomes the "ONBORDING" key that mapFromDatabase matches, so
            // changing it breaks that lookup.
            return "onbording"
        }
        override fun getError(): String {
            return "10"
        }
    },
    CATALOG {
        override fun toString(): String {
            return "catalogo"
        }

        override fun getError(): String {
            return "11"
        }
    },
    PLAYBACK {
        override fun toString(): String {
            return "playback"
        }

        override fun getError(): String {
            return "12"
        }
    },
    HOST {
        override fun toString(): String {
            return "host"
        }
        override fun getError(): String {
            return "13"
        }
    };

    abstract fun getError(): String

    companion object {
        const val RC_NAMESPACE_CODE = "23"
        const val RC_SUB_CODE = "0000"
    }
}
