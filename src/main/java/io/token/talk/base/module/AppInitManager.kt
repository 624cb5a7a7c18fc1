/*
 * Lazily created singleton whose construction clears the shared-file and APK download caches, plus
 * a loader for the TrustWalletCore native library.
 */
package io.token.talk.base.module

import com.app.common.download.FileCacheManager
import com.app.common.download.FileType

class AppInitManager {

    companion object {
        private var mInstance: AppInitManager? = null
        private fun getInstance(): AppInitManager? {
            if (null == mInstance) {
                synchronized(AppInitManager::class.java) {
                    if (null == mInstance) {
                        mInstance = AppInitManager()
                    }
                }
            }
            return mInstance
        }

        @Synchronized
        fun get(): AppInitManager {
            return getInstance()!!
        }
    }

    /**
     * Runs on the first get() call, which creates the instance, so the caches are cleared then.
     */
    init {
        FileCacheManager.get().deleteCacheFile(FileType.SHARED)
        FileCacheManager.get().deleteCacheFile(FileType.APK)
    }

    fun initTrustWallet() {
        try {
            System.loadLibrary("TrustWalletCore")
        } catch (e: UnsatisfiedLinkError) {
            e.printStackTrace()
        }
    }


}
