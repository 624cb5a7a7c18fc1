/*
 * Shows the chosen token's balance and its dollar value, then lets the user choose a receiving
 * address and opens the transfer screen with it. ARouter injection fills token from the intent.
 * initView derives chainId and isSolana from it, and isSolana decides which address check enables
 * the button and which address each contact shows. Three paths lead to
 * RouterWallet.transferActivity: a typed address through the button, a scanned QR code, or a
 * tapped contact from the relationships list.
 */
package io.token.talk.wallet.activity

import android.annotation.SuppressLint
import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.NumberTools
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.ToastUtil
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import io.token.talk.base.business.ChainsConstant
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.etx.onTextChangedListener
import io.token.talk.base.business.network.entity.UserItem
import io.token.talk.base.business.network.entity.wallet.TokenItem
import io.token.talk.base.business.network.request.HttpUserRequest
import io.token.talk.base.business.utils.BigDecimalUtils
import io.token.talk.base.business.widget.decoration.DividerItemDecoration
import io.token.talk.base.module.AppCacheManager
import io.token.talk.base.module.arouter.RouterWallet
import io.token.talk.base.module.zxing.QrCodeUtils
import io.token.talk.wallet.R
import io.token.talk.wallet.databinding.ActivityTransferAddressBinding
import kotlin.jvm.JvmField

@Route(path = "/wallet/TransferAddressActivity")
class TransferAddressActivity : BaseActivity<ActivityTransferAddressBinding>() {

    /**
     * JvmField exposes a plain public field, so the generated injector can assign it directly. It
     * may stay null, and the code below then falls back to chain 1 and empty texts.
     */
    @JvmField
    @Autowired
    var token: TokenItem? = null

    private var chainId: Long = 1
    private var isSolana: Boolean = false

    @SuppressLint("SetTextI18n")
    override fun initView() {
        setBackgroundColor(R.color.color_theme8)
        titleBar.setTitle(mActivity.getString(R.string.transfer)).setLineViewVisibility(View.GONE)

        // With no token or no chain_id, chain 1 is used for both the chain lookup and the Solana
        // check.
        chainId = token?.chain_id ?: 1

        val chain = AppCacheManager.get().getChain(token?.chain_id ?: 1)
        isSolana = ChainsConstant.isSolanaChain(chainId)

        binding.etReceiveAddress.hint =
            mActivity.getString(R.string.input_receive_address_chain, chain?.name)

        binding.itvLogo.setImageResource(token?.token_icon, token?.symbol)
        binding.tvTokenSymbol.text = token?.symbol
        binding.tvTokenAddress.text = token?.token_address
        // The balance is parsed leniently, so unparsable or null text shows as zero, formatted to
        // 9 decimal places.
        binding.tvTokenAmount.text = BigDecimalUtils.formatDecimal(
            NumberTools.toBigDecimalOrZero(token?.balance), 9
        )
        // The value is price times balance, for example price 2 and balance 3.5 give 7 before
        // market-cap formatting. Either side missing counts as zero.
        val priceAmount = NumberTools.toBigDecimalOrZero(token?.token_price)
            .multiply(NumberTools.toBigDecimalOrZero(token?.balance))
        binding.tvTokenPrice.text =
            "$" + BigDecimalUtils.formatMarketCap(priceAmount)

        binding.tvChainName.text = chain?.name
        binding.tvPaste.onClick {
        }

        binding.ivScan.onClick {
            QrCodeUtils.start(mActivity) {
                var address = it
                // Scanned text may carry a prefix separated by ':'; take the first part that is an address
                if (it.contains(":")) {
                    val list = it.split(":")
                    for (s in list) {
                        if (ChainsConstant.isAddress(s)) {
                            address = s
                            break
                        }
                    }
                }
                // If no split part passed the check, address still holds the whole scanned text
                // and fails here.
                if (!ChainsConstant.isAddress(address)) {
                    ToastUtil.showMessage(getString(R.string.wallet_format_err))
                } else {
                    binding.etReceiveAddress.setText(address)
                    binding.etReceiveAddress.setSelection(address.length)
                    // A valid scan both fills the field and opens the transfer screen at once,
                    // without waiting for the button.
                    RouterWallet.transferActivity(token, address)
                }
            }
        }

        // The button stays disabled until the text matches the address format of the current
        // chain.
        binding.btnTransfer.isEnabled = false
        binding.etReceiveAddress.onTextChangedListener {
            // The button is reset on every edit, so it is enabled only while the latest text is
            // valid.
            binding.btnTransfer.isEnabled = false

            if (isSolana) {
                if (ChainsConstant.isSolanaAddress(it)) {
                    binding.btnTransfer.isEnabled = true
                }
            } else {
                if (ChainsConstant.isEvmAddress(it)) {
                    binding.btnTransfer.isEnabled = true
                }
            }
        }

        // This runs after isSolana is set, because the adapter's bindings and click handler read
        // it.
        loadUserList()

        binding.btnTransfer.onClick {
            val address = binding.etReceiveAddress.getTextStr()
            RouterWallet.transferActivity(token, address)
        }
    }

    private fun loadUserList() {
        binding.rvList.run {
            layoutManager = LinearLayoutManager(mActivity)
            adapter = mUserItemAdapter
            addItemDecoration(
                DividerItemDecoration.Builder(mActivity)
                    .build()
            )
        }

        HttpUserRequest.relationships(
            mActivity.lifecycleScope, 6, "", "", 1, 50, "", { list ->
                mUserItemAdapter.submitList(list)
            }
        )
    }

    /**
     * The adapter is created lazily on its first use in loadUserList. Its click listener reads
     * isSolana when a row is tapped, choosing the Solana or EVM address of that contact.
     */
    private val mUserItemAdapter: UserItemAdapter by lazy {
        UserItemAdapter().apply {
            setOnItemClickListener { adapter, view, position ->
                val userItem = adapter.getItem(position) as UserItem
                val userAddress = if (isSolana) "${userItem.sol_address}" else "${userItem.evm_address}"
                RouterWallet.transferActivity(
                    token, userAddress
                )
            }
        }
    }

    /**
     * An inner class, so binding can read the activity's isSolana and mActivity.
     */
    inner class UserItemAdapter : BaseQuickAdapter<UserItem, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context, parent: ViewGroup, viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_user_list, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder, position: Int, item: UserItem?
        ) {
            // The selection mark from the shared row layout is always hidden on this screen.
            holder.setGone(R.id.ivSelected, true)
            ImageLoadUtils.loadImageSize(
                mActivity, item?.avatar,
                holder.getView<ImageView>(io.token.talk.base.module.R.id.rivAvatar),
                R.mipmap.icon_avatar, DisplayUtils.dp2px(44f)
            )
            // The remark name is shown when it is set and not empty, otherwise the username.
            holder.setText(
                R.id.tvName, if (TextUtils.isEmpty(item?.remark_name)) item?.username else item?.remark_name
            )
            holder.setText(
                R.id.tvAddress, if (isSolana) item?.sol_address else item?.evm_address
            )
            holder.setText(R.id.tvState, item?.ext_text)
        }
    }

    /**
     * Inflates the view binding that BaseActivity exposes as binding.
     */
    override fun getViewBind(inflater: LayoutInflater): ActivityTransferAddressBinding {
        return ActivityTransferAddressBinding.inflate(inflater)
    }
}
