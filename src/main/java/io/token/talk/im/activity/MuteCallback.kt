/*
 * Handles the outcome of changing the settings screen's conversation mute state. On success it
 * stores the requested mute flag for that conversation in SessionCoreManager; on failure it shows
 * a toast with the error code. Both run on the UI thread.
 */
package io.token.talk.im.activity

import com.app.common.utils.ToastUtil
import com.raldazo.im.interfaces.IConversationManager
import io.token.talk.base.module.im.SessionCoreManager
import io.token.talk.im.R

class MuteCallback(
    private val activity: GroupSettingActivity,
    private val mute: Boolean,
) : IConversationManager.ISimpleCallback {
    override fun onSuccess() {
        activity.mActivity.runOnUiThread {
            SessionCoreManager.get().updateMute(activity.conversation.conversationId.toString(), mute)
        }
    }

    override fun onError(code: Int) {
        activity.mActivity.runOnUiThread {
            ToastUtil.showMessage(activity.mActivity.getString(R.string.set_failed) + " " + code)
        }
    }
}
