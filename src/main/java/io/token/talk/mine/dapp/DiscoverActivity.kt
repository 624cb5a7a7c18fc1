/*
 * Builds the discovery screen, which has a search field, a horizontal strip of the user's
 * favourite DApps and a pager holding the recommended-DApp list fragment. initView wires the
 * views, the adapter and the pager once. onResume fetches the favourites again on every resume,
 * passes the result to FavorAdapter and shows or hides the favourites section depending on whether
 * anything came back. Tapping a favourite opens its url in a web page titled with its title.
 */
package io.token.talk.mine.dapp

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.bind
import io.token.talk.base.business.network.entity.DAppInfo
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.decoration.HorizontalSpaceItemDecoration
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.base.module.web.WebIntent
import io.token.talk.mine.R
import io.token.talk.mine.databinding.ActivityDiscoverBinding

@Route(path = "/mine/DiscoverActivity")
class DiscoverActivity : BaseActivity<ActivityDiscoverBinding>() {

    private val mFavorAdapter: FavorAdapter by lazy { FavorAdapter() }

    override fun initView() {
        titleBar.setTitle(mActivity.getString(R.string.discover))
        setBackgroundColor(R.color.color_theme8)
        //搜索DAPP
        binding.searchView.getEditText().isFocusable = false
        binding.searchView.getEditText().isClickable = true
        binding.searchView.getEditText().onClick {
            RouterTalk.searchDAppActivity("")
        }

        // A horizontal LinearLayoutManager lets the favourites scroll sideways, and the decoration
        // below puts a 16 dp gap between items.
        binding.rvFavorList.layoutManager =
            LinearLayoutManager(mActivity).apply {
                orientation = LinearLayoutManager.HORIZONTAL
            }
        //间隔
        binding.rvFavorList.addItemDecoration(HorizontalSpaceItemDecoration(DisplayUtils.dp2px(16)))
        binding.rvFavorList.adapter = mFavorAdapter
        mFavorAdapter.setOnItemClickListener { _, _, position ->
            val item = this.mFavorAdapter.items[position]
            WebIntent.goH5Title(item.url.toString(), item.title.toString())
        }

        //vp 推荐
        binding.viewPager.bind(mActivity, listOf(RouterMine.discoverListFragment()))
    }

    override fun onResume() {
        super.onResume()
        // This request runs on every resume rather than once in initView, so the strip is reloaded
        // each time the user comes back from another screen. It is tied to the activity's
        // lifecycleScope.
        HttpUserRequest.dappFavorites(
            mActivity.lifecycleScope,
            1,
            20,
            {
                mFavorAdapter.submitList(it)
                // The whole llFavor section is hidden when the result is null or empty, so an
                // empty strip is never left on screen.
                binding.llFavor.visibility =
                    if (it.isNullOrEmpty()) View.GONE else View.VISIBLE
            }
        )
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityDiscoverBinding =
        ActivityDiscoverBinding.inflate(inflater)


    /**
     * FavorAdapter is an inner class so it can use the activity's mActivity as the context for
     * image loading.
     */
    inner class FavorAdapter :
        BaseQuickAdapter<DAppInfo, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder =
            QuickViewHolder(R.layout.item_favor_dapp, parent)


        // The item may be null, and a null logo or title is passed straight to the loader and the
        // text view.
        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, item: DAppInfo?) {
            ImageLoadUtils.loadImage(
                mActivity,
                item?.logo,
                holder.getView<ImageView>(R.id.rivLogo)
            )
            holder.setText(R.id.tvDApp, item?.title)
        }
    }
}
