/*
 * Builds the page header from LayoutTitleBarBinding. builder must run first: it inflates the bar,
 * inserts it into the page root, hides it, and wires the back button. Every other method and
 * property reads the lateinit binding, so using them before builder throws. The setters return
 * this so calls can be chained, and later calls override the visibility and colour choices of
 * earlier ones.
 */
package com.app.common.widget

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import com.app.common.R
import com.app.common.databinding.LayoutTitleBarBinding
import com.app.common.etx.onClick
import com.gyf.immersionbar.ImmersionBar

/**
 * The title bar that BtActivity and BtFragment put on top of every page. It stays hidden until the
 * page gives it a title; the left button runs the page's back action unless replaced.
 */
class TitleBar(private val context: Context) {
    /**
     * Set only in builder; any access before that throws UninitializedPropertyAccessException.
     */
    private lateinit var binding: LayoutTitleBarBinding

    val rightLayout: View get() = binding.rLayoutRight
    val rightTextView: TextView get() = binding.tvTitleRight

    /** The title text; assigning it shows the bar as setTitle does. */
    var title: CharSequence
        get() = binding.tvTitle.text
        /**
         * Java callers see this setter as assignTitle.
         */
        @JvmName("assignTitle") set(value) {
            setTitle(value.toString())
        }

    fun builder(root: ViewGroup, onBack: () -> Unit): TitleBar {
        binding = LayoutTitleBarBinding.inflate(LayoutInflater.from(context), root, false)
        // Index 0 makes the bar the root's first child, ahead of the page's own views.
        root.addView(binding.root, 0)
        binding.root.visibility = View.GONE
        // For an activity context the spacer takes the status bar height; any other context gets a
        // zero-height spacer.
        binding.topView.layoutParams.height =
            if (context is android.app.Activity) ImmersionBar.getStatusBarHeight(context) else 0
        binding.rLayoutLeft.onClick { onBack() }
        return this
    }

    fun setTitle(title: String): TitleBar {
        // Giving a title is what makes the bar visible; setTitleText changes only the text.
        binding.root.visibility = View.VISIBLE
        binding.tvTitle.text = title
        return this
    }

    fun setTitle(@StringRes title: Int): TitleBar = setTitle(context.getString(title))

    /** Changes the text only, for a bar that already shows. */
    fun setTitleText(title: String): TitleBar {
        // The visibility is left as it is, so a bar hidden by builder stays hidden.
        binding.tvTitle.text = title
        return this
    }

    fun setLineViewVisibility(visibility: Int): TitleBar {
        binding.lineView.visibility = visibility
        return this
    }

    fun showTopViewVisibility(visibility: Int): TitleBar {
        binding.topView.visibility = visibility
        return this
    }

    fun setBackgroundColor(@ColorRes color: Int): TitleBar {
        binding.root.setBackgroundColor(ContextCompat.getColor(context, color))
        return this
    }

    fun setLeftClickListener(onClick: () -> Unit): TitleBar {
        binding.rLayoutLeft.onClick { onClick() }
        return this
    }

    fun setLeftText(text: String): TitleBar {
        binding.tvLeft.visibility = View.VISIBLE
        binding.tvLeft.text = text
        return this
    }

    fun setLeftDrawable(@DrawableRes drawable: Int): TitleBar {
        binding.ivLeft.setImageResource(drawable)
        return this
    }

    fun setHideLeftView(): TitleBar {
        binding.rLayoutLeft.visibility = View.GONE
        return this
    }

    /** The unread count beside the back button. */
    fun setLeftUnRead(count: Int): TitleBar {
        binding.tvMsgCount.setUnReadMsg(count)
        return this
    }

    fun setRightContent(text: String): TitleBar {
        // Text and icon share rLayoutRight, so showing the text hides the icon.
        binding.rLayoutRight.visibility = View.VISIBLE
        binding.ivRight.visibility = View.GONE
        binding.tvTitleRight.visibility = View.VISIBLE
        binding.tvTitleRight.text = text
        return this
    }

    /**
     * The string resource is resolved through the bar's context and then shown as with the String
     * overload.
     */
    fun setRightContent(@StringRes text: Int): TitleBar = setRightContent(context.getString(text))

    /** The right-hand text with its click action. */
    fun setRightContent(@StringRes text: Int, onClick: () -> Unit): TitleBar =
        setRightContent(text).setRightClickListener(onClick)

    fun setRightTextColor(@ColorRes color: Int): TitleBar {
        binding.tvTitleRight.setTextColor(ContextCompat.getColor(context, color))
        return this
    }

    fun setRightDrawable(@DrawableRes drawable: Int): TitleBar {
        binding.rLayoutRight.visibility = View.VISIBLE
        // The reverse of setRightContent: the icon is shown and the text is hidden.
        binding.tvTitleRight.visibility = View.GONE
        binding.ivRight.visibility = View.VISIBLE
        binding.ivRight.setImageResource(drawable)
        return this
    }

    fun setRightClickListener(onClick: () -> Unit): TitleBar {
        binding.rLayoutRight.onClick { onClick() }
        return this
    }

    /** Puts a page's own view at the right end in place of the text and icon. */
    fun setRightLayout(view: View): TitleBar {
        // A later setRightContent or setRightDrawable makes rLayoutRight visible again but leaves
        // this view showing beside it.
        binding.rLayoutRight.visibility = View.GONE
        binding.rLayoutContentRight.visibility = View.VISIBLE
        // Removing the earlier views first keeps only the latest view in the slot.
        binding.rLayoutContentRight.removeAllViews()
        binding.rLayoutContentRight.addView(view)
        return this
    }

    fun setDarkStyle(): TitleBar = setDarkStyleFragment(true)

    /** Dark: the bar takes the dark page colour and light text. */
    fun setDarkStyleFragment(isDark: Boolean): TitleBar {
        // Dark gives a color_theme0 background with color_theme8 text; light gives a color_theme8
        // background with color_theme1 text. The left icon and the right icon keep their colours.
        val background = if (isDark) R.color.color_theme0 else R.color.color_theme8
        val text = ContextCompat.getColor(context, if (isDark) R.color.color_theme8 else R.color.color_theme1)
        binding.root.setBackgroundColor(ContextCompat.getColor(context, background))
        binding.tvTitle.setTextColor(text)
        binding.tvTitleRight.setTextColor(text)
        binding.tvLeft.setTextColor(text)
        return this
    }
}
