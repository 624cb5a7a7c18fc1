/*
 * Renders a contact-card message. It shows the username, an optional line taken from the card's
 * address field in the tvBio view, and an avatar. A tap opens that user's profile, but only when
 * the card carries a user code. isMessageViewType accepts only PersonCardMessage content, and each
 * bind sets every shown view so recycled holders are fully overwritten.
 */
package io.token.talk.base.module.im.message.provider

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.app.common.image.ImageLoadUtils
import com.raldazo.im.model.MessageContent
import com.makeramen.roundedimageview.RoundedImageView

import io.token.talk.base.business.im.message.PersonCardMessage
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.im.message.IViewProviderListener
import io.token.talk.base.module.im.message.MessageViewHolder
import io.token.talk.base.module.im.message.bean.UiMessage

class PersonCardMessageItemProvider : BaseMessageItemProvider<PersonCardMessage>() {
    override fun onCreateMessageContentViewHolder(
        parent: ViewGroup?,
        viewType: Int
    ): MessageViewHolder {
        val personCardMessageView: View = LayoutInflater.from(parent?.context)
            .inflate(R.layout.im_item_person_card_message, parent, false)
        return MessageViewHolder(personCardMessageView.context, personCardMessageView)
    }

    override fun isMessageViewType(messageContent: MessageContent?): Boolean {
        return messageContent is PersonCardMessage
    }

    override fun bindMessageContentViewHolder(
        viewHolder: MessageViewHolder,
        parentViewHolder: MessageViewHolder,
        personCardMessage: PersonCardMessage,
        uiMessage: UiMessage?,
        position: Int,
        list: List<UiMessage?>?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        val tvUsername = viewHolder.getView(R.id.tvUsername) as TextView
        // A null username is shown as an empty string rather than leaving the recycled view's old
        // name.
        tvUsername.text = if (personCardMessage.username != null) personCardMessage.username else ""

        val tvBio = viewHolder.getView(R.id.tvBio) as TextView
        // isNullOrEmpty hides tvBio for a null or "" address. A whitespace-only address such as "
        // " still counts as present and is shown.
        if (personCardMessage.address.isNullOrEmpty()) {
            tvBio.visibility = View.GONE
        } else {
            tvBio.visibility = View.VISIBLE
            tvBio.text = personCardMessage.address
        }

        val rivAvatar = viewHolder.getView(R.id.rivAvatar) as RoundedImageView
        // The fallback resource here is R.mipmap.icon_avatar, unlike the default_photo used by the
        // moment card.
        ImageLoadUtils.loadImage(
            viewHolder.context,
            personCardMessage.avatar,
            rivAvatar,
            R.mipmap.icon_avatar
        )
    }

    override fun onClickItem(
        clickView: View,
        parentViewHolder: MessageViewHolder,
        viewHolder: MessageViewHolder,
        personCardMessage: PersonCardMessage,
        position: Int,
        uiMessage: UiMessage?,
        viewProviderListener: IViewProviderListener<UiMessage?>?
    ) {
        val cardUserCode = personCardMessage.userCode
        // A null or empty userCode makes the tap do nothing. Otherwise the profile route gets the
        // code plus an empty second argument.
        if (!cardUserCode.isNullOrEmpty()) {
            RouterMine.userCenterActivity(cardUserCode, "")
        }
    }
}
