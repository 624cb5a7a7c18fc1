/*
 * Shows a full-screen, swipeable viewer for the image messages of one IM conversation. It opens on
 * the message passed to start. initView looks up that message, then loads either only that message
 * or up to 20 older and 20 newer messages of the same content type. It keeps one copy per
 * messageId, keeps only ImageMessage content, sorts by time, fills PhotoPagerAdapter and jumps to
 * the opening message. A recall listener removes recalled pages while the viewer is open. On each
 * page, a tap closes the viewer and a long press offers QR recognition or saving, which both fetch
 * the image url again as a Bitmap through Glide.
 */
package io.token.talk.base.business.im.activity

import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.ViewGroup
import cn.bingoogolapple.qrcode.ZxingCodeUtils
import com.app.common.dialog.AlertSheetDialog
import com.app.common.dialog.SheetItemColor
import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.OnGlideRequestCallListener
import com.app.common.image.ScaleType
import com.app.common.utils.ToastUtil
import com.blankj.utilcode.util.FileUtils
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.jeremyliao.liveeventbus.LiveEventBus
import com.raldazo.im.JIM
import com.raldazo.im.JIMConst
import com.raldazo.im.interfaces.IMessageManager
import com.raldazo.im.model.Conversation
import com.raldazo.im.model.Message
import com.raldazo.im.model.MessageReaction
import com.raldazo.im.model.UserInfo
import com.raldazo.im.model.messages.ImageMessage
import com.luck.picture.lib.photoview.PhotoView
import io.token.talk.base.business.R
import io.token.talk.base.business.base.BaseActivity
import io.token.talk.base.business.databinding.ActivityPictureViewPagerBinding
import io.token.talk.base.business.livebus.OpenDataEvent
import io.token.talk.base.business.utils.TTFileUtils

class PictureViewPagerActivity : BaseActivity<ActivityPictureViewPagerBinding>() {

    companion object {
        /**
         * NEW_TASK lets a non-activity context start the viewer; CLEAR_TOP clears any activities
         * above an existing instance in the task. With onlyOne set to true, the pager shows just
         * the given message.
         */
        fun start(context: Context, messageId: String, onlyOne: Boolean = false) {
            val intent = Intent(context, PictureViewPagerActivity::class.java)
            intent.putExtra("messageId", messageId)
            intent.putExtra("onlyOne", onlyOne)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            context.startActivity(intent)
        }
    }

