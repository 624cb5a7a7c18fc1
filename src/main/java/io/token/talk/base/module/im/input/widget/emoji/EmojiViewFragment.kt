/*
 * Shows a fixed list of built-in emojis as icons in an eight-column grid and reports each tap to
 * the callback given to newInstance. The grid is built in initView, and lazyInit is empty here, so
 * the grid is filled as soon as the view is set up.
 */
package io.token.talk.base.module.im.input.widget.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.recyclerview.widget.GridLayoutManager

import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.FragmentEmojiListBinding
import io.token.talk.resource.emoji.EmojiBean

class EmojiViewFragment: BaseFragment<FragmentEmojiListBinding>() {
    private var column = 8
    private var list = mutableListOf<EmojiBean>()
    private var adapter: ItemListAdapter? = null

    companion object {
        fun newInstance(list: List<EmojiBean>, callback: (Any?, Int, Boolean) -> Unit): EmojiViewFragment {
            return EmojiViewFragment().apply {
                this.callback = callback
                // toMutableList copies the list, so later changes to the caller's list do not
                // reach the grid.
                this.list = list.toMutableList()
            }
        }
    }

    private var callback: (Any?, Int, Boolean) -> Unit = { _, _, _ -> }

    override fun lazyInit() {}

    override fun initView() {
        super.initView()
        showDefaultView()
        loadData()
    }
    /**
     * Sets the layout manager, 4 dp spacing and the adapter before submitting the copied list.
     */
    private fun loadData() {
        binding.rvEmoji.layoutManager = GridLayoutManager(mActivity, column)
        adapter = ItemListAdapter()
        binding.rvEmoji.addItemDecoration(GridSpacingItemDecoration(column, DisplayUtils.dp2px(mActivity, 4f), true))
        binding.rvEmoji.adapter = adapter
        adapter?.submitList(list)
        // A tap passes the EmojiBean with EMOTICON_CLICK_TEXT and false; the delete button uses
        // the same type with true.
        adapter?.setOnItemClickListener { adapter, view, position ->
            val item = adapter.getItem(position) as EmojiBean?
            callback(item, EmojiConstants.EMOTICON_CLICK_TEXT, false)
        }
    }

    inner class ItemListAdapter: BaseQuickAdapter<EmojiBean, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_emoji_list, parent)
        }

        /**
         * Each icon is a drawable resource id; a null item leaves the recycled image unchanged.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: EmojiBean?) {
            val imageView = holder.getView<ImageView>(R.id.ivIcon)
            if (item != null) {
                imageView.setImageResource(item.icon)
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentEmojiListBinding {
        return FragmentEmojiListBinding.inflate(inflater, container, false)
    }
}
