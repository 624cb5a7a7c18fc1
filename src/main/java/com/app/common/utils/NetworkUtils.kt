/*
 * Checks connectivity through the ConnectivityManager of AppConfig.app.
 */
package com.app.common.utils

import android.content.Context
import android.net.ConnectivityManager
import com.app.common.config.AppConfig

object NetworkUtils {
    /** Whether a network is connected. */
    @Suppress("DEPRECATION")
    fun isConnect(): Boolean {
        // A null app or a missing service makes manager null, and the check then reports not
        // connected.
        val manager = AppConfig.app?.getSystemService(Context.CONNECTIVITY_SERVICE) as? ConnectivityManager
        return manager?.activeNetworkInfo?.isConnected == true
    }
}
