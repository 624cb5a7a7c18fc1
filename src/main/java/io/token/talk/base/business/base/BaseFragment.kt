/*
 * Base class for view-bound fragments that defers first loading until the fragment has a view and
 * is shown, and then signals later re-appearances. onViewCreated and each visibility callback
 * reschedule one shared runnable with a 320 ms delay, so a burst of callbacks yields a single
 * check. That check calls lazyInit once and marks isLoaded; after that, onResume and
 * setMenuVisibility(true) go through onFragmentVisible for refreshes. The progress dialog works as
 * in BaseActivity: showing a dialog or pausing posts OnDismissProgress, which closes whatever
 * dialog any observer holds.
 */
package io.token.talk.base.business.base

import android.os.Bundle
import android.view.View
import android.widget.EditText
import androidx.annotation.CallSuper
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.alibaba.android.arouter.launcher.ARouter
import com.app.common.bt.BtFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.utils.ActivityUtils
import com.app.common.widget.progress.ProgressDialogFragment
import com.blankj.utilcode.util.KeyboardUtils
import com.jeremyliao.liveeventbus.LiveEventBus
import io.token.talk.base.business.R
import io.token.talk.base.business.livebus.OnDismissProgress
import io.token.talk.base.business.timer.TimerCountdownFinish

abstract class BaseFragment<VB : ViewBinding> : BtFragment<VB>() {

    /**
     * isLoaded becomes true only inside run and is never reset in this class, so lazyInit runs at
     * most once per instance.
     */
    var isViewInitiated = false
    var isLoaded = false
    var isNotHidden = false
    var isUserVisible /* 用户是否可见 */ = false

    var mMenuVisible: Boolean = false
    private var mProgressDialog: ProgressDialogFragment? = null


    @CallSuper
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        ARouter.getInstance().inject(this)

        super.onViewCreated(view, savedInstanceState)
        isViewInitiated = true

        // showLoadingView comes before initView, so the loading state is on screen while the
        // deferred check waits.
        showLoadingView()
        initView()
        loadLazyInit()
        LiveEventBus.get(OnDismissProgress::class.java.simpleName, OnDismissProgress::class.java)
            .observe(this) { progress: OnDismissProgress? ->
                if (mProgressDialog != null) {
                    mProgressDialog!!.dismiss()
                    mProgressDialog = null
                }
            }
    }

    open fun initView() {
        // Subclasses that override initView without calling super lose this background.
        setBackgroundColor(R.color.color_theme7)
    }

    @CallSuper
    override fun onResume() {
        super.onResume()
        if (isLoaded && mMenuVisible) {
            // Before the first load this is skipped, because run makes the first refresh itself.
            onFragmentVisible()
        }
    }

    override fun setMenuVisibility(menuVisible: Boolean) {
        super.setMenuVisibility(menuVisible)
        mMenuVisible = menuVisible
        loadLazyInit()
        if (isLoaded && menuVisible) {
            onFragmentVisible()
        }
    }


    @Deprecated("Deprecated in Java")
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        isUserVisible = isVisibleToUser
        loadLazyInit()
    }

    override fun onHiddenChanged(hidden: Boolean) {
        super.onHiddenChanged(hidden)
        isNotHidden = !hidden
        loadLazyInit()
    }

    private fun onFragmentVisible() {
        // The flags are checked again when the countdown ends, since the fragment may have lost
        // menu visibility in the meantime.
        TimerCountdownFinish(
            TAG + 1, 200L
        ) {
            if (isLoaded && mMenuVisible) {
                onFragmentVisibleRefresh()
            }
        }.start()
    }

    open fun onUserVisibleView() {}
    open fun onFragmentVisibleRefresh() {}

    private fun loadLazyInit() {
        // Debounce: setMenuVisibility at t=0 ms and onHiddenChanged at t=100 ms leave a single run
        // at t=420 ms.
        handler.removeCallbacks(run)
        handler.postDelayed(run, 320)
    }

    private val run = Runnable {
        if (view != null) {
            // Called on every run that finds a view, not only the first.
            onUserVisibleView()
        }
        // Any one of the three visibility flags is enough to allow the first load.
        if (view != null && (mMenuVisible || isNotHidden || isUserVisible))
            if (!isLoaded) {
                showDefaultView()
                lazyInit()
                // isLoaded is set before onFragmentVisibleRefresh, so that first refresh already
                // sees the fragment as loaded.
                isLoaded = true
                onFragmentVisibleRefresh()
            }
    }


    fun topActivity(): FragmentActivity {
        return ActivityUtils.get().topActivity() ?: mActivity
    }

    fun showProgressDialog() {
        showProgressDialog(topActivity(), getString(R.string.load_waiting))
    }

    fun showProgressDialog(activity: FragmentActivity) {
        showProgressDialog(activity, getString(R.string.load_waiting))
    }

    fun showProgressDialog(
        activity: FragmentActivity?,
        content: String,
        showCancel: Boolean = true
    ) {
        if (activity != null) {
            if (!activity.isDestroyed && !activity.isFinishing) {
                dismissProgress()
                val bundle = Bundle()
                bundle.putString("content", content)
                bundle.putBoolean("cancelable", showCancel)
                mProgressDialog = BaseDialogFragment.showDialog(
                    activity, ProgressDialogFragment::class.java, bundle
                ) as ProgressDialogFragment
            } else {
                dismissProgress()
            }
        }
    }

    fun dismissProgress() {
        LiveEventBus.get(OnDismissProgress::class.java.simpleName, OnDismissProgress::class.java)
            .post(OnDismissProgress())
    }

    override fun onPause() {
        super.onPause()
        // Leaving the screen closes any progress dialog held by any observer, not only this
        // fragment's.
        dismissProgress()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Cancels a pending check so lazyInit cannot run after destruction.
        handler.removeCallbacks(run)
    }

    fun showSoftInputEditText(editText: EditText, delayMillis: Long = 300L) {
        editText.requestFocus()
        editText.isFocusableInTouchMode = true
        // Focus is taken immediately; the keyboard is requested after delayMillis.
        editText.postDelayed({
            KeyboardUtils.showSoftInput(editText)
        }, delayMillis)
    }

}
