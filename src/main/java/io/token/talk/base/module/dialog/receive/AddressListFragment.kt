/*
 * Builds a receiving list with one entry per chain in the local chain repository, pairing each
 * chain with the cached wallet's Solana address for Solana-type chains and its regular address for
 * the others. Nothing is fetched: the whole list is handed to the pull-load base as a single
 * successful page. Tapping a row or its QR icon passes the item to the onSelect callback given at
 * creation, and the copy icon puts the row's address on the clipboard.
 */
package io.token.talk.base.module.dialog.receive

import android.view.View
import android.widget.ImageView

import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.chad.library.adapter4.viewholder.QuickViewHolder

import io.token.talk.base.business.base.pull.BaseListPullLoadFragment
import io.token.talk.base.business.network.entity.wallet.AddressItem
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkUtils

/**
 * 收款
 */
class AddressListFragment : BaseListPullLoadFragment<AddressItem>() {

    /**
     * Defaults to a no-op; newInstance replaces it. It is held only in this field and is not put
     * in the arguments.
     */
    private var onSelect: (AddressItem) -> Unit = {}

    companion object {
        fun newInstance(onSelect: (AddressItem) -> Unit): AddressListFragment =
            AddressListFragment().apply {
                this.onSelect = onSelect
            }
    }

    override fun initView() {
        super.initView()
        setBackgroundColor(R.color.color_theme8)
    }

    /**
     * page and pageSize are not used, so each call rebuilds the full list. For example, two chains
     * where one is Solana give two items, one carrying solAddress and one carrying address. When
     * getChains returns null, an empty list is still delivered.
     */
    override fun onCallback(page: Int, pageSize: Int) {
        val list: MutableList<AddressItem> = mutableListOf()
        ChainsRepository.get().getChains()?.forEach {
            val address = if (TokenTalkUtils.isSolana(it.type)) {
                AppCacheManager.get().getWallet()?.solAddress
            } else {
                AppCacheManager.get().getWallet()?.address
            }
            // Id, logo and name come from the chain record; each value is converted with toString
            // before it goes into the item.
            list.add(
                AddressItem(
                    it.id, it.logo.toString(), it.name.toString(),
                    address.toString()
                )
            )
        }
        onHttpSuccess(list)
    }

    /**
     * A row tap goes through the base handling first and then reports the item, the same as a tap
     * on the QR icon.
     */
    override fun onAdapterItemClick(position: Int, item: AddressItem) {
        super.onAdapterItemClick(position, item)
        onSelect.invoke(item)
    }

    override fun animationEnable(): Boolean = false

    override fun getItemLayout(): Int = R.layout.item_dialog_address_list

    override fun bindItemLayout(
        holder: QuickViewHolder,
        position: Int,
        item: AddressItem?
    ) {
        ImageLoadUtils.loadImageSize(
            mActivity, item?.chainLogo, holder.getView<ImageView>(R.id.rivIcon),
            R.mipmap.default_photo, DisplayUtils.dp2px(44f)
        )
        holder.setText(R.id.tvName, item?.chainName)
        holder.setText(R.id.tvAddress, item?.address)
        // The QR icon gives the same result as tapping the row; the copy icon copies an empty
        // string when the item is null.
        holder.getView<View>(R.id.ivQrcode).onClick { item?.let { onSelect.invoke(it) } }
        holder.getView<View>(R.id.ivCopy).onClick { AppUtil.copy(mActivity, "address", item?.address ?: "") }
    }
}
