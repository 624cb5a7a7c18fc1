/*
 * Composes a new moment post, or edits an existing one, with mentions, topics, emoji, attached
 * photos and an automatic link preview. onInit sets up the publish action, input filters and
 * toolbar buttons, and restores the post's text, mentions, media and link when one was passed in.
 * Text changes are passed to MentionManager under mMentionTag and schedule runUrl, which finds the
 * first link and shows its preview through the cache or a validation request, then bindLinkInfo.
 * Publishing gathers the text, tags, mentioned users and photo items, then sends an update when
 * moment is set and a new post otherwise.
 */
package io.token.talk.moment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Context
import android.text.TextUtils
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.alibaba.android.arouter.facade.annotation.Autowired
import com.alibaba.android.arouter.facade.annotation.Route
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadUtils
import com.app.common.utils.DisplayUtils
import com.app.common.utils.InputFilterEnCh
import com.app.common.utils.StringUtils
import com.app.common.utils.ToastUtil
import com.app.common.utils.animBtmToTopShow
import com.app.common.utils.animTopToBtmHide
import com.blankj.utilcode.util.KeyboardUtils
import com.chad.library.adapter4.BaseQuickAdapter
import com.chad.library.adapter4.viewholder.QuickViewHolder
import com.raldazo.im.model.UserInfo
import com.luck.picture.lib.entity.LocalMedia

import io.token.talk.base.business.etx.getTextStr
import io.token.talk.base.business.network.entity.moment.MediaUrls
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import io.token.talk.base.business.network.request.HttpAppRequest
import io.token.talk.base.business.network.request.HttpMomentRequest
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.base.BaseUpLoadActivity
import io.token.talk.base.module.mention.MentionManager
import io.token.talk.moment.databinding.ActivityMomentPushBinding
import io.token.talk.moment.dialog.MomentAtUserDialogFragment
import io.token.talk.moment.dialog.MomentTopicDialogFragment
import io.token.talk.moment.widget.topic.TopicEditText
import io.token.talk.resource.emoji.EmojiBean
import io.token.talk.resource.emoji.EmojiDataUtils
import io.token.talk.resource.emoji.EmojiInputFilter

import kotlin.jvm.JvmField

@Route(path = "/moment/MomentPushActivity")
class MomentPushActivity : BaseUpLoadActivity<ActivityMomentPushBinding>() {

    /**
     * Filled in by the router; when it is non-null the screen edits this post, and publishing
     * calls momentPostsUpdate with its id instead of momentPosts.
     */
    @Autowired
    @JvmField
    var moment: MomentInfo? = null

    /**
     * Link whose preview card is showing; its url is sent on publish, or an empty string when it
     * is null. It is set by runUrl, or taken from the edited moment.
     */
    var link: MomentLinkInfo? = null

    /**
     * Successful urlValidate results keyed by URL, so typing the same link again rebinds the
     * preview without another request; null results and failures are not stored.
     */
    var cacheLinkMap = mutableMapOf<String, MomentLinkInfo>()

    /**
     * Key for this screen's mention state in MentionManager; create, add, text change, delete and
     * getAtUsers all use it, so they must share the same value.
     */
    val mMentionTag = "moment"

