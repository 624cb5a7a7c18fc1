/*
 * Changes the pay password after checking the old one with SpTokenTalkUtils.isPayPassword. The new
 * password must be entered twice and must match before setPayPassword stores it and the screen
 * closes. A separate link opens PwdResetActivity, which sets the password by mnemonic instead of
 * by the old password.
 */
package io.token.talk.mine.setting

import android.text.TextUtils
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityPwdUpdateBinding

/**
 * Description:密码修改
 */
@Route(path = "/mine/PwdUpdateActivity")
class PwdUpdateActivity : BaseActivity<ActivityPwdUpdateBinding>() {

    override fun getViewBind(inflater: LayoutInflater): ActivityPwdUpdateBinding {
        return ActivityPwdUpdateBinding.inflate(inflater)
    }

    override fun initView() {
        titleBar.setTitle(R.string.wallet_modify_pwd)

        binding.btnSubmit.onClick {
            val etOldPwd = binding.etOldPwd.getTextStr()
            if (TextUtils.isEmpty(etOldPwd)) {
                ToastUtil.showMessage(mActivity.getString(R.string.enter_old_password))
                return@onClick
            }
            // A wrong old password stops the flow before the new-password fields are read.
            if (!SpTokenTalkUtils.isPayPassword(etOldPwd)) {
                ToastUtil.showMessage(mActivity.getString(R.string.old_password_verification_failed))
                return@onClick
            }
            val etNewPwd = binding.etNewPwd.getTextStr()
            val etNewAgainPwd = binding.etNewAgainPwd.getTextStr()
            // Both new fields must be filled. The message asks for six digits, but only emptiness
            // is checked here.
            if (TextUtils.isEmpty(etNewPwd) || TextUtils.isEmpty(etNewAgainPwd)) {
                ToastUtil.showMessage(mActivity.getString(R.string.enter_6_digit_password))
                return@onClick
            }
            if (etNewPwd != etNewAgainPwd) {
                ToastUtil.showMessage(mActivity.getString(R.string.two_pwd_diff))
                return@onClick
            }
            ToastUtil.showMessage(mActivity.getString(R.string.success))
            // The new password replaces the stored one, and only after every check above has
            // passed.
            SpTokenTalkUtils.setPayPassword(etNewPwd)
            finish()
        }

        // This opens the reset screen, which on success also closes this activity by class name.
        binding.llReset.onClick {
            RouterMine.pwdResetActivity()
        }
    }
}
