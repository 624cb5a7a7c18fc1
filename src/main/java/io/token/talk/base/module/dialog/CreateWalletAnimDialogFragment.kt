/*
 * Modal dialog that plays a one-shot Lottie animation while a wallet is created. In create mode,
 * the default, it inserts a new wallet from WalletHelper.createWallet when the view is set up.
 * When the animation ends, it looks up the selected wallet, closes, and hands that wallet's id to
 * the callback. With isCreate false it inserts nothing, stays open and reports 0. The show
 * function assigns the callback on the instance after showDialog returns.
 */
package io.token.talk.base.module.dialog

import android.animation.Animator
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup

import androidx.fragment.app.FragmentActivity

import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment

import io.token.talk.base.business.realm.repository.WalletRepository
import io.token.talk.base.business.wallet.WalletHelper
import io.token.talk.base.module.databinding.DialogFragmentCreateWalletAnimBinding

class CreateWalletAnimDialogFragment : BaseBottomDialogFragment<DialogFragmentCreateWalletAnimBinding>() {


    companion object {
        fun show(activity: FragmentActivity, isCreate: Boolean = true, onCallback: (walletId: Long) -> Unit) {
            val bundle = Bundle()
            bundle.putBoolean("isCreate", isCreate)
            val walletAnimationDialog = activity.showDialog(
                CreateWalletAnimDialogFragment::class.java, bundle,
            )
            (walletAnimationDialog as CreateWalletAnimDialogFragment).onCallback = onCallback
        }
    }

    // --------------------------------------回调方法--------------------------------------
    private var onCallback: (walletId: Long) -> Unit = { }

    // --------------------------------------变量属性--------------------------------------
    private var isCreate = true

    override fun initView() {
        // A missing arguments bundle falls back to create mode, which matches the default in show.
        this.isCreate = arguments?.getBoolean("isCreate") ?: true
        if (isCreate) {
            WalletRepository.get().insert(WalletHelper.createWallet()) {

            }
        }
        binding.lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationRepeat(animation: Animator) {
            }

            override fun onAnimationEnd(animation: Animator) {
                if (isCreate) {
                    // If no wallet is selected, the listener returns here, so the dialog stays
                    // open and the callback is not called.
                    val wallet = WalletRepository.get().getSelectWallet() ?: return
                    dismiss()
                    onCallback(wallet.id)
                } else {
                    onCallback(0)
                }
            }

            override fun onAnimationCancel(animation: Animator) {
            }

            override fun onAnimationStart(animation: Animator) {
            }

        })
        binding.lottieView.setAnimation("create_wallet.json")
        // A repeat count of 0 plays the animation once, so onAnimationEnd runs a single time.
        binding.lottieView.repeatCount = 0
        binding.lottieView.playAnimation()
    }

    override fun onStart() {
        super.onStart()
        // Neither back nor an outside touch can close it, and the key listener returns false, so
        // it consumes no keys itself.
        dialog?.setCancelable(false)
        dialog?.setCanceledOnTouchOutside(false)
        dialog?.setOnKeyListener { _, _, _ -> false }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): DialogFragmentCreateWalletAnimBinding {
        return DialogFragmentCreateWalletAnimBinding.inflate(inflater, container, false)
    }

}