    @SuppressLint("SetTextI18n")
    override fun onInit() {
        titleBar
            .setTitle("")
            .setLeftText(mActivity.getString(R.string.str_cancel))
            .setLeftClickListener { finish() }
            .setRightContent(mActivity.getString(R.string.str_publish))
            .setRightTextColor(R.color.app_color)
            .setRightClickListener {
                // The keyboard is hidden before the progress dialog is shown.
                KeyboardUtils.hideSoftInput(binding.etContent)
                val content = binding.etContent.text
                val tagList = binding.etContent.getTagList()
                val atUsers = MentionManager.get().getAtUsers(mMentionTag)
                // Each photo item is read as LocalMedia: its customData is sent as the url, and
                // its width and height go into with and height.
                val mediaUrls = mPhotoAdapter.items.map {
                    it as LocalMedia
                    MediaUrls().apply {
                        url = it.customData
                        with = it.width
                        height = it.height
                    }
                }
                // Both requests take three callbacks. On success they show a toast, set RESULT_OK
                // and close the screen. The second callback is empty. The third dismisses this
                // progress dialog.
                showProgressDialog()
                if (moment != null) {
                    // An edit sends the moment id as a string, along with the same content, link
                    // url, media, mentions and tags as a new post.
                    HttpMomentRequest.momentPostsUpdate(
                        mActivity.lifecycleScope,
                        moment?.id.toString(),
                        content.toString(),
                        if (link != null) "${link?.url}" else "",
                        mediaUrls,
                        atUsers,
                        tagList,
                        {
                            ToastUtil.showMessage(mActivity.getString(R.string.publish_success))
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        { _, _ ->

                        },
                        {
                            dismissProgress()
                        })
                } else {
                    HttpMomentRequest.momentPosts(
                        mActivity.lifecycleScope,
                        content.toString(),
                        if (link != null) "${link?.url}" else "",
                        mediaUrls,
                        atUsers,
                        tagList,
                        {
                            ToastUtil.showMessage(mActivity.getString(R.string.publish_success))
                            setResult(Activity.RESULT_OK)
                            finish()
                        },
                        { _, _ ->

                        },
                        {
                            dismissProgress()
                        })
                }
            }

        // The callback shows the current text length over max in tvFontCount, for example "12/"
        // followed by max. EmojiInputFilter is applied after InputFilterEnCh.
        binding.etContent.filters = arrayOf(
            InputFilterEnCh(
                10000,
                4000,
                500
            ) { max, curr ->
                binding.tvFontCount.text = "${binding.etContent.text?.length}/${max}"
            },
            EmojiInputFilter(mActivity)
        )
        binding.ivPhoto.onClick {
            onChoicePhoto()
        }
        binding.ivAt.onClick {
            KeyboardUtils.hideSoftInput(binding.etContent)
            // The picked user is turned into a UserInfo from user_code, username and avatar, and
            // added as a mention in the text. The keyboard then comes back.
            MomentAtUserDialogFragment.show(mActivity) {
                val user = UserInfo()
                user.userId = it.user_code
                user.userName = it.username
                user.setPortrait(it.avatar)
                MentionManager.get().addMentionedMember(mMentionTag, user, binding.etContent, 0)
                showSoftInputEditText(binding.etContent)
            }
        }
        binding.ivTopic.onClick {
            KeyboardUtils.hideSoftInput(binding.etContent)
            MomentTopicDialogFragment.show(mActivity) {
                // The topic goes in at the cursor as "#name " with a trailing space, and the
                // cursor moves past it. For example, cursor 5 and topic "trip" insert "#trip " (6
                // chars), leaving the cursor at 11.
                val topic = "#$it "
                val topicLength = topic.length
                val index = binding.etContent.selectionStart
                binding.etContent.editableText.insert(index, topic)
                binding.etContent.setSelection(index + topicLength)
                showSoftInputEditText(binding.etContent)
            }
        }
        binding.ivEmoji.onClick {
            // A tap while the panel is visible does nothing. Otherwise the keyboard is hidden and
            // the panel is shown 100 ms later. onCallKeyboardHeight hides the panel again when the
            // keyboard reappears.
            if (binding.rvEmoji.visibility != View.VISIBLE) {
                KeyboardUtils.hideSoftInput(binding.etContent)
                handler.postDelayed({
                    binding.rvEmoji.visibility = View.VISIBLE
                }, 100L)
            }
        }
        // This runs before the edited text is restored below. That way the mention instance exists
        // when its users are added, and setText already triggers the text listener, which
        // schedules a link lookup.
        onMention()
        bindEmoji()
        if (moment != null) {
            binding.etContent.setText(moment?.content)
            MentionManager.get().addMentionedMember(mMentionTag, moment?.mention_users)
            // The cursor is put after the edited post's text, and the keyboard shown, only when
            // there is text; its media and link preview are always restored.
            if (!moment?.content.isNullOrEmpty()) {
                binding.etContent.setSelection(moment?.content.toString().length)
                binding.etContent.post {
                    KeyboardUtils.showSoftInput(binding.etContent)
                }
            }
            // Restored media become LocalMedia marked as images. customData is set to the remote
            // url so that publishing sends the same url back.
            val newData = arrayListOf<LocalMedia>()
            moment?.media_urls?.forEach {
                val imageItem = LocalMedia()
                imageItem.duration = 0L
                imageItem.path = it.url
                imageItem.realPath = it.url
                imageItem.isChecked = true
                imageItem.position = 0
                imageItem.num = 1
                imageItem.mimeType = "image"
                imageItem.chooseModel = 0
                imageItem.customData = it.url
                imageItem.isOriginal = true
                newData.add(imageItem)
            }
            mPhotoAdapter.submitList(newData)
            // The photo list is hidden when the post has no media.
            binding.rvPhoto.visibility =
                if (mPhotoAdapter.items.isEmpty()) View.GONE else View.VISIBLE
            // The saved link is shown directly, without validation, and is not added to
            // cacheLinkMap.
            link = moment?.link_info
            if (link != null) {
                bindLinkInfo()
            }
        }
        // The keyboard is requested for both new and edited posts.
        showSoftInputEditText(binding.etContent)
    }

    /**
     * Gives the base upload activity the photo list it fills and reads.
     */
    override fun getRecyclerView(): RecyclerView {
        return binding.rvPhoto
    }

    fun onMention() {
        MentionManager.get().createInstance(mMentionTag)
        binding.etContent.setOnTextChangedListener(object : TopicEditText.OnChangeTextListener {
            @SuppressLint("SetTextI18n")
            override fun onTextChanged(s: CharSequence, start: Int, count: Int) {
                // Each edit is reported to MentionManager so it can keep its stored mention ranges
                // in line with the text.
                MentionManager.get().onTextChanged(false, mMentionTag, start, count, s.toString())
            }

            // Each change cancels the pending runUrl and schedules it again, so only the last
            // change within the delay runs it. The delay is 1300 ms when the text is longer than 5
            // characters and 500 ms otherwise. For example, empty text hides the card after 500
            // ms.
            override fun afterTextChanged(editable: CharSequence) {
                binding.rlUrl.removeCallbacks(runUrl)
                if (!editable.isNullOrEmpty() && editable.toString().length > 5) {
                    binding.rlUrl.postDelayed(runUrl, 1300)
                } else {
                    binding.rlUrl.postDelayed(runUrl, 500)
                }
            }
        })
        // On DEL key-down, the result of onDeleteClick decides whether the key is consumed. Every
        // other key returns false and keeps its normal handling.
        binding.etContent.setOnKeyListener { _, keyCode, event ->
            if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                val index = binding.etContent.selectionStart
                MentionManager.get().onDeleteClick(mMentionTag, binding.etContent, index)
            } else {
                false
            }
        }
    }

