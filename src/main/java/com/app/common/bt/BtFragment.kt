/*
 * A base Fragment that places a subclass's own view binding inside a shared page layout and
 * switches that page between content, loading, empty and error states. onCreateView inflates the
 * outer BasePageBinding, gets the subclass binding from getViewBind, adds its root to defaultView
 * and builds a TitleBar whose back action finishes the host activity. Every state method works on
 * that outer binding, so none can run before onCreateView, and onViewCreated starts on the content
 * state. The error state's refresh button goes back to loading and calls lazyInit again. A handler
 * is created lazily, and its pending work is cleared when the view is destroyed.
 */
package com.app.common.bt

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding
import com.app.common.R
import com.app.common.databinding.BasePageBinding
import com.app.common.etx.onClick
import com.app.common.utils.NetworkUtils
import com.app.common.utils.SafeHandlerUtils
import com.app.common.utils.createSafeHandler
import com.app.common.widget.TitleBar

abstract class BtFragment<VB : ViewBinding> : Fragment() {
    abstract fun lazyInit()

    abstract fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): VB

    var isCreate = false
    var TAG: String = javaClass.name
    lateinit var mActivity: FragmentActivity
    lateinit var binding: VB
    private lateinit var _binding: BasePageBinding

    private var _safeHandler: SafeHandlerUtils.SafeHandler? = null

    val baseBinding: BasePageBinding
        get() = _binding

    /**
     * Built on first access and then reused; onDestroyView only clears its queue, so the same
     * instance serves a recreated view.
     */
    val handler: SafeHandlerUtils.SafeHandler
        get() {
            if (_safeHandler == null) {
                _safeHandler = createSafeHandler()
            }
            return _safeHandler!!
        }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Throws ClassCastException if the host context is not a FragmentActivity.
        mActivity = context as FragmentActivity
    }

    lateinit var titleBar: TitleBar
    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        TAG = javaClass.name
        mActivity = requireActivity()
        _binding = BasePageBinding.inflate(inflater, container, false)
        binding = getViewBind(inflater,container)
        // The subclass layout lives inside defaultView, so hiding defaultView hides all subclass
        // content.
        _binding.defaultView.addView(binding.root)
        titleBar= TitleBar(mActivity).builder(_binding.root) {
            mActivity.finish()
        }
        // Set once the views exist; nothing in this class sets it back to false.
        isCreate = true
        return _binding.root
    }

    open fun setDarkStyle(isDark:Boolean){
        titleBar.setDarkStyleFragment(isDark)
        _binding.defaultView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_theme0))
        _binding.otherLayout.setBackgroundColor(ContextCompat.getColor(mActivity,R.color.color_theme0))
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showDefaultView()
    }


    /**
     * A String is parsed by Color.parseColor, for example "#FFFFFF", which throws on a malformed
     * value. An Int is treated as a color resource id and not as a raw ARGB value. Any other type
     * is ignored.
     */
    fun setBackgroundColor(color: Any) {
        when (color) {
            is String -> {
                _binding.defaultView.setBackgroundColor(Color.parseColor(color))
                _binding.otherLayout.setBackgroundColor(Color.parseColor(color))
                _binding.fBasePage.setBackgroundColor(Color.parseColor(color))
            }
            is Int -> {
                _binding.defaultView.setBackgroundColor(ContextCompat.getColor(mActivity, color))
                _binding.otherLayout.setBackgroundColor(ContextCompat.getColor(mActivity, color))
                _binding.fBasePage.setBackgroundColor(ContextCompat.getColor(mActivity, color))
            }
            else -> {
            }
        }
    }

    /**
     * Everything is hidden first so that only one panel shows; otherLayout is the container for
     * the loading, empty and error panels.
     */
    open fun showLoadingView() {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.loadingLayout.root.visibility = View.VISIBLE
    }

    private fun allViewGone() {
        _binding.otherLayout.visibility = View.GONE
        _binding.defaultView.visibility = View.GONE
        _binding.loadingLayout.root.visibility = View.GONE
        _binding.errorLayout.root.visibility = View.GONE
        _binding.emptyLayout.root.visibility = View.GONE
    }

    open fun showEmptyView() {
        showEmptyView(null)
    }

    open fun showEmptyView(any: Any?) {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.emptyLayout.root.visibility = View.VISIBLE
        // A null argument leaves emptyTv with whatever text it already had.
        if (any == null) {
        } else {
            if (any is String) {
                _binding.emptyLayout.emptyTv.text = any
            } else {
                if (any is Int) {
                    _binding.emptyLayout.emptyTv.text = getString(any)
                }
            }
        }
    }


    open fun showErrorView(any: Any?) {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.errorLayout.root.visibility = View.VISIBLE
        // The failure icon shows when NetworkUtils reports a connection, and the network icon
        // shows when it does not.
        _binding.errorLayout.ivBaseError.setImageResource(if (NetworkUtils.isConnect()) R.mipmap.icon_default_fail else R.mipmap.icon_default_net)
        when (any) {
            is String -> _binding.errorLayout.errorTv.text = any
            is Int -> _binding.errorLayout.errorTv.text = getString(any)
            else -> {}
        }
        // The listener is replaced on each call, so a click runs the reload once: the loading view
        // shows and then lazyInit runs.
        _binding.errorLayout.btnRefresh.onClick {
            showLoadingView()
            lazyInit()
        }
    }

    open fun showErrorView() {
        showErrorView(null)
    }

    /**
     * This sets each view directly instead of calling allViewGone, because defaultView is the one
     * view left visible.
     */
    open fun showDefaultView() {
        _binding.otherLayout.visibility = View.GONE
        _binding.loadingLayout.root.visibility = View.GONE
        _binding.errorLayout.root.visibility = View.GONE
        _binding.emptyLayout.root.visibility = View.GONE
        _binding.defaultView.visibility = View.VISIBLE
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Pending posts and messages are dropped here, so none of them run after the view is gone.
        _safeHandler?.removeCallbacksAndMessages(null)
    }

}
