/*
 * Handles the outcome of pinning or unpinning the settings screen's conversation. On success it
 * stores the pin flag as that conversation's top state in SessionCoreManager on the UI thread. On
 * failure it logs the code and then shows a toast with it.
 */
package io.token.talk.im.activity

import com.app.common.logger.LogUtils
import com.app.common.utils.ToastUtil
import com.raldazo.im.interfaces.IConversationManager
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.im.R

class PinCallback(
    private val activity: GroupSettingActivity,
    private val pin: Boolean,
) : IConversationManager.ISimpleCallback {
    override fun onSuccess() {
        activity.mActivity.runOnUiThread {
            SessionCoreManager.get().updateTop(activity.conversation.conversationId.toString(), pin)
        }
    }

    override fun onError(code: Int) {
        // Logging happens on the calling thread, before the toast is posted to the UI thread.
        LogUtils.log("SessionFragment", "setTop error: $code")
        activity.mActivity.runOnUiThread {
            ToastUtil.showMessage(activity.mActivity.getString(R.string.set_failed) + " " + code)
        }
    }
}
