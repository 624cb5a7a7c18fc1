/*
 * Sets the app's day/night mode from a ThemeNightEnum and reports whether a context currently uses
 * night resources. isDarkTheme compares only the night bits of uiMode, so other mode flags do not
 * affect its answer.
 */
package io.token.talk.resource

import android.app.Activity
import android.content.Context
import android.content.res.Configuration
import androidx.appcompat.app.AppCompatDelegate

object ThemeUtils {
    /** Applies the chosen day/night mode to the whole app. */
    fun setThemeMode(activity: Activity, theme: ThemeNightEnum) {
        // AppCompat applies the default mode to every AppCompat activity, recreating those already
        // started when the mode changes.
        AppCompatDelegate.setDefaultNightMode(
            when (theme) {
                ThemeNightEnum.FOLLOW_SYSTEM -> AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM
                ThemeNightEnum.LIGHT -> AppCompatDelegate.MODE_NIGHT_NO
                ThemeNightEnum.NIGHT -> AppCompatDelegate.MODE_NIGHT_YES
            }
        )
    }

    /** Whether the context shows the night resources. */
    @JvmStatic
    fun isDarkTheme(context: Context): Boolean =
        context.resources.configuration.uiMode and Configuration.UI_MODE_NIGHT_MASK == Configuration.UI_MODE_NIGHT_YES
}
