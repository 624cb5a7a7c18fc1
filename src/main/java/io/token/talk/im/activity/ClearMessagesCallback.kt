/*
 * Shows the result of clearing messages as a toast, using the settings activity only for its
 * localized strings; a failure toast adds the numeric error code after a space.
 */
package io.token.talk.im.activity

import com.app.common.utils.ToastUtil
import com.raldazo.im.interfaces.IMessageManager
import io.token.talk.im.R

class ClearMessagesCallback(
    private val activity: GroupSettingActivity
) : IMessageManager.ISimpleCallback {
    override fun onSuccess() {
        ToastUtil.showMessage(activity.mActivity.getString(R.string.clear_success))
    }

    override fun onError(code: Int) {
        ToastUtil.showMessage(activity.mActivity.getString(R.string.clear_failure) + " " + code)
    }

}
