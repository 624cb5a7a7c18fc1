/*
 * Shows the recommended DApps inside the discovery screen's pager. List handling comes from
 * BaseListNotPullFragment. initData asks for recommendations and hands the list to onHttpSuccess,
 * or only the error message to onHttpFail. Each row shows a logo, title, remark and labels, and a
 * tap opens the DApp's url in a titled web page.
 */
package io.token.talk.mine.dapp

import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.image.ImageLoadUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.base.pull.BaseListNotPullFragment
import io.token.talk.base.business.network.entity.DAppInfo
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.widget.LabelTipView
import io.token.talk.base.module.web.WebIntent
import io.token.talk.mine.R

@Route(path = "/mine/DiscoverListFragment")
class DiscoverListFragment : BaseListNotPullFragment<DAppInfo>() {
    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
    }

    override fun initData() {
        HttpUserRequest.dappRecommend(
            mActivity.lifecycleScope,
            {
                onHttpSuccess(it)
            },
            { code, msg ->
                onHttpFail(msg)
            }
        )
    }

    override fun onAdapterItemClick(position: Int, item: DAppInfo) {
        // The base class's click handling runs first, and then the web page is opened.
        super.onAdapterItemClick(position, item)
        WebIntent.goH5Title(item.url.toString(), item.title.toString())
    }

    override fun getItemLayout(): Int = R.layout.item_fragment_favor_list

    override fun bindItemLayout(holder: QuickViewHolder, position: Int, item: DAppInfo?) {
        ImageLoadUtils.loadImage(
            mActivity,
            item?.logo,
            holder.getView<ImageView>(R.id.ivIcon)
        )
        holder.setText(R.id.tvTitle, item?.title)
        holder.setText(R.id.tvDescription, item?.remark)
        // The label list may be null and is passed through unchanged to LabelTipView.
        holder.getView<LabelTipView>(R.id.llTags).setList(
            item?.label
        )
    }
}
