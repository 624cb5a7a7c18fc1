/*
 * Sets a new pay password once a mnemonic has been verified. The submit handler checks four things
 * in order: the mnemonic is not empty, WalletRepository accepts it, both new-password fields are
 * filled, and the two match. After that it stores the password through SpTokenTalkUtils, closes
 * PwdUpdateActivity, and finishes this screen.
 */
package io.token.talk.mine.setting

import android.text.TextUtils
import android.view.LayoutInflater
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ActivityUtils
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityPwdResetBinding

/**
 * Description:密码重置页面
 */
@Route(path = "/mine/PwdResetActivity")
class PwdResetActivity : BaseActivity<ActivityPwdResetBinding>() {

    override fun getViewBind(inflater: LayoutInflater): ActivityPwdResetBinding {
        return ActivityPwdResetBinding.inflate(inflater)
    }

    override fun initView() {
        titleBar.setTitle(R.string.wallet_reset_pwd)

        binding.btnSubmit.onClick {
            val etMnemonic = binding.etMnemonic.getTextStr()
            if (TextUtils.isEmpty(etMnemonic)) {
                ToastUtil.showMessage(mActivity.getString(R.string.enter_any_account_mnemonic))
                return@onClick
            }
            // The mnemonic must pass checkWallet before the new-password fields are even read.
            if (!WalletRepository.get().checkWallet(etMnemonic)) {
                ToastUtil.showMessage(mActivity.getString(R.string.mnemonic_verification_failed))
                return@onClick
            }
            val etNewPwd = binding.etNewPwd.getTextStr()
            val etNewAgainPwd = binding.etNewAgainPwd.getTextStr()
            if (TextUtils.isEmpty(etNewPwd) || TextUtils.isEmpty(etNewAgainPwd)) {
                ToastUtil.showMessage(mActivity.getString(R.string.enter_6_digit_password))
                return@onClick
            }
            // Both fields are required to be identical, so a typo in either one stops the save.
            if (etNewPwd != etNewAgainPwd) {
                ToastUtil.showMessage(mActivity.getString(R.string.two_pwd_diff))
                return@onClick
            }
            ToastUtil.showMessage(mActivity.getString(R.string.success))
            SpTokenTalkUtils.setPayPassword(etNewPwd)
            // PwdUpdateActivity opens this screen, so it is closed as well, which returns the user
            // past both screens.
            ActivityUtils.get().finishActivity(PwdUpdateActivity::class.java.name)
            finish()
        }
    }
}
