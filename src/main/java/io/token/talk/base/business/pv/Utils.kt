/*
 * Posts a block to the main thread with the receiver, and skips it when the receiver is null.
 */
package io.token.talk.base.business.pv

import android.os.Handler
import android.os.Looper

private val uiThreadHandler: Handler by lazy {
    Handler(Looper.getMainLooper())
}

fun <T> T?.runOnUiThread(block: T.() -> Unit) {
    this?.let {
        uiThreadHandler.post { block.invoke(this) }
    }
}
