/*
 * Builds the chat input's emoji panel: a horizontal tab strip above a ViewPager2 whose pages are
 * an EmojiViewFragment for built-in emojis and an EmojiGifFragment for GIFs. initView must be
 * called after construction. It stores the callback that both pages and the delete button share,
 * initialises EmojiDataUtils, builds the tabs, and then builds the pager from the same tab list.
 * Tapping a tab moves the pager. Paging marks the matching tab as checked, scrolls the strip to
 * it, and shows the delete button only on the first page.
 */
package io.token.talk.base.module.im.input.widget.emoji

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

import androidx.appcompat.widget.LinearLayoutCompat
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2

import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.LayoutChatinputEmojiBinding
import io.token.talk.base.module.im.input.widget.emoji.bean.EmojiTabEntity
import io.token.talk.base.module.im.input.widget.emoji.bean.EmojiType
import io.token.talk.resource.emoji.EmojiDataUtils

class EmojiView(ctx: Context, at: AttributeSet) : LinearLayoutCompat(ctx, at) {

    var ctx: Context = ctx
    private var mEmojiDialogAdapter: EmojiDialogAdapter? = null
    /**
     * Inflated with attachToParent true, so the layout's views become children of this panel at
     * construction.
     */
    private val binding: LayoutChatinputEmojiBinding = LayoutChatinputEmojiBinding.inflate(LayoutInflater.from(ctx), this, true)
    /**
     * Shared by the strip and the pager: index i of this list is page i, and both the tab click
     * and the page listener rely on that.
     */
    private val mEmojiTabList = mutableListOf<EmojiTabEntity>()
    private var layoutManager: CenterLinearLayoutManager? = null
    private val fragments = mutableListOf<Fragment>()
    private var callback: (Any?, Int, Boolean) -> Unit = { _, _, _ -> }

    fun initView(callback: (Any?, Int, Boolean) -> Unit) {
        this.callback = callback
        // Sends a null item with the text click type and true as the third argument, unlike emoji
        // and GIF taps, which pass false.
        binding.ivDelete.onClick {
            callback(null, EmojiConstants.EMOTICON_CLICK_TEXT, true)
        }
        binding.ivStore.onClick {

        }
        // Must run before initPager, which reads EmojiDataUtils.get().list for the default page.
        EmojiDataUtils.get().init()
        initTabRv()

        initPager()
    }

    private fun initTabRv() {
        layoutManager = CenterLinearLayoutManager(context)
        layoutManager?.orientation = HORIZONTAL
        binding.tabRvList.layoutManager = layoutManager
        mEmojiDialogAdapter = EmojiDialogAdapter()
        binding.tabRvList.adapter = mEmojiDialogAdapter

        mEmojiTabList.clear()
        mEmojiTabList.addAll(getEmojiData())
        mEmojiDialogAdapter?.submitList(mEmojiTabList)
        // Position 0 is the default tab and the only one that shows the delete button. The page
        // callback applies the same rule, so tapping and swiping agree.
        mEmojiDialogAdapter?.setOnItemClickListener { adapter, view, position ->
            binding.viewPager.currentItem = position
            binding.ivDelete.visibility = if (position == 0) VISIBLE else GONE
        }
    }

    private fun initPager() {
        fragments.clear()
        // Keeping tab and page indices aligned needs one fragment per tab. getEmojiData yields
        // only DEFAULT and GIF, which map one to one.
        mEmojiTabList.forEach {
            when(it.type) {
                EmojiType.DEFAULT -> { fragments.add(EmojiViewFragment.newInstance(EmojiDataUtils.get().list, callback)) }
                EmojiType.GIF -> { fragments.add(EmojiGifFragment.newInstance(callback)) }
                else -> {}
            }
        }
        // The cast needs this view to be created with a FragmentActivity context; any other
        // context throws ClassCastException.
        binding.viewPager.adapter = object: FragmentStateAdapter(context as FragmentActivity) {
            override fun getItemCount(): Int {
                return fragments.size
            }
            override fun createFragment(position: Int): Fragment {
                return fragments[position]
            }

            // Item ids are fragment hash codes, and this check uses the same ids, so a fragment
            // counts as present only while it is in fragments.
            override fun containsItem(itemId: Long): Boolean {
                for (f in fragments) {
                    if (f.hashCode().toLong() == itemId) return true
                }
                return false
            }

            // Out-of-range positions get id 0.
            override fun getItemId(position: Int): Long {
                if (fragments.size > position) {
                    return fragments[position].hashCode().toLong()
                }
                return 0L
            }

        }
        binding.viewPager.currentItem = 0
        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback(){
            // isCheck becomes true only at the selected index. With two tabs, selecting page 1
            // gives false then true, and the list is resubmitted to redraw the highlight.
            override fun onPageSelected(position: Int) {
                for (i in mEmojiTabList.indices) {
                    val it = mEmojiTabList[i]
                    it.isCheck = i == position
                }
                mEmojiDialogAdapter?.submitList(mEmojiTabList)
                binding.ivDelete.visibility = if (position == 0) VISIBLE else GONE
                // Scrolls the tab strip toward the selected tab so it comes into view.
                layoutManager?.smoothScrollToPosition(binding.tabRvList, RecyclerView.State(), position)
            }
        })
        // Keeps one page per tab alive off screen, so neither page is recreated when swiping
        // between them.
        binding.viewPager.offscreenPageLimit = mEmojiTabList.size
    }

    class EmojiDialogAdapter : BaseQuickAdapter<EmojiTabEntity, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_emoji_tab, parent)
        }

        /**
         * The checked tab gets color_theme6 and the others color_theme8. An Int icon is set as a
         * resource at 24 dp, a String icon is loaded by ImageLoadUtils at 26 dp, and any other
         * type keeps the previous size and image. The cast requires the icon's parent in
         * item_emoji_tab to be a FrameLayout.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: EmojiTabEntity?) {
            holder.setBackgroundColor(R.id.layout, ContextCompat.getColor(context, if (item?.isCheck == true) R.color.color_theme6 else R.color.color_theme8))
            val icon = item?.icon
            val imgView = holder.getView<ImageView>(R.id.ivEmoji)
            val params = imgView.layoutParams as FrameLayout.LayoutParams
            if (icon is Int) {
                params.height = DisplayUtils.dp2px(context, 24f)
                params.width = DisplayUtils.dp2px(context, 24f)
                imgView.setImageResource(icon)
            } else if (icon is String){
                params.height = DisplayUtils.dp2px(context, 26f)
                params.width = DisplayUtils.dp2px(context, 26f)
                ImageLoadUtils.loadImage(context, icon, imgView)
            }
            imgView.layoutParams = params
        }

    }

    /**
     * This order sets the page order: default emojis first, checked at start to match the pager's
     * initial item 0, then GIFs.
     */
    private fun getEmojiData(): List<EmojiTabEntity> {
        val list = mutableListOf<EmojiTabEntity>()
        list.add(EmojiTabEntity(R.mipmap.chat_emoji_default, true, EmojiType.DEFAULT))
        list.add(EmojiTabEntity(R.drawable.emoji_mischievous, false, EmojiType.GIF))
        return list
    }
}
