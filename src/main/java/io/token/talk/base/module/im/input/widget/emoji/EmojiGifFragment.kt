/*
 * Shows the user's saved GIF emojis in a five-column grid, with an add tile in front that opens
 * EmojiGifActivity. lazyInit builds the grid, loads the data and then sets isBind, so that later
 * resumes reload after 200 ms. An EmojiGifRefreshEvent on the bus also reloads, through the same
 * runnable. Each load asks EmojiGifRepository for the current user's list and submits it on the
 * main thread. Taps on any other tile go to the callback given to newInstance, with
 * EMOTICON_CLICK_GIF.
 */
package io.token.talk.base.module.im.input.widget.emoji

import android.content.Context
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.ImageView

import androidx.cardview.widget.CardView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.GridLayoutManager

import com.app.common.utils.DisplayUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus

import io.token.talk.base.business.base.BaseFragment
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.realm.repository.EmojiGifRepository
import io.token.talk.base.business.utils.ExecutorHelper
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.databinding.FragmentEmojiListBinding
import io.token.talk.base.module.livebus.EmojiGifRefreshEvent

class EmojiGifFragment: BaseFragment<FragmentEmojiListBinding>() {
    /**
     * False until lazyInit has run; onResume reloads only once it is true.
     */
    private var isBind = false
    private var mItemListAdapter: ItemListAdapter? = null
    private var column = 5

    companion object {
        /**
         * The callback is kept in a field rather than in fragment arguments, and it stays a no-op
         * until this assignment runs.
         */
        fun newInstance(callback: (Any?, Int, Boolean) -> Unit): EmojiGifFragment {
            return EmojiGifFragment().apply {
                this.callback = callback
            }
        }
    }

    private var callback: (Any?, Int, Boolean) -> Unit = { _, _, _ -> }

    override fun initView() {
        super.initView()
        // Observed with this fragment as lifecycle owner. If the event arrives before lazyInit,
        // the adapter is still null, and the safe call drops the reloaded list.
        LiveEventBus.get(EmojiGifRefreshEvent::class.java.simpleName, EmojiGifRefreshEvent::class.java).observe(this, {
            handler.postDelayed(runnable, 0)
        })

    }

    override fun onResume() {
        super.onResume()
        if (isBind) {
            // Reloads on each resume after setup, through the same runnable that onDestroy
            // cancels.
            handler.postDelayed(runnable, 200)
        }
    }

    override fun lazyInit() {
        binding.rvEmoji.layoutManager = GridLayoutManager(mActivity, column)
        mItemListAdapter = ItemListAdapter()
        binding. rvEmoji.adapter = mItemListAdapter
        binding.rvEmoji.addItemDecoration(GridSpacingItemDecoration(column, DisplayUtils.dp2px(mActivity, 8f), true))
        // An item whose id is 0, such as the leading entry from initData, opens EmojiGifActivity.
        // Every other item is passed to the callback with false as the third argument.
        mItemListAdapter?.setOnItemClickListener { adapter, view, position ->
            val data = mItemListAdapter?.getItem(position)
            if (data?.id == 0L) {
                EmojiGifActivity.start(mActivity)
            } else {
                callback(data, EmojiConstants.EMOTICON_CLICK_GIF, false)
            }
        }
        initData()
        isBind = true
    }

    private fun initData() {
        // The repository answers through a callback, so the list is moved to the main thread
        // before it is changed and submitted.
        EmojiGifRepository.get().getEmojiGifs(TokenTalkUtils.getUserId()) { list ->
            ExecutorHelper.getInstance().mainThread().execute {
                // Leading entry with id 0 acts as the "add" button
                list.add(0, EmojiInfo())
                // Inserting at index 0 shifts every repository entry one place to the right. A
                // list of 3 GIFs becomes 4 items, with the add tile at position 0.
                mItemListAdapter?.submitList(list)
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater, container: ViewGroup?): FragmentEmojiListBinding {
        return FragmentEmojiListBinding.inflate(inflater, container, false)
    }

    private val runnable = Runnable { initData() }

    override fun onDestroy() {
        super.onDestroy()
        // Drops a pending reload, so that initData does not run after the fragment is destroyed.
        handler.removeCallbacks(runnable)
    }
    inner class ItemListAdapter: BaseQuickAdapter<EmojiInfo, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_emoji_gif_list, parent)
        }

        /**
         * Both kinds of tile get a transparent item background. The add tile uses a local mipmap
         * on a transparent card. GIF tiles get a bordered card and load emojis_url through Glide,
         * cached on disk as both original and transformed data, center-cropped, with default_photo
         * on error. A null item leaves the recycled views as they were.
         */
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: EmojiInfo?) {
            val itemLayout = holder.getView<ConstraintLayout>(R.id.itemLayout)
            val cardView = holder.getView<CardView>(R.id.cardView)
            if (item != null){
                itemLayout.setBackgroundResource(R.color.transparent)
                if (item.id == 0L) {
                    holder.setImageResource(R.id.ivIcon, R.mipmap.chat_emoji_add)
                    cardView.setBackgroundResource(R.color.transparent)

                } else {
                    cardView.setBackgroundResource(R.drawable.round_transparent_line_theme6_6)
                    Glide.with(itemLayout.context)
                        .load(item.emojis_url)
                        .error(R.mipmap.default_photo)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop()
                        .into(holder.getView<ImageView>(R.id.ivIcon))
                }
            }
        }
    }
}
