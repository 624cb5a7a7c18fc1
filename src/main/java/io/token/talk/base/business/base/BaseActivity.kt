/*
 * Base class for view-bound activities that adds a relaunch check, a shared progress dialog,
 * keyboard-height tracking and delayed soft-input display on top of BtActivity. onCreate injects
 * routed arguments, may start the splash scheme and finish, then calls loadBindData and subscribes
 * to the OnDismissProgress bus event. Showing a progress dialog first posts that event, so
 * observing activities and fragments drop their current dialog, and this class then keeps the new
 * one in mProgressDialog. Keyboard heights from two listeners go through the same logic, which
 * persists the largest height seen and forwards each height to onCallKeyboardHeight.
 */
package io.token.talk.base.business.base

import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.widget.EditText
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import co.infinum.goldfinger.Goldfinger
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.AppStatusManager
import com.app.common.bt.BtActivity
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.logger.LogUtils
import com.app.common.utils.ActivityUtils
import com.app.common.widget.progress.ProgressDialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.gyf.immersionbar.ImmersionBar
import com.jeremyliao.liveeventbus.LiveEventBus
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.R
import io.token.talk.base.business.livebus.OnDismissProgress
import io.token.talk.base.business.sp.SpTokenTalkUtils

abstract class BaseActivity<VB : ViewBinding> : BtActivity<VB>() {

    private var mProgressDialog: ProgressDialogFragment? = null
    private var mIsReStartPage = false

    override fun onCreate(savedInstanceState: Bundle?) {
        // Injection comes before super.onCreate, so fields filled by ARouter are already set when
        // the parent's onCreate runs.
        ARouter.getInstance().inject(this)
        super.onCreate(savedInstanceState)
        //重启App
        if (AppStatusManager.getInstance().appStatus == 0) {
            // The flag is set before the launch, so the relaunch branch runs at most once per
            // instance, even if starting the activity throws.
            if (!mIsReStartPage) {
                mIsReStartPage = true
                try {
                    val intent = Intent()
                    intent.action = Intent.ACTION_VIEW
                    // The scheme is filled by String.format with false as its argument; if no
                    // activity handles the ACTION_VIEW intent, startActivity throws, the catch
                    // prints the stack trace, and finish() is never reached, so this activity
                    // stays open.
                    val uri = Uri.parse(
                        String.format(
                            AppConstant.splashScreenPageScheme,
                            false
                        )
                    )
                    intent.data = uri
                    startActivity(intent)
                    this.finish()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }
        // This still runs after the relaunch branch has called finish(), so subclasses load data
        // on this instance either way.
        loadBindData()
        // Any post of OnDismissProgress, from this class, BaseFragment or elsewhere, closes and
        // forgets the dialog this activity holds; with no dialog held, the event does nothing.
        LiveEventBus.get(OnDismissProgress::class.java.simpleName, OnDismissProgress::class.java)
            .observe(
            this
        ) { progress: OnDismissProgress? ->
                if (mProgressDialog != null) {
                    mProgressDialog?.dismiss()
                    mProgressDialog = null
                }
            }
    }

    fun topActivity(): FragmentActivity {
        // Falls back to this activity when ActivityUtils reports no top activity, so callers
        // always get a non-null host.
        return ActivityUtils.get().topActivity() ?: mActivity
    }


    open fun checkBiometric(result: Goldfinger.Result) {
    }

    /**
     * A refresh reruns the same loader that onCreate calls.
     */
    override fun onRefresh() {
        loadBindData()
    }

    open fun loadBindData() {


    }

    fun showProgressDialog() {
        showProgressDialog(topActivity(), getString(R.string.load_waiting))
    }

    fun showProgressDialog(activity: FragmentActivity) {
        showProgressDialog(activity, getString(R.string.load_waiting))
    }

    fun showProgressDialog(
        activity: FragmentActivity?, content: String, showCancel: Boolean = true
    ) {
        activity?.let {
            // A destroyed or finishing host gets no new dialog, but any existing one is still
            // dismissed.
            if (!activity.isDestroyed && !activity.isFinishing) {
                dismissProgress()
                val bundle = Bundle()
                bundle.putString(
                    "content",
                    content
                )
                bundle.putBoolean(
                    "cancelable",
                    showCancel
                )
                // The returned dialog is kept so the OnDismissProgress observer can close it
                // later.
                mProgressDialog = BaseDialogFragment.showDialog(
                    activity, ProgressDialogFragment::class.java, bundle
                ) as ProgressDialogFragment
            }else{
                dismissProgress()
            }
        }
    }

    fun dismissProgress() {
        // Broadcasts instead of dismissing directly, so one call also closes dialogs held by other
        // observing screens.
        LiveEventBus.get(OnDismissProgress::class.java.simpleName, OnDismissProgress::class.java)
            .post(OnDismissProgress())
    }

    private fun buildPromptParams(): Goldfinger.PromptParams {
        // Device credentials are disallowed, so the prompt offers no PIN or password fallback.
        return Goldfinger.PromptParams.Builder(this)
            .title("Payment")
            .description("Authenticate Biometrics to proceed with payment")
            .negativeButtonText("Cancel")
            .deviceCredentialsAllowed(false)
            .build()
    }

    /**
     * Largest keyboard height seen by this instance; it starts at 0, so the first positive height
     * reported is saved.
     */
    private var keyHeight = 0
    override fun setImmersionBar(immersionBar: ImmersionBar) {
        super.setImmersionBar(immersionBar)
        mImmersionBar.keyboardEnable(true)
        mImmersionBar.setOnKeyboardListener { isPopup, height ->
            if (height > keyHeight) {
                SpTokenTalkUtils.setSoftInputHeight(height)
                keyHeight = height
            }
            LogUtils.log("BaseActivity", "键盘高度:height= $height")
            onCallKeyboardHeight(height)
        }
        // This second listener repeats the same update, so a subclass may receive
        // onCallKeyboardHeight from both sources for one keyboard change.
        KeyboardUtils.registerSoftInputChangedListener(
            mActivity
        ) { height ->
            if (height > keyHeight) {
                SpTokenTalkUtils.setSoftInputHeight(height)
                keyHeight = height
            }
            LogUtils.log("BaseActivity", "键盘高度:keyHeight= $keyHeight")
            onCallKeyboardHeight(height)
        }
    }


    open fun onCallKeyboardHeight(height: Int) {

    }

    fun showSoftInputEditText(editText: EditText, delayMillis: Long = 300L) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        // Focus is taken at once, but the keyboard is requested after delayMillis (300 ms by
        // default) through the view's message queue.
        editText.postDelayed({
            KeyboardUtils.showSoftInput(editText)
        }, delayMillis)
    }


}
