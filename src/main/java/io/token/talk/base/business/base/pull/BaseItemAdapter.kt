/*
 * Adapter that inflates every row from the single layout given to its constructor. All binding is
 * passed to the listener set through setBindListener, and rows stay unbound until one is set.
 */
package io.token.talk.base.business.base.pull

import android.content.Context
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

/**
 * 多条目Adapter
 */
class BaseItemAdapter<T : Any, VH : QuickViewHolder>(@field:LayoutRes private val layoutId: Int) : BaseQuickAdapter<T, VH>() {

    private var mListener: OnCallBindLayoutListener<T, VH>? = null

    fun setBindListener(listener: OnCallBindLayoutListener<T, VH>) {
        mListener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int, item: T?) {
        // The item may be null and is passed on unchecked.
        mListener?.bindLayout(holder, position, item)
    }

    override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): VH {
        return QuickViewHolder(layoutId, parent) as VH
    }
}
