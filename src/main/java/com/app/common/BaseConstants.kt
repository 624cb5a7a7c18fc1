/*
 * Holds shared URL scheme prefixes and two integer app-state flags.
 */
package com.app.common

open class BaseConstants {

    companion object {
        const val HTTP = "http://"
        const val HTTPS = "https://"

        const val APP_FORCE_KILLED = 0
        const val APP_NORMAL = 1
    }
}
