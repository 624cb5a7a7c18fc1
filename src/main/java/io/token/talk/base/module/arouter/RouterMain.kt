/*
 * Opens the main and splash screens through ARouter by route path, and passes a wid to the splash
 * screen.
 */
package io.token.talk.base.module.arouter

import android.content.Intent

import com.alibaba.android.arouter.launcher.ARouter

object RouterMain {

    const val ACTIVITY_MAIN = "/main/MainActivity"
    const val ACTIVITY_SPLASH_SCREEN = "/main/SplashScreenActivity"

    /**
     * 启动MainActivity
     */
    fun mainActivity() {
        ARouter.getInstance()
            .build(ACTIVITY_MAIN)
            .navigation()
    }

    /**
     * SplashScreenActivity
     */
    fun splashScreenActivity(wid: Long = 0) {
        ARouter.getInstance()
            .build(ACTIVITY_SPLASH_SCREEN)
            .withLong("wid", wid)
            .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
            .navigation()
    }
}
