package io.token.talk.base.business.utils

import android.os.Handler
import android.os.Looper
import java.util.concurrent.Executor

/**
 * Hands work to the main thread: getInstance().mainThread().execute { ... } posts the block to
 * the main looper (callbacks of network requests come on worker threads).
 */
class ExecutorHelper private constructor() {

    private val mainThread = MainThreadExecutor()

    fun mainThread(): Executor {
        return mainThread
    }

    private class MainThreadExecutor : Executor {
        private val handler = Handler(Looper.getMainLooper())

        override fun execute(command: Runnable) {
            handler.post(command)
        }
    }

    companion object {
        @Volatile
        private var mInstance: ExecutorHelper? = null

        @JvmStatic
        fun getInstance(): ExecutorHelper {
            return mInstance ?: synchronized(ExecutorHelper::class.java) {
                mInstance ?: ExecutorHelper().also { mInstance = it }
            }
        }
    }
}
