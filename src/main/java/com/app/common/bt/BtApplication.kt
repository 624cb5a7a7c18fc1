/*
 * Application base that publishes itself to AppConfig.app and the static app in onCreate, so
 * singletons such as MemoryManager can reach a context. Logger and toast setup run only in the
 * main process, found by matching the current process name against the package name. MultiDex is
 * installed in attachBaseContext, before onCreate.
 */
package com.app.common.bt

import android.app.ActivityManager
import android.content.Context
import android.content.res.Configuration

import androidx.multidex.MultiDex
import androidx.multidex.MultiDexApplication

import com.app.common.AppStatusManager
import com.app.common.config.AppConfig
import com.app.common.utils.ToastUtil
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger

abstract class BtApplication : MultiDexApplication() {

    companion object {
        @JvmStatic
        lateinit var app: BtApplication
    }

    override fun onCreate() {
        super.onCreate()
        AppConfig.app = this
        app = this
        // Runs in every process, unlike the setup inside the check below.
        AppStatusManager.init(this)
        if (isMainProcess()) {
            Logger.addLogAdapter(AndroidLogAdapter())
            ToastUtil.init(this)
        }
    }

    public override fun attachBaseContext(base: Context?) {
        super.attachBaseContext(base)
        MultiDex.install(base)
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        if ( newConfig.fontScale != 1f) {
            resources
        }
        super.onConfigurationChanged(newConfig)
    }

    open fun isMainProcess(): Boolean {
        return applicationContext.packageName == getCurrentProcessName()
    }

    /**
     * Finds the process name by matching this pid in the running process list. If no entry
     * matches, the empty string makes isMainProcess false. Any exception falls back to the package
     * name, so that process is treated as the main one.
     */
    open fun getCurrentProcessName(): String? {
        try {
            val pid = android.os.Process.myPid()
            var processName = ""
            val manager =
                applicationContext.getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
            for (process in manager.runningAppProcesses) {
                if (process.pid == pid) {
                    processName = process.processName
                }
            }
            return processName
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return applicationContext.packageName
    }
}
