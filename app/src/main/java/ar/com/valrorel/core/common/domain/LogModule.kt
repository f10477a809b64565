/*
 * Each constant overrides toString to give its module label, so code must call toString, not name,
 * to get that label; for example LOGOUT gives "logoutSession" and SDK_CONFIG gives
 * "sdkInit_sdkConfig".
 */
package ar.com.valrorel.core.common.domain

enum class LogModule {

    MAMUSHKA {
        override fun toString(): String {
            return "mamushka"
        }
    },
    SDK_CONFIG {
        override fun toString(): String {
            return "sdkInit_sdkConfig"
        }
    },
    LOGIN {
        override fun toString(): String {
            return "login"
        }
    },
    EASY_LOGIN {
        override fun toString(): String {
            return "easyLogin"
        }
    },
    FLOW_ACCESS_TOKEN {
        override fun toString(): String {
            return "flowAccessToken"
        }
    },
    LOGOUT {
        override fun toString(): String {
            return "logoutSession"
        }
    };

}
