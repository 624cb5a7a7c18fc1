/*
 * Lists the wallet's transactions for one chain, grouped by day, with a chain picker in the title
 * bar. The base list activity calls onCallback for each page, which fetches through
 * HttpChainRequest with the stored cursor. groupTransactionsByDate then puts a date header item
 * before the first transaction of each new day, and timeTitle remembers days already headed across
 * pages. The adapter tells headers from transactions by an empty tx_hash, and tapping a
 * transaction opens its hash page in a web view. Picking another chain changes chainId and reloads
 * from page one.
 */
package io.token.talk.wallet.activity

import android.annotation.SuppressLint
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.content.Context
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.RecyclerView
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DateUtils
import com.chad.library.adapter4.BaseMultiItemAdapter
import io.token.talk.base.business.base.pull.BaseMultiItemListActivity
import io.token.talk.base.business.network.entity.wallet.TransactionList
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.web.WebIntent
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ItemTransactionHeadBinding
import io.token.talk.wallet.databinding.ItemTransactionViewListBinding
import io.token.talk.wallet.databinding.LayoutTransctionHistoryRightBinding
import io.token.talk.wallet.dialog.ChoiceChainDialogFragment
import java.math.BigDecimal

@Route(path = "/wallet/TransactionHistoryActivity")
class TransactionHistoryActivity :
    BaseMultiItemListActivity<TransactionList>() {
    /**
     * Paging cursor taken from the last response and sent with the next request; an empty value is
     * sent for the first page.
     */
    @JvmField
    var cursor = ""
    /**
     * Dates that already have a header item in the list, kept across pages so a day spanning two
     * pages gets only one header.
     */
    @JvmField
    val timeTitle = mutableListOf<String>()
    /**
     * Chain whose transactions and logo are shown; replaced when the user picks another chain in
     * the dialog.
     */
    @JvmField
    var chainId: Long = 1

    override fun initView() {
        super.initView()
        // A var so the dialog callback can swap it; the logo load passes the default photo
        // resource as its placeholder.
        var chain = ChainsRepository.get().getChainById(chainId)
        val headerView = LayoutTransctionHistoryRightBinding.inflate(LayoutInflater.from(mActivity), null, false)
        val rivLogo = headerView.rivLogo
        ImageLoadUtils.loadImage(mActivity,chain?.logo,rivLogo,R.mipmap.default_photo)
        titleBar.setRightLayout(headerView.root)
        headerView.root.onClick {
            ChoiceChainDialogFragment.show(mActivity,chainId) {chainid->
                chainId = chainid
                chain = ChainsRepository.get().getChainById(chainId)
                ImageLoadUtils.loadImage(mActivity,chain?.logo,rivLogo,R.mipmap.default_photo)
                // Back to page one so onCallback resets the cursor and timeTitle before fetching
                // the new chain's list.
                page = 1
                onRefresh()
                onRefreshNet()
            }
        }
    }

    override fun getTitleLabel(): String = mActivity.getString(R.string.wallet_history)

    override fun getItemAdapter(): BaseMultiItemAdapter<TransactionList> =
        TransactionItemAdapter()

    inner class TransactionItemAdapter : BaseMultiItemAdapter<TransactionList>() {
        init {
            addItemType(0,
                object : OnMultiItemAdapterListener<TransactionList, ItemTransactionHeadVH> {
                    override fun onCreate(
                        context: Context,
                        parent: ViewGroup, viewType: Int
                    ): ItemTransactionHeadVH {
                        val binding = ItemTransactionHeadBinding.inflate(LayoutInflater.from(context), parent, false)
                        return ItemTransactionHeadVH(binding)
                    }

                    override fun onBind(
                        holder: ItemTransactionHeadVH,
                        position: Int,
                        item: TransactionList?
                    ) {
                        holder.binding.tvDateTime.text = item?.tx_time
                    }
                })

            addItemType(1,
                object : OnMultiItemAdapterListener<TransactionList, ItemTransactionContentVH> {
                    override fun onCreate(
                        context: Context,
                        parent: ViewGroup, viewType: Int
                    ): ItemTransactionContentVH {
                        val binding = ItemTransactionViewListBinding.inflate(LayoutInflater.from(context), parent, false)
                        return ItemTransactionContentVH(binding)
                    }

                    override fun onBind(
                        holder: ItemTransactionContentVH,
                        position: Int,
                        item: TransactionList?
                    ) {
                        bindTransactionItem(holder, item)
                    }

                    override fun isFullSpanItem(itemType: Int) = true
                })

            // Headers built in groupTransactionsByDate have an empty tx_hash and map to type 0,
            // while an item with a hash maps to type 1.
            onItemViewType { position: Int, list: List<TransactionList> ->
                if (!TextUtils.isEmpty(list[position].tx_hash)) 1 else 0
            }

        }

        @SuppressLint("SetTextI18n")
        fun bindTransactionItem(vh: ItemTransactionContentVH, item: TransactionList?) {
            item?.let {
                vh.binding.apply {
                    // Reset first because a recycled holder may still show the secondary line set
                    // by the else branch below.
                    tvAmountSecondary.visibility = View.GONE
                    tvTransactionType.text = item.type_name
                    ivTransactionIcon.setImageResource(item.token_icon, item.symbol)
                    chainView.setChain(item.chain_icon.toString())

                    // A null amount is shown as 0, and 4 is passed as the scale when formatting.
                    val amount = BigDecimal(item.amount ?: "0")
                    val formattedAmount = BigDecimalUtils.formatDecimal(amount, 4);

                    // Type 1 reads as incoming (from address, plus sign, app theme colour), type 2
                    // as outgoing (to address, minus sign, color_theme1), and any other type shows
                    // the platform plus a visible second amount line.
                    when (item.type) {
                        1 -> {
                            tvTransactionAddress.text = getString(R.string.transaction_from_address,
                                formatAddress(item.from))
                            tvAmountPrimary.text = "+$formattedAmount ${item.symbol}"
                            tvAmountPrimary.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color))
                        }
                        2 -> {
                            tvTransactionAddress.text = getString(R.string.transaction_to_address,
                                formatAddress(item.to))
                            tvAmountPrimary.text = "-$formattedAmount ${item.symbol}"
                            tvAmountPrimary.setTextColor(ContextCompat.getColor(mActivity, R.color.color_theme1))
                        }
                        else -> {
                            tvTransactionAddress.text = item.platform
                            tvAmountPrimary.text = "+$formattedAmount ${item.symbol}"
                            tvAmountPrimary.setTextColor(ContextCompat.getColor(mActivity, R.color.app_theme_color))
                            tvAmountSecondary.visibility = View.VISIBLE
                            tvAmountSecondary.text = "-${item.from} ${item.symbol}"
                        }
                    }
                }

            }
        }

        /** 地址过长时只保留首尾各8位 */
        fun formatAddress(address: String?): String {
            // Elvis binds tighter than >, so a null address counts as length 0 and gives "". A
            // 42-character address becomes its first 8 characters, "...", and its last 8, while 16
            // or fewer characters come back whole.
            return if (address?.length ?: 0 > 16) {
                "${address?.substring(0, 8)}...${address?.substring(address.length - 8)}"
            } else {
                address ?: ""
            }
        }

        inner class ItemTransactionHeadVH(val binding: ItemTransactionHeadBinding) : RecyclerView.ViewHolder(binding.root)

        inner class ItemTransactionContentVH(val binding: ItemTransactionViewListBinding) : RecyclerView.ViewHolder(binding.root)
    }

    override fun onCallback(page: Int, pageSize: Int) {
        // A first-page load starts a fresh list, so the cursor and the known dates are reset
        // before the request.
        if (page == 1) {
            cursor = ""
            timeTitle.clear()
        }
        HttpChainRequest.transactions(
            mActivity.lifecycleScope, cursor, chainId, { data ->

                cursor = data?.cursor ?: ""
                if (page == 1) {
                    timeTitle.clear()
                }
                // Headers are added here, so the list handed to onHttpSuccess can be longer than
                // the server page.
                val buxList = groupTransactionsByDate(data?.transaction_list)

                // More pages are assumed while the grouped list is at least pageSize long: with
                // pageSize 20, 18 transactions over 3 days give 21 items, so another page is
                // requested.
                onHttpSuccess(buxList, !(buxList.isEmpty() || buxList.size < pageSize))
            }, { code, msg ->
                onHttpFail(msg)
            })
    }

    /** 按日期分组，每天第一条记录前插入日期标题项 */
    fun groupTransactionsByDate(transactions: List<TransactionList>?): List<TransactionList> {
        // Null or empty data yields an empty list, which onCallback reports as having no more
        // pages.
        if (transactions.isNullOrEmpty()) return emptyList()

        val groupedTransactions = mutableListOf<TransactionList>()
        for (transaction in transactions) {
            // tx_time is parsed as a number and formatted to a day string; a null time is treated
            // as 0.
            val date = DateUtils.formatTime(transaction.tx_time?.toLong() ?: 0L, "yyyy-MM-dd")

            if (!timeTitle.contains(date)) {
                timeTitle.add(date)
                val dateHeader = TransactionList().apply {
                    tx_time = date
                    tx_hash = ""
                }
                groupedTransactions.add(dateHeader)
            }
            // Overwritten with the day string, so after grouping the item no longer carries its
            // raw time.
            transaction.tx_time = date
            groupedTransactions.add(transaction)
        }
        return groupedTransactions
    }
    override fun onAdapterItemClick(position: Int, item: TransactionList) {
        super.onAdapterItemClick(position, item)
        // Date headers have an empty hash and are ignored; a transaction tap builds the hash page
        // URL from chain_id and tx_hash and opens it with a title.
        if (!TextUtils.isEmpty(item.tx_hash)) {
            val url: String = TokenTalkCenter.getWeb3TransferHash(item.chain_id, item.tx_hash)
            WebIntent.goH5Title(url)
        }
    }
}
