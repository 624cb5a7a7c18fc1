/*
 * Shows a horizontal row of text labels and hides itself when there are none. The constructor
 * wires a horizontal LinearLayoutManager and the inner adapter to rvList. setLabel wraps one
 * string in a single-item list and goes through setList, which submits the strings to the adapter.
 * Each item is drawn in tvLabelView of item_label_tip_view.
 */
package io.token.talk.base.business.widget

import android.content.Context
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.recyclerview.widget.LinearLayoutManager
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.R
import io.token.talk.base.business.databinding.LayoutLabelViewBinding

class LabelTipView : LinearLayoutCompat {
    val ctx: Context

    private var binding: LayoutLabelViewBinding

    private var mLabelIconAdapter: LabelIconAdapter? = null
    private var isBig = false

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        ctx = context
        binding = LayoutLabelViewBinding.inflate(LayoutInflater.from(context), this, true)
        val manager = LinearLayoutManager(context)
        manager.orientation = LinearLayoutManager.HORIZONTAL
        binding.rvList.layoutManager = manager
        mLabelIconAdapter = LabelIconAdapter()
        binding.rvList.adapter = mLabelIconAdapter
    }

    fun setList(list: List<String>?) {
        // A null or empty list hides the whole view, and the adapter keeps its earlier items.
        if (list.isNullOrEmpty()) {
            visibility = GONE
        } else {
            isBig = false
            visibility = VISIBLE
            // submitList replaces the adapter's data, so the row shows exactly the given labels.
            mLabelIconAdapter?.submitList(list)
        }
    }

    fun setLabel(value: String?) {
        // TextUtils.isEmpty is true for both null and "". A value such as "VIP" becomes the list
        // ["VIP"].
        if (TextUtils.isEmpty(value)) visibility = GONE
        else {
            val mList = arrayListOf<String>()
            mList.add(value.toString())
            setList(mList)
        }
    }


    /**
     * Binds each label string into a fresh item view.
     */
    inner class LabelIconAdapter : BaseQuickAdapter<String, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_label_tip_view, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: String?) {
            // A null item sets null text, which leaves the label empty.
            holder.getView<TextView>(R.id.tvLabelView).text = item
        }

    }
}
