/*
 * Shows one emoji message full-screen, looked up by the id passed in the launching intent.
 * initView fetches the message from JIM's message manager and closes the screen if it is missing
 * or is not an EmojiMessage. Otherwise it registers a message listener that closes the screen when
 * that message is recalled. It then loads the emoji URL with Glide into ivEmoji, showing a
 * progress view until the load succeeds or fails.
 */
package io.token.talk.base.business.im.activity

import android.content.Context
import android.content.Intent
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View

import com.app.common.etx.onClick
import com.app.common.utils.ToastUtil
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.raldazo.im.JIM
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageReaction
import com.raldazo.im.model.UserInfo

import io.token.talk.base.business.R
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.databinding.ActivityEmojiViewBinding
import io.token.talk.base.business.im.message.EmojiMessage

class EmojiGIFPreviewActivity : BaseActivity<ActivityEmojiViewBinding>() {
    /**
     * Read once on first use, after the activity's intent is set; a missing extra becomes a
     * non-null default so the lookup below can still run.
     */
    private val messageId by lazy {
        intent.getStringExtra("messageId") ?: ""
    }

    companion object {
        /**
         * The "messageId" key here must match the key read by messageId, since the extra is the
         * only way the id reaches this screen.
         */
        fun start(context: Context, messageId: String) {
            val intent = Intent(context, EmojiGIFPreviewActivity::class.java)
            intent.putExtra("messageId", messageId)
            context.startActivity(intent)
        }
    }

    override fun initView() {
        setBackgroundColor(R.color.color_black)
        binding.run {
            // A tap anywhere on the root layout closes the preview.
            flRoot.onClick {
                finish()
            }
            // A single id is passed, so the result is expected to hold at most one message.
            val messages = JIM.getInstance().messageManager.getMessagesByMessageIds(
                mutableListOf(messageId)
            )
            // Closes before any listener is registered or image load is started, so nothing is
            // left running for a missing message.
            if (messages.isEmpty()) {
                finish()
                return
            }
            val message = messages.firstOrNull() ?: return finish()
            // Any other content type falls through to the else branch, which only closes the
            // screen.
            if (message.content is EmojiMessage) {
                val content = message.content as EmojiMessage

                // Registered under this activity's tag; of all the events, only recall is acted
                // on.
                JIM.getInstance().messageManager.addListener(tag, object : IMessageManager.IMessageListener {
                    override fun onMessageRecall(message: Message?) {
                        // Recall events arrive for any message, so the ids are compared; only a
                        // recall of the previewed message shows the toast and closes the screen.
                        if (messageId == message?.messageId) {
                            ToastUtil.showMessage(mActivity.getString(R.string.message_recalled))
                            finish()
                        }
                    }

                    override fun onMessageReceive(message: Message?) {
                    }

                    override fun onMessageClear(
                        conversation: Conversation?,
                        sender: Long,
                        messageUid: String?
                    ) {
                    }

                    override fun onMessageUpdate(message: Message?) {
                    }

                    override fun onMessageReactionAdd(
                        conversation: Conversation?,
                        reactions: MessageReaction?
                    ) {
                    }

                    override fun onMessageReactionRemove(
                        conversation: Conversation?,
                        reactions: MessageReaction?
                    ) {
                    }

                    override fun onMessageDelete(conversation: Conversation?, uids: List<Long>?) {

                    }

                    override fun onMessageSetTop(
                        message: Message?,
                        conversation: UserInfo?,
                        isTop: Boolean
                    ) {

                    }
                })


                // Shown before the request starts; both listener callbacks below hide it, so it
                // disappears whether the load succeeds or fails.
                progress.visibility = View.VISIBLE
                val request = Glide.with(mActivity)
                if (content.url.endsWith(".gif") || content.url.endsWith(".GIF")) {
                    request.asGif()
                }
                request.load(content.url)
                    .listener(object : RequestListener<Drawable> {
                        override fun onLoadFailed(
                            e: GlideException?,
                            model: Any?,
                            target: Target<Drawable>,
                            isFirstResource: Boolean
                        ): Boolean {
                            progress.visibility = View.GONE
                            // Returning false leaves the failure to Glide, which then shows the
                            // error image set below in ivEmoji.
                            return false
                        }

                        override fun onResourceReady(
                            resource: Drawable,
                            model: Any,
                            target: Target<Drawable>?,
                            dataSource: DataSource,
                            isFirstResource: Boolean
                        ): Boolean {
                            progress.visibility = View.GONE
                            // Returning false lets Glide place the loaded drawable into ivEmoji
                            // itself.
                            return false
                        }
                    })
                    .error(R.mipmap.icon_fail_default)
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(ivEmoji)

            } else {
                finish()
            }
        }

    }

    /**
     * Supplies the inflated view binding that BaseActivity exposes as binding.
     */
    override fun getViewBind(inflater: LayoutInflater) = ActivityEmojiViewBinding.inflate(inflater)


}
