/*
 * Builds and shows a plain Android Dialog from LayoutAlertDialogBinding with a title, content text
 * and cancel and confirm buttons, set up through chainable setters that each return this. The
 * constructor inflates and sizes the layout and installs defaults: a cancel button that only
 * dismisses, and hidden title and content. A button click runs the caller's lambda, then
 * dismisses, then calls the matching OnSelectListener method. isShow tracks visibility and is
 * cleared both by dismiss() and by the dialog's dismiss listener, which also runs onDismiss.
 */
package com.app.common.dialog

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.graphics.Color
import android.graphics.Typeface
import android.text.Html
import android.text.TextUtils
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.core.content.ContextCompat
import com.app.common.R
import com.app.common.databinding.LayoutAlertDialogBinding
import com.app.common.etx.onClick
import com.app.common.utils.DisplayUtils

class AlertDialog(ctx: Context) {

    private var binding:LayoutAlertDialogBinding
    private var ctx:Context
    var dialog:Dialog
    var listener:OnSelectListener?=null
    var onDismiss:()->Unit={}

    /**
     * Set by show(); cleared by dismiss() and by the dismiss listener, so back presses and outside
     * taps also reset it.
     */
    var isShow:Boolean=false

    interface OnSelectListener {
        fun cancel()
        fun confirm()
    }

    init {
        this.ctx = ctx
        dialog = Dialog(ctx, R.style.AlertDialogStyle)
        binding=LayoutAlertDialogBinding.inflate(LayoutInflater.from(ctx))
        dialog.setContentView(binding.root)

        // Width is the DisplayUtils screen width minus 80 dp in pixels. On a 1080 px screen where
        // 80 dp is 240 px, the content is 840 px wide; height follows the content.
        binding.root.setLayoutParams(FrameLayout.LayoutParams(DisplayUtils.getDisplayPxWidth(ctx) - DisplayUtils.dp2px(ctx, 80.0f), FrameLayout.LayoutParams.WRAP_CONTENT))
        // Fires for every way the dialog closes, so onDismiss runs after button clicks, back
        // presses and outside taps alike.
        dialog.setOnDismissListener(DialogInterface.OnDismissListener {
            isShow=false
            onDismiss.invoke()
        })
        setBtnCancel( ctx.getString(R.string.str_cancel)) {dismiss()}
        // Empty title and content start hidden; setContent("") with a trailing lambda resolves to
        // the plain-text overload.
        setTitle("")
        setContent("") {}
    }


    fun setTitle(title: String?): AlertDialog {
        // Null or empty hides the title, and the old text stays in place while hidden.
        binding.titleTv.setVisibility(if (title == null || TextUtils.isEmpty(title)) View.GONE else View.VISIBLE)
        if (!TextUtils.isEmpty(title)) {
            binding.titleTv.setText(title)
        }
        return this
    }

    /**
     * A String is used as given, an Int is read as a string resource id, and any other type hides
     * the content. The text is parsed as legacy HTML, so tags such as <b> are rendered.
     */
    fun setContent(content: Any?): AlertDialog {
        val text: String?
        if (content is String) {
            text = content
        } else if (content is Int) {
            text = ctx.getString(content.toInt())
        } else {
            text = null
        }
        binding.contentTv.setVisibility(if (content == null || TextUtils.isEmpty(text)) View.GONE else View.VISIBLE)
        if (!TextUtils.isEmpty(text)) {
            binding.contentTv.setText(Html.fromHtml(text, Html.FROM_HTML_MODE_LEGACY))
        }
        return this
    }

    fun setContent(content: String?, gravity:Int): AlertDialog {
        binding.contentTv.setVisibility(if (content == null || TextUtils.isEmpty(content)) View.GONE else View.VISIBLE)
        if (!TextUtils.isEmpty(content)) {
            binding.contentTv.setText(Html.fromHtml(content, Html.FROM_HTML_MODE_LEGACY))
        }
        // Gravity is applied even when the content is hidden.
        binding.contentTv.setGravity(gravity)
        return this
    }

    /**
     * Unlike the other overloads, this one shows the text without HTML parsing and attaches the
     * click action only when the text is non-empty.
     */
    fun setContent(content: String?,onClick:()->Unit={}): AlertDialog {
        binding.contentTv.setVisibility(if (content == null || TextUtils.isEmpty(content)) View.GONE else View.VISIBLE)
        if (!TextUtils.isEmpty(content)) {
            binding.contentTv.setText(content)
            binding.contentTv.onClick {onClick.invoke()
            }
        }
        return this
    }

    fun setCancelable(cancel: Boolean): AlertDialog {
        dialog.setCancelable(cancel)
        return this
    }

    fun setCanceledOnTouchOutside(cancel: Boolean): AlertDialog {
        dialog.setCanceledOnTouchOutside(cancel)
        return this
    }

