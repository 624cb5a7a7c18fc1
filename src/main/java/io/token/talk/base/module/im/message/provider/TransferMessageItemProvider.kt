/*
 * Renders an on-chain transfer as a bubbled card that uses its own left and right bubble
 * drawables. Binding shows the amount with its symbol and a line naming who started the transfer.
 * It also shows the chain name looked up by chain_id, then sets a divider's margins by sender
 * side. A tap builds a transfer URL from chain_id and the transaction hash through TokenTalkCenter
 * and opens it with WebIntent.goH5Title.
 */
package io.token.talk.base.module.im.message.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout

import com.app.common.utils.DisplayUtils
import com.raldazo.im.model.MessageContent
import com.raldazo.im.model.UserInfo

import io.token.talk.base.business.cache.TTUserInfoManager
import io.token.talk.base.business.im.message.TransferMessage
import io.token.talk.base.business.realm.repository.ChainsRepository
import io.token.talk.base.module.R
import io.token.talk.base.module.TokenTalkCenter
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage
import io.token.talk.base.module.web.WebIntent

class TransferMessageItemProvider : BaseMessageItemProvider<TransferMessage>() {
    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        val transferMessageView: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.im_item_transfer_message, parent, false)
        return MessageViewHolder(transferMessageView.context, transferMessageView)
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is TransferMessage
    }

    override fun hasBubble(): Boolean {
        return true
    }

    override fun getLeftBubble(): Int {
        return R.drawable.im_transfer_bubble_left
    }

    override fun getRightBubble(): Int {
        return R.drawable.im_transfer_bubble_right
    }

    override fun bindMessageContentViewHolder(
        viewHolder: MessageViewHolder,
        parentViewHolder: MessageViewHolder,
        transferMessage: TransferMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // Amount and symbol are joined with one space. For example, amount 1.5 and symbol "ETH"
        // show as "1.5 ETH".
        viewHolder.setText(
            R.id.tvTransferTitle,
            "${transferMessage.amount} ${transferMessage.symbol}"
        )

        // The sender label is R.string.you when the message's senderUserId equals the current user
        // id. Otherwise it is the cached user info's alias if non-empty, else its userName. The
        // initiate_transfer string is appended with no separator, so any spacing must come from
        // that resource.
        viewHolder.setText(
            R.id.tvTransferContent, ("${
                if (uiMessage?.message?.senderUserId == TokenTalkUtils.getUserId()) {
                    viewHolder.context.getString(R.string.you)
                } else {
                    val userInfo: UserInfo? =
                        TTUserInfoManager.get().getUserInfo(uiMessage?.message?.senderUserId)
                    if (userInfo?.alias.isNullOrEmpty()) {
                        userInfo?.userName
                    } else {
                        userInfo?.alias
                    }
                }
            }${
                viewHolder.context.getString(
                    R.string.initiate_transfer
                )
            }")
        )

        // chain_id is converted to Long for the repository lookup. If no chain matches, chainInfo
        // is null and a null name is passed as the format argument.
        val chainInfo = ChainsRepository.get().getChainById(transferMessage.chain_id.toLong())
        viewHolder.setText(
            R.id.tvInfo,
            viewHolder.context.getString(R.string.tokentalk_transfer_chain, chainInfo?.name)
        )

        // The cast assumes viewLines sits directly in a LinearLayout. A sent transfer gets a 9dp
        // end margin and a received one a 9dp start margin. Both margins are written in every
        // branch so a recycled holder never keeps the other side's value.
        val params = viewHolder.getView<View>(R.id.viewLines).layoutParams as LinearLayout.LayoutParams
        if (hasBubble()) {
            if (isSender(uiMessage)) {
                params.marginEnd = DisplayUtils.dp2px(9f)
                params.marginStart = 0
            } else {
                params.marginEnd = 0
                params.marginStart = DisplayUtils.dp2px(9f)
            }
        } else {
            params.marginStart = 0
            params.marginEnd = 0
        }
    }

    override fun onClickItem(
        clickView: View,
        parentViewHolder: MessageViewHolder,
        viewHolder: MessageViewHolder,
        transferMessage: TransferMessage,
        position: Int,
        uiMessage: UiMessage?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        // chain_id is converted to Long here as well, matching the chain lookup done while
        // binding.
        val transferUrl = TokenTalkCenter.getWeb3TransferHash(transferMessage.chain_id.toLong(), transferMessage.hash)
        WebIntent.goH5Title(transferUrl)
    }
}
