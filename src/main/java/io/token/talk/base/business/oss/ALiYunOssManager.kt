/*
 * Uploads a local image through the JIM message manager and relays the result to caller lambdas,
 * using one shared instance reached with get(). Success, progress and error from the SDK callback
 * go to the matching lambdas, and onFinished runs after success or error but not after progress.
 */
package io.token.talk.base.business.oss

import com.raldazo.im.JIM
import com.raldazo.im.JIMConst

class ALiYunOssManager private constructor(){
    companion object {
        // Lazily created singleton (double-checked locking)
        private var mInstance: ALiYunOssManager? = null
        get() {
            if (null == field) {
                synchronized(ALiYunOssManager::class.java) {
                    if (null == field) {
                        field = ALiYunOssManager()
                    }
                }
            }
            return field
        }
        @Synchronized
        fun get(): ALiYunOssManager {
            // The custom getter creates the instance on first read, so this assertion never sees
            // null.
            return mInstance!!
        }
    }

    fun asyncPutImage(filePath: String,onSuccess:(url: String) -> Unit,onError: (code: Int) -> Unit,onFinished: () -> Unit={},onProgress: (progress: Int)->Unit={}) {
            JIM.getInstance().messageManager.uploadImage(filePath,object : JIMConst.IResultCallback<String> {
                override fun onSuccess(url: String?) {
                    // A null URL reaches the caller as an empty string.
                    onSuccess.invoke(url ?: "")
                    onFinished.invoke()
                }

                override fun onProgress(progress: Int) {
                    onProgress.invoke(progress)
                }

                override fun onError(code: Int) {
                    onError.invoke(code)
                    onFinished.invoke()
                }

            })
    }
}
