/*
 * Models the night-mode setting as a Serializable enum whose codes map back to entries through
 * getType. NIGHT reuses AppCompatDelegate.MODE_NIGHT_YES as its code.
 */
package io.token.talk.resource

import androidx.appcompat.app.AppCompatDelegate.MODE_NIGHT_YES
import java.io.Serializable

/**
 * @desc desc：夜间模式开关
 */
enum class ThemeNightEnum(var code: Int) : Serializable {

    /**
     * 跟随系统
     */
    FOLLOW_SYSTEM(0),

    /**
     * 日间模式
     */
    LIGHT(1),

    /**
     * 夜间模式
     */
    NIGHT(MODE_NIGHT_YES);


    companion object {

        /**
         * Returns the first entry whose code equals mMode. Any other value, such as 7, falls back
         * to FOLLOW_SYSTEM.
         */
        fun getType(mMode: Int): ThemeNightEnum {
            return when (mMode) {
                FOLLOW_SYSTEM.code -> {
                    FOLLOW_SYSTEM
                }
                LIGHT.code -> {
                    LIGHT
                }
                NIGHT.code -> {
                    NIGHT
                }
                NIGHT.code -> {
                    NIGHT
                }
                else -> {
                    FOLLOW_SYSTEM
                }
            }
        }

    }

}
