/*
 * Base activity that puts each subclass's own view binding inside a shared page layout with a
 * title bar, and switches that page between content, loading, empty and error states. onCreate
 * fixes the order: the status bar is configured, the shared layout is inflated and set, the
 * subclass binding from getViewBind is added into defaultView, and the title bar's back action
 * finishes the activity. Next come the default view, the background and initView, and last
 * mImmersionBar.init. Each state switch hides the others and shows one panel inside otherLayout.
 * The activity is registered with ActivityUtils on create and resume, and removed on finish.
 */
package com.app.common.bt

import android.graphics.Color
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View

import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import androidx.viewbinding.ViewBinding

import com.app.common.R
import com.app.common.databinding.BasePageBinding
import com.app.common.etx.onClick
import com.app.common.utils.ActivityUtils
import com.app.common.utils.NetworkUtils
import com.app.common.widget.TitleBar
import com.gyf.immersionbar.ImmersionBar

import io.token.talk.resource.ThemeUtils

/**
 * 描　述：带有TitleBar的Activity基类
 */
abstract class BtActivity<VB : ViewBinding> : AppCompatActivity() {
    /**
     * Reads mActivity, so using it before onCreate assigns it throws for the uninitialized
     * lateinit.
     */
    val isDarkTheme: Boolean get() = ThemeUtils.isDarkTheme(mActivity)
    /**
     * Uses titleBar and _binding, so call it only after onCreate has built them.
     */
    open fun setDarkStyle() {
        setStatusBarDark()
        titleBar.setDarkStyle()
        _binding.defaultView.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_theme0))
        _binding.otherLayout.setBackgroundColor(ContextCompat.getColor(mActivity, R.color.color_theme0))
    }

    lateinit var _binding: BasePageBinding
    lateinit var binding: VB
    lateinit var titleBar: TitleBar
    /**
     * onCreate replaces this with the runtime class name plus "_tag".
     */
    open var tag: String = javaClass.name
    lateinit var mActivity: FragmentActivity

    val handler = Handler(Looper.getMainLooper())

    lateinit var mImmersionBar: ImmersionBar

    /**
     * Runs before any view is inflated. These settings take effect only when init() is called at
     * the end of onCreate.
     */
    private fun initImmersionBar() {
        mImmersionBar = ImmersionBar.with(mActivity)
        mImmersionBar.statusBarColor(R.color.transparent)
        mImmersionBar.statusBarDarkFont(!isDarkTheme)
        mImmersionBar.fitsSystemWindows(false)
        setImmersionBar(mImmersionBar)
    }

    /**
     * Called during onCreate before the layout exists, so overrides may adjust the bar but must
     * not touch binding or titleBar.
     */
    open fun setImmersionBar(immersionBar: ImmersionBar) {}
    public override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        mActivity = this
        tag = this.mActivity.javaClass.name + "_tag"

        initImmersionBar()

        _binding = BasePageBinding.inflate(layoutInflater)
        setContentView(_binding.root)
        // The subclass binding is created after the shared layout is set, and its root becomes a
        // child of defaultView.
        binding = getViewBind(layoutInflater)
        _binding.defaultView.addView(binding.root)
        titleBar = TitleBar(mActivity).builder(_binding.root) { mActivity.finish() }

        ActivityUtils.get().addActivity(this)

        showDefaultView()
        // Runs before initView, so a subclass can set its own background there and replace this
        // default.
        setBackgroundColor(R.color.color_theme7)
        initView()
        // Called last so that changes made in setImmersionBar and initView are applied together.
        mImmersionBar.init()
    }

    /**
     * Only changes bar settings and does not call init().
     */
    open fun setStatusBarWhite() {
        mImmersionBar.statusBarColor(R.color.color_theme8)
        mImmersionBar.statusBarDarkFont(true)
    }

    open fun setStatusBarDark() {
        mImmersionBar.statusBarColor(R.color.color_theme0)
        mImmersionBar.statusBarDarkFont(false)
    }

    // region 1.供用户自定义页面和逻辑
    /**
     * 创建ViewBind
     */
    abstract fun getViewBind(layoutInflater: LayoutInflater): VB

    /**
     * 初始化页面
     */
    abstract fun initView()

    /**
     * A String goes through Color.parseColor, which throws on a malformed value. An Int is read as
     * a color resource id, not as an ARGB value, and any other type is ignored.
     */
    fun setBackgroundColor(`object`: Any) {
        if (`object` is String) {
            _binding.defaultView.setBackgroundColor(Color.parseColor(`object`))
            _binding.otherLayout.setBackgroundColor(Color.parseColor(`object`))
        } else if (`object` is Int) {
            _binding.defaultView.setBackgroundColor(ContextCompat.getColor(mActivity, `object`))
            _binding.otherLayout.setBackgroundColor(
                ContextCompat.getColor(mActivity, `object`)
            )
        }
    }

    /**
     * Affects only defaultView, not the overlay panels in otherLayout.
     */
    fun setBackground(rId: Int) {
        _binding.defaultView.setBackgroundResource(rId)
    }

    /**
     * Same String/Int rules as setBackgroundColor, applied to the outer page container.
     */
    fun setPageBgColor(`object`: Any) {
        if (`object` is String) {
            _binding.fBasePage.setBackgroundColor(Color.parseColor(`object`))
        } else if (`object` is Int) {
            _binding.fBasePage.setBackgroundColor(ContextCompat.getColor(mActivity, `object`))
        }
    }

    // endregion 供用户自定义页面和逻辑
    //region 2.显示不同页面
    open fun showLoadingView() {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.loadingLayout.root.visibility = View.VISIBLE
    }

    /**
     * Hides the content and every overlay, so the callers each show exactly one panel.
     */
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

    /**
     * A null argument keeps whatever text the empty view last showed.
     */
    open fun showEmptyView(`object`: Any?) {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.emptyLayout.root.visibility = View.VISIBLE
        if (`object` != null) {
            if (`object` is String) {
                _binding.emptyLayout.emptyTv.text = `object`
            } else if (`object` is Int) {
                _binding.emptyLayout.emptyTv.text = getString(`object`)
            }
        }
    }

    /**
     * 显示错误页面
     */
    open fun showErrorView(`object`: Any?) {
        allViewGone()
        _binding.otherLayout.visibility = View.VISIBLE
        _binding.errorLayout.root.visibility = View.VISIBLE
        // The icon is chosen from connectivity at call time: a no-network image when offline,
        // otherwise a generic failure image.
        _binding.errorLayout.ivBaseError.setImageResource(if (!NetworkUtils.isConnect()) R.mipmap.icon_default_net else R.mipmap.icon_default_fail)
        if (`object` != null) {
            if (`object` is String) {
                _binding.errorLayout.errorTv.text = `object`
            } else if (`object` is Int) {
                _binding.errorLayout.errorTv.text = getString(`object`)
            }
        }
        // Each call sets the refresh listener again, so the button always calls this activity's
        // onRefresh.
        _binding.errorLayout.btnRefresh.onClick { onRefresh() }
    }

    open fun showErrorView() {
        showErrorView(null)
    }

    /**
     * Lists the panels explicitly instead of calling allViewGone, because the content panel must
     * stay visible.
     */
    open fun showDefaultView() {
        _binding.otherLayout.visibility = View.GONE
        _binding.loadingLayout.root.visibility = View.GONE
        _binding.errorLayout.root.visibility = View.GONE
        _binding.emptyLayout.root.visibility = View.GONE
        _binding.defaultView.visibility = View.VISIBLE
    }

    // endregion 显示不同页面
    public override fun onResume() {
        super.onResume()
        ActivityUtils.get().addActivity(this)
    }

    abstract fun onRefresh()
    public override fun finish() {
        super.finish()
        ActivityUtils.get().remove(this)
    }
}
