/*
 * Base for the app's dialog fragments. A static showDialog builds a subclass by reflection through
 * its no-argument constructor and adds it to the activity's fragment manager under the class name.
 * A tagged variant reuses one instance per caller-supplied tag. On start, each dialog gets a
 * transparent window that fills the width, takes its height from its content and is placed by the
 * subclass's getGravityStyle(), and outside taps cancel it. The fragment can open a
 * ProgressDialogFragment through the same showDialog path, and that progress dialog is dismissed
 * whenever the fragment pauses.
 */
package com.app.common.bt.dialog

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.Window
import android.view.WindowManager
import android.widget.EditText
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentActivity
import com.app.common.R
import com.app.common.utils.ActivityUtils
import com.app.common.widget.progress.ProgressDialogFragment
import com.blankj.utilcode.util.KeyboardUtils

abstract class BaseDialogFragment : DialogFragment() {
    /**
     * Set by showDialog before the transaction and again in onAttach and onCreate; reading it
     * before any of these throws UninitializedPropertyAccessException.
     */
    lateinit var mActivity: FragmentActivity
    var handler: Handler = Handler(Looper.getMainLooper())
    /**
     * Fully qualified name of the runtime subclass, not of this base class.
     */
    var TAG: String = javaClass.name.toString()

    companion object {
        // Holds the instances of the tagged showDialog by tag; an entry, and the fragment in it,
        // stays until clearCache removes it.
        private val map = HashMap<String, BaseDialogFragment>()

        fun showDialog(
            activity: FragmentActivity,
            dialogClass: Class<out BaseDialogFragment>,
        ): BaseDialogFragment? {
            return showDialog(activity, dialogClass, null)
        }

        fun showDialog(
            activity: FragmentActivity,
            dialogClass: Class<out BaseDialogFragment>,
            bundle: Bundle?,
        ): BaseDialogFragment? {
            try {
                // The subclass needs a no-argument constructor; a missing or failing one lands in
                // the catch, and the method returns null.
                val dialogFragment = dialogClass.getDeclaredConstructor().newInstance()
                dialogFragment.arguments = bundle
                dialogFragment.mActivity = activity
                activity.supportFragmentManager
                    .beginTransaction()
                    .add(dialogFragment, dialogClass.name)
                    .commitAllowingStateLoss()
                return dialogFragment
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun showDialog(
            tag: String,
            activity: FragmentActivity,
            dialogClass: Class<out BaseDialogFragment>,
            bundle: Bundle?,
        ): BaseDialogFragment? {
            try {
                // A cached instance that is still added is returned untouched and keeps its old
                // arguments; a cached but detached one is reused and re-added below.
                var dialogFragment: BaseDialogFragment? = map.get(tag)
                if (dialogFragment != null) {
                    if (dialogFragment.isAdded) return dialogFragment
                } else {
                    dialogFragment = dialogClass.getDeclaredConstructor().newInstance()
                    map.put(tag, dialogFragment!!)
                }
                // Arguments are replaced only on this path, where the fragment is not added.
                dialogFragment!!.arguments = bundle
                dialogFragment.mActivity = activity
                if (!dialogFragment.isAdded) {
                    activity.supportFragmentManager
                        .beginTransaction()
                        .add(dialogFragment, dialogClass.getName())
                        .commitAllowingStateLoss()
                }
                return dialogFragment
            } catch (e: Exception) {
                e.printStackTrace()
                return null
            }
        }

        fun clearCache(tag: String) {
            map.remove(tag)
        }

        /** The form the dialogs' own show() helpers use: activity.showDialog(X::class.java, bundle). */
        @JvmName("showDialogOf")
        fun FragmentActivity.showDialog(
            dialogClass: Class<out BaseDialogFragment>,
            bundle: Bundle? = null,
        ): BaseDialogFragment? = showDialog(this, dialogClass, bundle)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    /**
     * 底部还是其它位置
     */
    abstract fun getGravityStyle(): Int

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        if (activity != null) {
            mActivity = activity as FragmentActivity
        }
        /*1.通过setStyle函数设置DialogFragment显示的样式;*/
        /*2.STYLE_NO_TITLE 无标题;*/
        setStyle(
            STYLE_NO_TITLE,
            R.style.DialogCustomerStyle
        )
    }

    override fun onStart() {
        super.onStart()
        /*1.getDialog().getWindow()获取对应Window,便于DialogFragment的布局调整;*/
        /*2.透明背景，宽度铺满，高度自适应*/
        val window: Window? = dialog?.window
        if (window != null) {
            window.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))

            val windowParams = window.attributes
            // Placement comes from the subclass, for example a bottom gravity for a sheet-style
            // dialog.
            windowParams.gravity = getGravityStyle()
            windowParams.width = WindowManager.LayoutParams.MATCH_PARENT
            windowParams.height = WindowManager.LayoutParams.WRAP_CONTENT
            window.attributes = windowParams
        }
        // Runs on every start, so a subclass that wants outside taps ignored must change this
        // after super.onStart().
        dialog?.setCanceledOnTouchOutside(true)
    }

    //设置透明度 0-1
    open fun dialogTransparent(dimAmount: Float) {
        // Does nothing until the dialog and its window exist, so call it from onStart or later.
        // FLAG_DIM_BEHIND is added because dimAmount has no effect without it; 0 leaves the
        // background unchanged and 1 makes it fully dark.
        val window: Window? = dialog?.window
        if (window != null) {
            val windowParams = window.attributes
            windowParams.dimAmount = dimAmount
            windowParams.flags = windowParams.flags or WindowManager.LayoutParams.FLAG_DIM_BEHIND
            window.attributes = windowParams
        }
    }

    override fun onPause() {
        super.onPause()
        // Keeps a progress dialog opened by this fragment from staying on screen once the fragment
        // pauses.
        dismissProgress()
    }

    /**
     * 加载框
     */
    private var mProgressDialog: ProgressDialogFragment? = null

    fun showProgressDialog() {
        // Targets the activity that ActivityUtils reports as top; if that is null, the guard below
        // shows nothing. getString needs the fragment to be attached.
        showProgressDialog(ActivityUtils.get().topActivity(), getString(R.string.load_waiting))
    }

    fun showProgressDialog(activity: FragmentActivity) {
        showProgressDialog(activity, getString(R.string.load_waiting))
    }

    fun showProgressDialog(activity: FragmentActivity?, content: String) {
        // Destroyed or finishing activities are skipped, so no fragment is added to a host that is
        // going away.
        if (activity != null && !activity.isDestroyed && !activity.isFinishing) {
            val bundle = Bundle()
            bundle.putString("content", content)
            // Only the latest progress dialog is kept, and dismissProgress closes that one.
            mProgressDialog =
                showDialog(activity, ProgressDialogFragment::class.java, bundle) as ProgressDialogFragment
        }
    }

    fun dismissProgress() {
        // Errors raised while dismissing are printed and swallowed.
        try {
            if (mProgressDialog != null && mProgressDialog != null) {
                mProgressDialog!!.dismiss()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    open fun isShowing(): Boolean {
        // False before the dialog is created and after it is gone.
        return if (dialog == null) false else dialog!!.isShowing
    }


    fun showSoftInputEditText(editText: EditText, duration: Long = 300) {
        editText.requestFocus()
        editText.setFocusableInTouchMode(true)
        // The keyboard request waits duration milliseconds, 300 by default, so it runs after the
        // field has taken focus in the shown window.
        editText.postDelayed({ KeyboardUtils.showSoftInput(editText) }, duration)
    }
}