    // Looks up the first link in the text and shows or hides its preview card
    val runUrl = Runnable {
        val content = binding.etContent.getTextStr()
        val url = StringUtils.getFirstLink(content)
        if (!TextUtils.isEmpty(url)) {
            // A cached URL is rebound at once, with no network call.
            if (cacheLinkMap.contains(url)) {
                link = cacheLinkMap[url]
                bindLinkInfo()
            } else {
                // The lookup runs in lifecycleScope. A null result or a failure clears link and
                // slides the card down over 300 ms.
                HttpAppRequest.urlValidate(mActivity.lifecycleScope, url, {
                    if (it != null) {
                        cacheLinkMap[url] = it
                        link = it
                        bindLinkInfo()
                    } else {
                        link = null
                        binding.rlUrl.animTopToBtmHide(300L) {}
                    }
                }, { _, _ ->
                    link = null
                    binding.rlUrl.animTopToBtmHide(300L) {}
                })
            }
        } else {
            // Text with no link clears the preview, so publishing then sends an empty link.
            link = null
            binding.rlUrl.animTopToBtmHide(300L) {}
        }
    }

    /**
     * Only shows the card: it slides in over 300 ms with the favicon, title and description.
     * Hiding is left to runUrl.
     */
    fun bindLinkInfo() {
        if (link != null) {
            binding.rlUrl.animBtmToTopShow(300L) {}
            ImageLoadUtils.loadImage(
                mActivity,
                link?.favicon,
                binding.rivUrlLogo
            )
            binding.tvUrlTitle.text = link?.title
            binding.tvUrlContent.text = link?.description
        }
    }

    fun bindEmoji() {
        // The emoji panel is an 8-column grid with 8 dp spacing.
        binding.rvEmoji.layoutManager = GridLayoutManager(mActivity, 8)
        binding.rvEmoji.addItemDecoration(
            GridSpacingItemDecoration(8, DisplayUtils.dp2px(mActivity, 8f), true)
        )
        val adapter = EmojiAdapter()
        binding.rvEmoji.adapter = adapter
        adapter.submitList(
            EmojiDataUtils.get().getList()
        )
        // The tapped emoji's text is inserted at the cursor, and the etContent filters then apply
        // to it.
        adapter.setOnItemClickListener { _, _, position ->
            val data = adapter.items[position]
            val emoji = (data as EmojiBean).emoji
            val index = binding.etContent.selectionStart
            binding.etContent.text?.insert(index, emoji)
        }
    }

    /**
     * A height above 40 is taken to mean the keyboard is showing, and the emoji panel is hidden so
     * the two never stay open together.
     */
    override fun onCallKeyboardHeight(height: Int) {
        super.onCallKeyboardHeight(height)
        if (height > 40) {
            if (binding.rvEmoji.visibility == View.VISIBLE) {
                binding.rvEmoji.visibility = View.GONE
            }
        }
    }

    override fun getViewBind(inflater: LayoutInflater): ActivityMomentPushBinding {
        return ActivityMomentPushBinding.inflate(inflater)
    }

    /**
     * Binds each emoji's icon resource into item_emoji_list; a null item falls back to resource 0.
     */
    inner class EmojiAdapter : BaseQuickAdapter<EmojiBean, QuickViewHolder>() {
        override fun onCreateViewHolder(
            context: Context,
            parent: ViewGroup,
            viewType: Int
        ): QuickViewHolder {
            return QuickViewHolder(R.layout.item_emoji_list, parent)
        }

        override fun onBindViewHolder(
            holder: QuickViewHolder,
            position: Int,
            item: EmojiBean?
        ) {
            holder.setImageResource(R.id.ivIcon, item?.icon ?: 0)
        }
    }

}
