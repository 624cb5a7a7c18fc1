/*
 * Lets the user set a wallet password by typing it twice into split input boxes, optionally turn
 * on biometric payment, and then create the wallet. The create button compares both entries. On a
 * match, submit shows the creation animation; once that reports a wallet id, a 300 ms countdown
 * saves the password and biometric flag and restarts the app with that id. The biometric switch
 * asks for authentication only when turned on, and a failed check turns it back off.
 */
package io.token.talk.wallet.activity

import android.view.LayoutInflater
import android.view.View
import android.widget.CompoundButton

import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.KeyboardUtils

import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextValue
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.timer.TimerCountdownFinishLifecycle
import io.token.talk.base.business.widget.SplitEditText
import io.token.talk.base.module.BiometricsManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.dialog.CreateWalletAnimDialogFragment
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ActivityCreateWalletBinding

/**
 * 创建钱包
 */
@Route(path = "/wallet/CreateWalletActivity")
class CreateWalletActivity : BaseActivity<ActivityCreateWalletBinding>() {

    /**
     * Built lazily from mActivity on first access; it serves both the availability check in
     * initView and the switch's authentication prompt.
     */
    private val goldFinger: BiometricsManager by lazy { BiometricsManager.with(mActivity) }

    /**
     * Only turning the switch on prompts for biometrics. Success leaves it on, failure goes to
     * authBiometricFail, and turning it off needs no check.
     */
    private var switchListener = CompoundButton.OnCheckedChangeListener { _, isChecked ->
        if (isChecked) {
            goldFinger.authBiometric(mActivity, {

            }, {
                authBiometricFail(it)
            })
        }
    }

    override fun initView() {
        setBackgroundColor(R.color.color_theme8)

        titleBar.setTitle("").setLineViewVisibility(View.GONE)

        binding.btnCreate.onClick {
            val onePwd = binding.setOnePwd.getTextValue()
            val agtPw = binding.setAgainPwd.getTextValue()
            // Entries must match exactly; a mismatch only shows a toast, so submit never runs.
            when (onePwd == agtPw) {
                true -> submit(onePwd)
                false -> ToastUtil.showMessage(mActivity.getString(R.string.two_pwd_diff))
            }
        }

        binding.setOnePwd.showSoftInputEditText()
        binding.setOnePwd.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputCompleted(textContent: String) {
                // Filling every box of the first entry moves input to the confirmation boxes.
                binding.setAgainPwd.showSoftInputEditText()
            }

            override fun onTextInputChanged(textContent: String, subscript: Int) {
            }
        })

        binding.setAgainPwd.setOnTextInputListener(object : SplitEditText.OnTextInputListener {
            override fun onTextInputCompleted(textContent: String) {
                // Early check once the second entry is full: a match hides the keyboard and a
                // mismatch shows a toast. The create button repeats the comparison either way.
                if (binding.setOnePwd.getTextValue() == textContent) {
                    KeyboardUtils.hideSoftInput(mActivity)
                } else {
                    ToastUtil.showMessage(mActivity.getString(R.string.two_pwd_diff))
                }
            }

            override fun onTextInputChanged(textContent: String, subscript: Int) {
            }
        })

        // When the device cannot authenticate, the row is hidden, so the stored biometric value
        // passes unchanged to submit.
        if (goldFinger.canAuthenticate()) {
            binding.rlBiologicalPay.visibility = View.VISIBLE
        } else {
            binding.rlBiologicalPay.visibility = View.GONE
        }

        // Set before the listener is attached, so restoring the saved state does not trigger an
        // authentication prompt.
        binding.swBiological.isChecked = SpTokenTalkUtils.isOpenBiological()

        binding.swBiological.setOnCheckedChangeListener(switchListener)

        // Second request to raise the keyboard, made 800 ms later through the activity's handler.
        handler.postDelayed({
            KeyboardUtils.showSoftInput(binding.setOnePwd)
        }, 800)
    }

    fun submit(onePwd: String) {
        // The animation dialog's callback supplies the new wallet id. The 300 ms countdown is tied
        // to this activity's lifecycle and tag, and delays saving and restarting.
        CreateWalletAnimDialogFragment.show(mActivity) { mWalletId ->
            TimerCountdownFinishLifecycle(tag = tag, lifecycleOwner = mActivity, durationMillis = 300) {
                // 设置钱包密码
                SpTokenTalkUtils.setPayPassword(onePwd)
                // Reads the switch when the countdown ends, not when the button was pressed.
                SpTokenTalkUtils.setBiological(binding.swBiological.isChecked)
                TokenTalkUtils.restart(mWalletId)
                finish()
            }.start()
        }
    }

    private fun authBiometricFail(errString: String) {
        ToastUtil.showMessage(errString)
        // The listener is detached while the switch is reset to off, so the change does not
        // re-enter switchListener. It is reattached straight after.
        binding.swBiological.setOnCheckedChangeListener(null)
        binding.swBiological.isChecked = false
        binding.swBiological.setOnCheckedChangeListener(switchListener)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityCreateWalletBinding {
        return ActivityCreateWalletBinding.inflate(inflater)
    }

}
