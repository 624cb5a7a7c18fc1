/*
 * Payment security settings: links to password update and reset, plus a biometric switch shown
 * only when the device can authenticate. Every switch change must pass a biometric prompt before
 * the new state is stored. A failed prompt turns the switch off without prompting again.
 */
package io.token.talk.mine.setting

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.module.BiometricsManager
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityPaymentSecurityBinding

@Route(path = "/mine/PaymentSecurityActivity")
class PaymentSecurityActivity : BaseActivity<ActivityPaymentSecurityBinding>() {

    val goldFinger by lazy { BiometricsManager.with(mActivity) }

    /**
     * On success, stores the switch's new state; on failure, hands the error message to
     * authBiometricFail.
     */
    private val switchListener =   CompoundButton.OnCheckedChangeListener { _, isChecked ->
        goldFinger.authBiometric(mActivity, {
            SpTokenTalkUtils.setBiological(isChecked)
        }, {
            authBiometricFail(it)
        })
    }

    override fun initView() {
        titleBar.setTitle(R.string.payment)
        binding.rlUpdatePwd.onClick {
            RouterMine.pwdUpdateActivity()
        }
        binding.rlResetPwd.onClick {
            RouterMine.pwdResetActivity()
        }
        if (goldFinger.canAuthenticate()) {
            binding.rlPayment.visibility = View.VISIBLE
        } else {
            binding.rlPayment.visibility = View.GONE
        }
        // The saved state is applied before the listener is attached, so restoring it does not
        // start a biometric prompt.
        binding.switchCompat.isChecked = SpTokenTalkUtils.isOpenBiological()
        binding.switchCompat.setOnCheckedChangeListener(switchListener)

    }

    fun authBiometricFail(_errorMsg: String) {
        ToastUtil.showMessage(_errorMsg)
        // Detaching the listener around the reset keeps the forced uncheck from starting another
        // prompt.
        binding.switchCompat.setOnCheckedChangeListener(null)
        binding.switchCompat.isChecked = false
        binding.switchCompat.setOnCheckedChangeListener(switchListener)
    }
    override fun getViewBind(inflater: LayoutInflater): ActivityPaymentSecurityBinding {
        return ActivityPaymentSecurityBinding.inflate(inflater)
    }

}
