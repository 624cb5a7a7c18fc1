/*
 * Holds a process-wide Application reference that stays null until some code assigns it.
 */
package com.app.common.config

import android.app.Application

class AppConfig {
    companion object {
        var app: Application?=null
    }
}
