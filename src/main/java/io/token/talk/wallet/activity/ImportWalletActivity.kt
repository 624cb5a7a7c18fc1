/*
 * Lets the user restore a wallet from a mnemonic phrase, typed in or filled from a scanned QR
 * code, and choose whether to enable biometric payment. Pressing create rejects an empty or
 * invalid phrase with a toast. A valid phrase is turned into a wallet and inserted into the
 * repository. When the insert reports back, work moves to the main thread: the biometric flag is
 * saved, the animation dialog runs, and the app restarts with the selected wallet. The biometric
 * switch behaves like the one on the create screen: turning it on prompts, and a failed prompt
 * turns it back off.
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
import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.BiometricsManager
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.dialog.CreateWalletAnimDialogFragment
import io.token.talk.base.module.zxing.QrCodeUtils
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ActivityImportWalletBinding

import wallet.core.jni.Mnemonic

/**
 * 导入钱包
 */
@Route(path = "/wallet/ImportWalletActivity")
class ImportWalletActivity : BaseActivity<ActivityImportWalletBinding>() {

    private val goldFinger: BiometricsManager by lazy { BiometricsManager.with(mActivity) }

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

        binding.ivScanQRCode.onClick {
            // The scanned text replaces the whole field, and the cursor is placed at its end.
            QrCodeUtils.start(mActivity) {
                binding.etMnemonic.setText(it)
                binding.etMnemonic.setSelection(it.length)
                KeyboardUtils.hideSoftInput(binding.etMnemonic)
            }
        }

        binding.btnCreate.onClick {
            val word = binding.etMnemonic.getTextValue()
            if (word.isEmpty()) {
                ToastUtil.showMessage(getString(R.string.input_mnemonic_not_empty))
                return@onClick
            }
            // The phrase is checked before any wallet is built; an invalid one only shows a toast.
            if (Mnemonic.isValid(word)) {
                val wallet = WalletHelper.createWallet(word)

                WalletRepository.get().insert(wallet) {
                    // The insert callback is not assumed to run on the main thread, so the view
                    // reads and the dialog are posted to it.
                    ExecutorHelper.getInstance().mainThread().execute {
                        SpTokenTalkUtils.setBiological(binding.swBiological.isChecked)
                        // Unlike the create screen, the dialog's wallet id is ignored, and the
                        // restart id comes from the repository's selected wallet. If no wallet is
                        // selected, neither restart nor finish happens and the screen stays open.
                        CreateWalletAnimDialogFragment.show(mActivity, false) { _ ->
                            val selectWallet = WalletRepository.get().getSelectWallet()
                            selectWallet?.let {
                                TokenTalkUtils.restart(mWalletId = it.id)
                                finish()
                            }
                        }
                    }
                }
            } else {
                ToastUtil.showMessage(getString(R.string.mnemonic_error))
            }
        }

        if (goldFinger.canAuthenticate()) {
            binding.rlBiologicalPay.visibility = View.VISIBLE
        } else {
            binding.rlBiologicalPay.visibility = View.GONE
        }

        // Set before the listener is attached, so the saved state is restored without prompting.
        binding.swBiological.isChecked = SpTokenTalkUtils.isOpenBiological()

        binding.swBiological.setOnCheckedChangeListener(switchListener)

    }

    private fun authBiometricFail(errString: String) {
        ToastUtil.showMessage(errString)
        // Detaching the listener lets the switch return to off without calling switchListener; it
        // is reattached right after.
        binding.swBiological.setOnCheckedChangeListener(null)
        binding.swBiological.isChecked = false
        binding.swBiological.setOnCheckedChangeListener(switchListener)
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityImportWalletBinding {
        return ActivityImportWalletBinding.inflate(inflater)
    }

}
