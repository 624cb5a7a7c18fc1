/*
 * Application base that prepares shared libraries, applies a fixed locale to the base context, and
 * supplies CameraX and picture-selector configuration. attachBaseContext runs before onCreate, so
 * the locale swap is in place before any library is initialised. Bus and picture-selector setup
 * happen only in the main process, while Utils.init runs in every process.
 */
package io.token.talk.base.business.base

import android.content.Context
import android.content.res.Configuration
import android.os.Process
import androidx.camera.camera2.Camera2Config
import androidx.camera.core.CameraXConfig
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.bt.BtApplication
import com.app.common.config.AppConfig
import com.blankj.utilcode.util.Utils
import com.jeremyliao.liveeventbus.LiveEventBus
import com.luck.picture.lib.app.IApp
import com.luck.picture.lib.app.PictureAppMaster
import com.luck.picture.lib.engine.PictureSelectorEngine
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.picture.PictureSelectorEngineImp

open class BaseApplication : BtApplication(), IApp, CameraXConfig.Provider {

    override fun onCreate() {
        super.onCreate()
        try {
            Process.setThreadPriority(Process.THREAD_PRIORITY_DEFAULT)
        } catch (e: java.lang.Exception) {
            e.printStackTrace()
        }
        Utils.init(this)
        if (isMainProcess()) {
            // Keeps bus observers active whatever their lifecycle state, so paused activities and
            // fragments still receive OnDismissProgress.
            LiveEventBus.config().lifecycleObserverAlwaysActive(true)
            PictureAppMaster.getInstance().app = this
        }
    }

    override fun attachBaseContext(base: Context?) {
        // When AppConfig.app is unset, the context passes through unchanged and AppConfig.app is
        // not assigned here.
        if (AppConfig.app != null) {
            //switch language type
            val configuration: Configuration? = base?.resources?.configuration
            val newConfiguration = Configuration(configuration)
            // Copies the current configuration and replaces only its locale before building the
            // wrapped context.
            newConfiguration.setLocale(AppConstant.languageLocale)
            val context = base?.createConfigurationContext(newConfiguration)
            AppConfig.app = this
            super.attachBaseContext(context)
        } else {
            super.attachBaseContext(base)
        }
    }

    override fun onTerminate() {
        super.onTerminate()
        ARouter.getInstance().destroy()
    }

    override fun getCameraXConfig(): CameraXConfig {
        return CameraXConfig.Builder.fromConfig(Camera2Config.defaultConfig())
            .build()
    }

    override fun getPictureSelectorEngine(): PictureSelectorEngine {
        // Returns a new engine on every call.
        return PictureSelectorEngineImp()
    }

    override fun getAppContext(): Context {
        return this
    }
}
