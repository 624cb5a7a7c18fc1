/*
 * Adapter that draws a list of DAppInfo entries using the item_search_browser row layout. Each row
 * shows the entry's logo, its title and its url.
 */
package io.token.talk.im.activity.adapter

import android.content.Context
import android.view.ViewGroup
import android.widget.ImageView
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.network.entity.DAppInfo
import io.token.talk.im.R

class BrowserAdapter : BaseQuickAdapter<DAppInfo, QuickViewHolder>() {
    override fun onCreateViewHolder(
        context: Context,
        parent: ViewGroup,
        viewType: Int
    ): QuickViewHolder {
        return QuickViewHolder(R.layout.item_search_browser, parent)
    }

    /**
     * Null data passes null to the image loader and to both text views. The logo is loaded at
     * 44dp, converted to pixels, with the icon_browser_logo mipmap also passed to the loader.
     */
    override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: DAppInfo?) {
        ImageLoadUtils.loadImageSize(
            context,
            data?.logo,
            holder.getView<ImageView>(R.id.rivLogo),
            R.mipmap.icon_browser_logo,
            DisplayUtils.dp2px(44f)
        )
        holder.setText(R.id.tvName, data?.title)
        holder.setText(R.id.tvContent, data?.url)
    }

}
