package io.token.talk.base.module.im.message

import android.content.Context
import android.util.SparseArray
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.annotation.ColorRes
import androidx.annotation.DrawableRes
import androidx.annotation.IdRes
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView

/**
 * Holder of one message row. Views are looked up by id once and kept; the setters return the
 * holder so calls can be chained.
 */
open class MessageViewHolder(val context: Context, itemView: View) : RecyclerView.ViewHolder(itemView) {

    private val views = SparseArray<View>()

    /**
     * Throws NullPointerException when the row has no view with this id.
     */
    @Suppress("UNCHECKED_CAST")
    fun <T : View> getView(@IdRes viewId: Int): T {
        var view = views.get(viewId)
        if (view == null) {
            view = itemView.findViewById(viewId)
                ?: throw NullPointerException("No view with id " + context.resources.getResourceName(viewId))
            views.put(viewId, view)
        }
        return view as T
    }

    fun setText(@IdRes viewId: Int, text: CharSequence?): MessageViewHolder {
        getView<TextView>(viewId).text = text
        return this
    }

    fun setTextColorRes(@IdRes viewId: Int, @ColorRes colorRes: Int): MessageViewHolder {
        getView<TextView>(viewId).setTextColor(ContextCompat.getColor(context, colorRes))
        return this
    }

    fun setImageResource(@IdRes viewId: Int, @DrawableRes resId: Int): MessageViewHolder {
        getView<ImageView>(viewId).setImageResource(resId)
        return this
    }

    fun setBackgroundResource(@IdRes viewId: Int, @DrawableRes resId: Int): MessageViewHolder {
        getView<View>(viewId).setBackgroundResource(resId)
        return this
    }

    /**
     * GONE when gone is true, otherwise VISIBLE.
     */
    fun setGone(@IdRes viewId: Int, gone: Boolean = true): MessageViewHolder {
        getView<View>(viewId).visibility = if (gone) View.GONE else View.VISIBLE
        return this
    }

    /**
     * VISIBLE when visible is true, otherwise INVISIBLE (the view keeps its space).
     */
    fun setVisible(@IdRes viewId: Int, visible: Boolean = true): MessageViewHolder {
        getView<View>(viewId).visibility = if (visible) View.VISIBLE else View.INVISIBLE
        return this
    }
}
