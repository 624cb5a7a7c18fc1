/*
 * Shows a bottom sheet with six browser actions for one url, and loads the page's link info and
 * favorite state in the background. The companion's show passes the url in the argument bundle,
 * and sets the OnWebMoreClick callback on the returned fragment. initView reads that url and
 * starts a validation request that fills the header with favicon and title. It then builds the
 * four-column action grid. Each tap picks one callback by the item's type and then dismisses the
 * sheet. For http urls, a second request sets isCollection and rewrites the favorite entry.
 */
package io.token.talk.base.module.web

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.bt.dialog.BaseBottomDialogFragment
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.StringUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.module.R
import io.token.talk.base.module.databinding.DialogFragmentWebviewMoreBinding

class WebViewMoreDialogFragment : BaseBottomDialogFragment<DialogFragmentWebviewMoreBinding>() {

    private var url: String = ""
    /**
     * Stays false until the favorite-state request succeeds, so a tap before then, or for a
     * non-http url, passes false to onFavor.
     */
    private var isCollection = false
    /**
     * Null until validation succeeds, so onShare may receive null.
     */
    private var linkInfo: MomentLinkInfo? = null
    private var onItemClick: OnWebMoreClick? = null

    override fun initView() {
        url = arguments?.getString("url").orEmpty()
        HttpAppRequest.urlValidate(mActivity.lifecycleScope, url, {
            linkInfo = it
            ImageLoadUtils.loadImage(mActivity, it?.favicon, binding.rivBrowser)
            binding.tvBrowser.text = it?.title
        }, { _, _ ->
            // Validation failed: show the raw url instead of the page title
            binding.tvBrowser.text = url
        })
        binding.rvBrowserMore.layoutManager = GridLayoutManager(mActivity, 4)
        binding.rvBrowserMore.adapter = mItemAdapter
        val list = ArrayList<ItemMore>()
        list.add(ItemMore(0, R.mipmap.icon_browser_refresh, getString(R.string.refresh)))
        list.add(ItemMore(1, R.mipmap.icon_browser_copy, getString(R.string.copy_path)))
        list.add(ItemMore(2, R.mipmap.icon_browser_open, getString(R.string.browser_open)))
        list.add(ItemMore(3, R.mipmap.icon_browser_share, getString(R.string.share)))
        list.add(ItemMore(4, R.mipmap.icon_browser_clear, getString(R.string.clear_cache)))
        list.add(ItemMore(5, R.mipmap.icon_browser_favor_normal, getString(R.string.favor)))
        mItemAdapter.submitList(list)
        // The callback is chosen by the item's type field, not by its position, so reordering the
        // list changes only the layout.
        mItemAdapter.setOnItemClickListener { _, _, position ->
            when (mItemAdapter.items[position].type) {
                0 -> onItemClick?.onRefresh()
                1 -> onItemClick?.onCopy()
                2 -> onItemClick?.onBrowser()
                3 -> onItemClick?.onShare(linkInfo)
                4 -> onItemClick?.onClearCache()
                5 -> onItemClick?.onFavor(isCollection)
            }
            // Runs after every tap, even when no callback was set.
            dismiss()
        }
        if (StringUtils.isHttpUrl(url)) {
            HttpAppRequest.dAppFavoriteState(mActivity.lifecycleScope, url, {
                // A null response counts as not favorited.
                isCollection = it == true
                // Finds the favorite entry by type 5 and changes its icon and title in place.
                val domain = list.firstOrNull { item -> item.type == 5 }
                domain?.icon = if (isCollection) R.mipmap.icon_browser_favor_press else R.mipmap.icon_browser_favor_normal
                domain?.title = mActivity.getString(if (isCollection) R.string.favor_cancel else R.string.favor)
                // Index 5 works because the favorite entry is the sixth item added above.
                // Inserting items before it means this index must change.
                mItemAdapter.set(5, domain!!)
            })
        }
        binding.tvCancel.onClick {
            dismiss()
        }
    }

    /**
     * type is the action id 0 to 5 that the click handler matches on.
     */
    data class ItemMore(var type: Int = 0, var icon: Int = 0, var title: String = "")

    private val mItemAdapter by lazy { ItemAdapter() }

    inner class ItemAdapter : BaseQuickAdapter<ItemMore, QuickViewHolder>() {

        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_webview_more, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: ItemMore?) {
            // A null item binds resource 0.
            holder.setImageResource(R.id.ivItem, item?.icon ?: 0)
            holder.setText(R.id.tvItem, item?.title)
        }

    }

    override fun getViewBind(inflater: LayoutInflater,container: ViewGroup?):  DialogFragmentWebviewMoreBinding {
        return DialogFragmentWebviewMoreBinding.inflate(inflater, container, false)
    }

    companion object {

        /**
         * The callback is assigned after showDialog returns, which requires showDialog to return
         * the created WebViewMoreDialogFragment instance.
         */
        fun show(activity: FragmentActivity, url: String, onItemClick: OnWebMoreClick) {
            val params = Bundle()
            params.putString("url", url)
            (BaseDialogFragment.showDialog(activity, WebViewMoreDialogFragment::class.java, params) as WebViewMoreDialogFragment)
                .onItemClick = onItemClick
        }

    }

    /**
     * Each method matches one action type. onFavor receives the current state, so the caller can
     * decide whether to add or remove the favorite.
     */
    interface OnWebMoreClick {

        fun onRefresh()

        fun onCopy()

        fun onBrowser()

        fun onShare(info: MomentLinkInfo?)

        fun onClearCache()

        fun onFavor(isFavor: Boolean)

    }

}