    fun noKeyBack(): AlertDialog {
        // Turning off cancel blocks both the back key and outside taps, so only the buttons or
        // dismiss() close the dialog.
        dialog.setCancelable(false)
        dialog.setCanceledOnTouchOutside(false)
        dialog.setOnKeyListener { _, _, _ -> false }
        return this
    }

    fun setKnowModel(): AlertDialog {
        return setKnowModel {}
    }

    /**
     * 设置【知道了】btn,隐藏取消与分割线
     */
    fun setKnowModel(onConfirm: () -> Unit = {}): AlertDialog {
        // Turns the two-button row into a single confirm button by hiding cancel and its divider,
        // then restyles confirm before wiring its click.
        binding.cancelBtn.setVisibility(View.GONE)
        binding.imgLine.setVisibility(View.GONE)
        binding.confirmBtn.setVisibility(View.VISIBLE)
        binding.confirmBtn.setText(ctx.getString(R.string.i_know))
        binding.confirmBtn.setTextColor(ContextCompat.getColor(ctx, R.color.color_theme2))
        binding.confirmBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15F)
        binding.confirmBtn.setBackgroundResource(R.drawable.click_theme8_btm_selector)
        binding.confirmBtn.setTypeface(null, Typeface.NORMAL)
        binding.confirmBtn.invalidate()
        // setBtnConfirm sets the same text again and registers onConfirm.
        return setBtnConfirm(ctx.getString(R.string.i_know), onConfirm)

    }

    /**
     * 设置【取消】btn
     */
    fun setBtnCancel(onCancel: () -> Unit = {}): AlertDialog {
        return setBtnCancel(null,onCancel)
    }

    /**
     * 设置【取消】btn
     */
    fun setBtnCancel(text: String?, onCancel: () -> Unit = {}): AlertDialog {
        // Null or empty text falls back to the cancel string resource.
        binding.cancelBtn.setText(if (text == null || TextUtils.isEmpty(text)) ctx.getString(R.string.str_cancel) else text)
        binding.cancelBtn.onClick {
            // Order on click: the caller's lambda, then dismiss, then listener.cancel().
            onCancel.invoke()
            dismiss()
            if (listener != null && listener != null)
                listener!!.cancel()
        }
        return this
    }

    fun setBtnCancelColor(color: Any): AlertDialog {
        // A String goes to Color.parseColor, for example #FF0000, which throws on an unknown
        // format. An Int is taken as a color resource id, not as an ARGB value. Other types are
        // ignored.
        if (color is String) {
            binding.cancelBtn.setTextColor(Color.parseColor(color as String?))
        } else if (color is Int) {
            binding.cancelBtn.setTextColor(ContextCompat.getColor(ctx, (color as Int?)!!.toInt()))
        }
        return this
    }

    /**
     * 设置【确定】btn
     */
    fun setBtnConfirm(onConfirm: () -> Unit = {}): AlertDialog {
        return setBtnConfirm(null,onConfirm)
    }

    fun setBtnConfirmText(text: String?): AlertDialog {
        // Changes only the label and keeps any click action already set.
        binding.confirmBtn.setText(if (text == null || TextUtils.isEmpty(text)) ctx.getString(R.string.confirm) else text)
        return this
    }

    fun setOnDismiss(onDismiss: () -> Unit = {}): AlertDialog {
        // Replaces the previous dismiss action rather than adding to it.
        this.onDismiss=onDismiss
        return this
    }

    fun setBtnConfirmColor(color: Any): AlertDialog {
        // Same rules as setBtnCancelColor: a color string or a color resource id.
        if (color is String) {
            binding.confirmBtn.setTextColor(Color.parseColor(color as String?))
        } else if (color is Int) {
            binding.confirmBtn.setTextColor(ContextCompat.getColor(ctx, (color as Int?)!!.toInt()))
        }
        return this
    }

    /**
     * 设置【确定】btn
     */
    fun setBtnConfirm(text: String?, onConfirm: () -> Unit = {}): AlertDialog {
        // Null or empty text falls back to the confirm string resource.
        binding.confirmBtn.setText(if (text == null || TextUtils.isEmpty(text)) ctx.getString(R.string.confirm) else text)
        binding.confirmBtn.onClick {
            // Order on click: the caller's lambda, then dismiss, then listener.confirm().
            onConfirm.invoke()
            dismiss()
            if (listener != null && listener != null)
                listener!!.confirm()
        }
        return this
    }

    fun show() {
        isShow=true
        dialog.show()
    }

    fun dismiss() {
        isShow=false
        dialog.dismiss()
    }

    fun setOnSelectListener(listener: OnSelectListener): AlertDialog {
        // The listener fires after a button's own lambda and after dismiss.
        this.listener = listener
        return this
    }

    fun builder(): AlertDialog {
        // Returns the same instance, only as a starting point for a setter chain.
        return this
    }
}