    /**
     * A missing extra yields an empty string.
     */
    private val messageId by lazy {
        intent.getStringExtra("messageId") ?: ""
    }
    private val onlyOne by lazy {
        intent.getBooleanExtra("onlyOne", false)
    }
    /**
     * Collects raw query results, which can hold the same message twice because the older and
     * newer windows overlap; initView removes the duplicates before display.
     */
    private val messages = ArrayList<Message>()
    private val photoPagerAdapter by lazy {
        PhotoPagerAdapter()
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityPictureViewPagerBinding {
        return ActivityPictureViewPagerBinding.inflate(inflater)
    }

    /**
     * The order matters: the adapter must be given the list before setCurrentItem, or the target
     * index would not exist yet.
     */
    override fun initView() {
        setBackgroundColor(R.color.color_black)
        val message = JIM.getInstance().messageManager.getMessagesByMessageIds(listOf(messageId))
        if (message.isEmpty()) {
            finish()
            return
        }
        // Despite its name, conversationId holds the first Message found; its conversation,
        // timestamp and contentType set the query windows below.
        val conversationId = message.firstOrNull()
        if (conversationId == null) {
            finish()
            return
        }
        // Limits both window queries to the content type of the opening message.
        val contentTypes = listOf(conversationId.contentType)
        if (onlyOne) {
            messages.addAll(JIM.getInstance().messageManager.getMessagesByMessageIds(listOf(messageId)))
        } else {
            messages.addAll(
                JIM.getInstance().messageManager.getMessages(
                    conversationId.conversation,
                    20,
                    conversationId.timestamp,
                    JIMConst.PullDirection.OLDER,
                    contentTypes
                )
            )
            // Starting the newer window 100 below the anchor timestamp makes it overlap the older
            // window. Messages near the anchor, including the opening one, may then come back from
            // both queries.
            messages.addAll(
                JIM.getInstance().messageManager.getMessages(
                    conversationId.conversation,
                    20,
                    conversationId.timestamp - 100,
                    JIMConst.PullDirection.NEWER,
                    contentTypes
                )
            )
        }
        // Example: results [A(t=20), B(t=10), A(t=20), C(t=30)] become [A, B, C] after removing
        // duplicates. If all three are images, sorting gives [B, A, C], so swiping forward moves
        // to newer images.
        val removeDupList = removeDuplicatesByFilter(messages)
        val data = removeDupList.filter { it.content is ImageMessage }.sortedBy { it.timestamp }.toList()
        binding.viewPager.adapter = photoPagerAdapter
        photoPagerAdapter.submitList(data)
        // Because ids are unique after removing duplicates, at most one index matches. If the
        // opening message is not an image, nothing matches and the pager stays on the first page.
        data.forEachIndexed { index, photo ->
            if (photo.messageId == messageId) {
                binding.viewPager.setCurrentItem(index, false)
            }
        }
        // The listener is registered under tag. Only a recall does anything here; every other
        // event is ignored.
        JIM.getInstance().messageManager.addListener(tag, object : IMessageManager.IMessageListener {
            override fun onMessageRecall(data: Message?) {
                // The recalled message is matched by messageId among the pages currently shown,
                // not against the raw query list.
                val message = photoPagerAdapter.items.firstOrNull { it.messageId == data?.messageId }
                if (message != null) {
                    ToastUtil.showMessage(mActivity.getString(R.string.message_recalled))
                    photoPagerAdapter.remove(message)
                    // Closes the viewer once the last page has been recalled, so an empty pager is
                    // never left on screen.
                    if (photoPagerAdapter.items.isEmpty()) {
                        finish()
                    }
                }
            }

            override fun onMessageClear(conversation: Conversation?, timestamp: Long, uid: String?) {
            }

            override fun onMessageDelete(conversation: Conversation?, messages: List<Long>?) {
            }

            override fun onMessageReactionAdd(conversation: Conversation?, data: MessageReaction?) {
            }

            override fun onMessageReactionRemove(conversation: Conversation?, data: MessageReaction?) {
            }

            override fun onMessageReceive(data: Message?) {
            }

            override fun onMessageSetTop(data: Message?, user: UserInfo?, topped: Boolean) {
            }

            override fun onMessageUpdate(data: Message?) {
            }
        })
    }

    // Keeps the first message for each messageId, preserving order
    private fun removeDuplicatesByFilter(originalList: ArrayList<Message>): ArrayList<Message> {
        // HashSet.add returns false for an id it already holds, so the filter drops every later
        // copy. Example: [A, B, A, C] gives [A, B, C].
        val unique = HashSet<String>()
        return ArrayList(originalList.filter { unique.add(it.messageId) })
    }

    /**
     * Declared as an inner class so its click handlers can call finish, mActivity and the
     * activity's private helpers.
     */
    inner class PhotoPagerAdapter : BaseQuickAdapter<Message, QuickViewHolder>() {
        override fun onCreateViewHolder(context: Context, parent: ViewGroup, viewType: Int): QuickViewHolder {
            return QuickViewHolder(R.layout.item_mine_photo_view, parent)
        }

        override fun onBindViewHolder(holder: QuickViewHolder, position: Int, data: Message?) {
            val photoView = holder.getView<PhotoView>(R.id.photoView)
            // Only ImageMessage content is rendered. Because initView filters the list, every page
            // takes this branch.
            when (val content = data?.content) {
                is ImageMessage -> {
                    // Picks the source in this order: the local file if it exists, otherwise url,
                    // or thumbnailUrl when url is empty. Example: with no local file and an empty
                    // url, the thumbnail loads.
                    val data =
                        if (FileUtils.isFileExists(content.localPath)) content.localPath else if (TextUtils.isEmpty(
                                content.url
                            )
                        ) content.thumbnailUrl else content.url
                    // The progress view is shown again on every bind. Both the success and the
                    // failure callback hide it, so it never stays visible after the load finishes.
                    holder.setVisible(R.id.progress, true)
                    ImageLoadUtils.load(
                        ImageLoadBuilder()
                            .build(mActivity, data, photoView)
                            .setErrorIconId(R.mipmap.icon_fail_default)
                            .setPlaceholderId(R.color.picture_color_20)
                            .setScaleType(ScaleType.FIT_XY)
                            .setSize(content.width, content.height)
                            .apply {
                                setScaleType(ScaleType.FIT_XY)
                                setOnGlideRequestCall(object : OnGlideRequestCallListener {
                                    override fun onRequestSuccess() {
                                        holder.setGone(R.id.progress, true)
                                    }

                                    override fun onRequestFailed() {
                                        holder.setGone(R.id.progress, true)
                                    }
                                })
                            })
                }
            }
            // A tap anywhere on the photo closes the viewer.
            photoView.setOnClickListener {
                finish()
            }
            // Returning true consumes the long press, so the tap handler does not also close the
            // viewer.
            photoView.setOnLongClickListener {
                AlertSheetDialog(mActivity)
                    .addSheetItem(mActivity.getString(R.string.qr_code_identify), SheetItemColor.Blue) {
                        // Here data is the bound Message parameter; the String named data inside
                        // the ImageMessage branch is not in scope here.
                        handleQrCodeIdentify(data)
                    }.addSheetItem(mActivity.getString(R.string.save_picture), SheetItemColor.Blue) {
                        saveImageToGallery(data)
                    }.show()
                true
            }
        }
    }

    private fun handleQrCodeIdentify(data: Message?) {
        data?.let {
            // Always loads the remote url, even when the page itself showed the local file or the
            // thumbnail.
            Glide.with(mActivity).asBitmap().load((it.content as ImageMessage).url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    try {
                        // A non-empty decode result is posted on LiveEventBus on the channel named
                        // after OpenDataEvent, for whatever observes that channel. An empty
                        // result, or an exception while decoding, shows the failure toast.
                        val result = ZxingCodeUtils.parseCode(resource)
                        if (!TextUtils.isEmpty(result)) {
                            LiveEventBus.get(OpenDataEvent::class.simpleName.toString(), OpenDataEvent::class.java)
                                .post(OpenDataEvent(result))
                        } else {
                            ToastUtil.showMessage(mActivity.getString(R.string.qr_code_fail))
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                        ToastUtil.showMessage(mActivity.getString(R.string.qr_code_fail))
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtil.showMessage(mActivity.getString(R.string.qr_code_fail))
                }

                // CustomTarget requires this override. The bitmap is used only inside
                // onResourceReady and is never stored, so there is nothing to release.
                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }

    private fun saveImageToGallery(data: Message?) {
        data?.let {
            Glide.with(mActivity).asBitmap().load((it.content as ImageMessage).url).into(object : CustomTarget<Bitmap>() {
                override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                    // The Boolean returned by saveBitmapToAlbum chooses between the success toast
                    // and the error toast; a failed Glide load also shows the error toast.
                    if (TTFileUtils.saveBitmapToAlbum(mActivity, resource)) {
                        ToastUtil.showMessage(mActivity.getString(R.string.save_picture_success))
                    } else {
                        ToastUtil.showMessage(mActivity.getString(R.string.save_picture_error))
                    }
                }

                override fun onLoadFailed(errorDrawable: Drawable?) {
                    super.onLoadFailed(errorDrawable)
                    ToastUtil.showMessage(mActivity.getString(R.string.save_picture_error))
                }

                override fun onLoadCleared(placeholder: Drawable?) {}
            })
        }
    }
}
