/*
 * Renders one moment inside a vertical layout. It shows the text with tappable topics, mentions
 * and links, an optional link preview card, media as a single sized image or a grid of up to
 * three, and a translate row in detail mode. bind drives everything, and isSelected picks between
 * detail mode (full selectable text, translation) and list mode (six lines, taps open the details
 * screen). The isGoNext flag is set by open for one second, so the click handlers skip opening
 * details while a link tap is being handled. bind calls translation itself, so callers only need
 * bind.
 */
package io.token.talk.moment.widget

import android.annotation.SuppressLint
import android.content.Context
import android.text.InputFilter
import android.text.SpannableStringBuilder
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.LinearLayoutCompat
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.GridLayoutManager
import com.app.common.etx.onClick
import com.app.common.image.ImageLoadBuilder
import com.app.common.image.ImageLoadUtils
import com.app.common.image.ScaleType
import com.app.common.utils.ActivityUtils
import com.app.common.utils.DisplayUtils
import io.token.talk.base.business.AppConstant
import io.token.talk.base.business.network.entity.moment.MomentInfo
import io.token.talk.base.business.network.entity.moment.MomentIntent
import io.token.talk.base.business.network.request.HttpChatRequest
import io.token.talk.base.business.picture.PictureSelector
import io.token.talk.base.business.utils.AppUtil
import io.token.talk.base.business.widget.adapter.PhotoAdapter
import io.token.talk.base.business.widget.decoration.GridSpacingItemDecoration
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.arouter.RouterMoment
import io.token.talk.base.module.etx.applyLinkText
import io.token.talk.base.module.web.WebIntent
import io.token.talk.moment.databinding.LayoutMomentTextBinding
import io.token.talk.resource.emoji.EmojiInputFilter

class MomentTextView(
    var ctx: Context,
    attrs: AttributeSet
) : LinearLayoutCompat(ctx, attrs) {

    /**
     * Inflates the layout with this view as parent and attaches it, so the binding's views are
     * this view's own children for its whole life.
     */
    private var binding = LayoutMomentTextBinding.inflate(LayoutInflater.from(ctx), this, true)

    /**
     * A line count, not a character count: it is the list-mode maxLines and the line index for the
     * manual truncation in bind.
     */
    private val maxLength = 6

    /**
     * True during the one-second window after a link, topic or mention tap; the text, grid and
     * whole-view handlers check it before opening details.
     */
    private var isGoNext = false

    //打开
    fun open(
        onOpen: () -> Unit = {},
        onLinkClick: ((status: Boolean) -> Unit) = {},
    ) {
        // Repeated taps inside the window are ignored, so onOpen runs at most once per second.
        if (!isGoNext) {
            isGoNext = true
            onLinkClick.invoke(true)
            onOpen.invoke()
            // After 1000 ms the flag is cleared and onLinkClick gets false, ending the state it
            // was told about with true.
            binding.tvContent.postDelayed({
                isGoNext = false
                onLinkClick.invoke(false)
            }, 1000)
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    fun bind(
        moment: MomentInfo,
        isSelected: Boolean,
        onLinkClick: (status: Boolean) -> Unit = {}
    ) {
        // Set before the text is assigned, because TextView runs its filters when text is set.
        binding.tvContent.filters = arrayOf<InputFilter>(EmojiInputFilter(ctx))
        // Detail mode lifts the line cap. List mode caps at maxLength lines with no built-in
        // ellipsis; the post block below adds "..." by hand.
        if (isSelected) {
            binding.tvContent.maxLines = Int.MAX_VALUE
            binding.tvContent.ellipsize = TextUtils.TruncateAt.END // 省略号在末尾
        } else {
            binding.tvContent.maxLines = maxLength
            binding.tvContent.ellipsize = null
        }
        binding.tvContent.text = moment.content
        // 动态更改 TextView
        binding.tvContent.setTextIsSelectable(isSelected)  // 允许选择文本

        // In list mode a tap on plain text opens details, unless a link tap has just set isGoNext.
        binding.tvContent.onClick {
            if (!isSelected && !isGoNext) {
                RouterMoment.momentDetailsActivity(MomentIntent(moment))
            }
        }

        // 替换指定文本
        binding.tvContent.applyLinkText(
            moment.tags,
            moment.mention_users,
            handleLink = {
                open({
                    // Each handler routes through open, so the one-second isGoNext window stops
                    // the content click from also opening details on the same tap.
                    WebIntent.goH5Title(it)
                }, onLinkClick)
                true
            },
            handleTopic = {
                open({
                    RouterMoment.momentTopicActivity(it)
                }, onLinkClick)
            },
            handleAt = {
                open({
                    RouterMine.userCenterActivity(it)
                }, onLinkClick)
            }
        )
        // Manual truncation runs only in list mode.
        if (!isSelected) {
            // Posted so it runs after layout, when lineCount and layout reflect the new text.
            binding.tvContent.post {
                // 如果内容长度大于最大长度，则显示省略号
                if (binding.tvContent.lineCount > maxLength) {
                    // If the text has not been laid out yet, layout is null and the text stays
                    // uncut.
                    val layout = binding.tvContent.layout
                    if (layout != null) {
                        val fullText = binding.tvContent.text.toString()
                        // 获取最后一行（第 maxLength 行）结束的位置
                        val lineEnd = layout.getLineEnd(maxLength - 1)
                        // 检查该行结束位置是否在文本长度之内
                        if (lineEnd < fullText.length) {
                            // 如果该行结束时没有显示完所有文本，则添加省略号
                            val newText = SpannableStringBuilder(
                                binding.tvContent.text, 0, (lineEnd - 3).coerceAtLeast(0)
                            ).append("...")
                            // The cut keeps the spans of the text set above, so its topics,
                            // mentions and links stay tappable.
                            binding.tvContent.text = newText
                        }
                    }
                }
            }
        }

        // The preview card shows only when link_info exists and has a non-empty url and title.
        // Every other case hides the card. The favicon is shown at 44dp only when non-empty.
        if (moment.link_info != null) {
            if (!TextUtils.isEmpty(moment.link_info?.url)) {
                if (!TextUtils.isEmpty(moment.link_info?.title)) {
                    binding.llUrlContent.visibility = View.VISIBLE
                    binding.tvUrlTitle.text = moment.link_info?.title
                    binding.tvUrlDescription.text = moment.link_info?.description
                    binding.tvUrlContent.text = moment.link_info?.url
                    if (!TextUtils.isEmpty(moment.link_info?.favicon)) {
                        binding.rivUrlLogo.visibility = View.VISIBLE
                        ImageLoadUtils.loadImageSize(
                            ctx,
                            moment.link_info?.favicon,
                            binding.rivUrlLogo,
                            R.mipmap.default_photo,
                            DisplayUtils.dp2px(44f)
                        )

                    } else {
                        binding.rivUrlLogo.visibility = View.GONE
                    }
                } else {
                    binding.llUrlContent.visibility = View.GONE
                }
            } else {
                binding.llUrlContent.visibility = View.GONE
            }
        } else {
            binding.llUrlContent.visibility = View.GONE
        }

        // The listener is attached even when the card is hidden, and it opens the link's url in
        // the web page screen.
        binding.llUrlContent.onClick {
            WebIntent.goH5Title(moment.link_info?.url.toString())
        }
        //传入是不是详情
        translation(isSelected, moment.content.toString())
        // One item shows a single sized image. Two or more show a three-column grid of the first
        // three. Null or empty hides both.
        val list = moment.media_urls
        if (list != null && list.isNotEmpty()) {
            if (list.size == 1) {
                binding.rivImage.visibility = View.VISIBLE
                binding.rvImage.visibility = View.GONE
                val entity = list.first()
                if (entity.url.isNotEmpty()) {
                    binding.rivImage.visibility = View.VISIBLE
                    // The returned pair is used as dp for the view size and, doubled and
                    // truncated, as the requested load size.
                    val pair = ImageLoadUtils.adjustImageSize(entity.width.toFloat(), entity.height.toFloat())
                    val layoutParams =
                        binding.rivImage.layoutParams as LinearLayout.LayoutParams
                    layoutParams.width = DisplayUtils.dp2px(pair.first)
                    layoutParams.height = DisplayUtils.dp2px(pair.second)
                    binding.rivImage.layoutParams = layoutParams
                    val imageLoadBuilder = ImageLoadBuilder().build(
                        ctx, entity.url, binding.rivImage
                    ).setErrorIconId(
                        R.drawable.round_theme7_line_theme6_6_2
                    ).setPlaceholderId(R.drawable.round_theme7_line_theme6_6_2)
                        .setScaleType(ScaleType.FIT_XY)
                        .setSize(pair.first.toInt() * 2, pair.second.toInt() * 2)

                    // Positive sizes keep FIT_XY. Otherwise CENTER_CROP replaces the FIT_XY set on
                    // the builder above.
                    if (layoutParams.width > 0 && layoutParams.height > 0) {
                        imageLoadBuilder.setScaleType(ScaleType.FIT_XY)
                    } else {
                        imageLoadBuilder.setScaleType(ScaleType.CENTER_CROP)
                    }
                    ImageLoadUtils.load(imageLoadBuilder)
                    binding.rivImage.onClick {
                        // Tapping the single image opens the viewer for that one entity.
                        PictureSelector.look(entity)
                    }
                } else {
                    binding.rvImage.visibility = View.GONE
                }

            } else {
                binding.rivImage.visibility = View.GONE
                binding.rvImage.visibility = View.VISIBLE
                binding.rvImage.layoutManager = GridLayoutManager(ctx, 3)
                // bind runs again when the view is reused, and this check stops a second spacing
                // decoration from stacking on top of the first.
                val itemDecorationCount = binding.rvImage.itemDecorationCount
                // 如果没有添加自定义的 ItemDecoration，就添加一个
                if (itemDecorationCount == 0) {
                    binding.rvImage.addItemDecoration(
                        GridSpacingItemDecoration(
                            3, DisplayUtils.dp2px(ctx, 6f), false
                        )
                    )
                }
                // A fresh adapter is created on each bind, so no list state carries over from an
                // earlier moment.
                val mediaAdapter = PhotoAdapter()
                binding.rvImage.adapter = mediaAdapter

                // Only three thumbnails are shown, but a tap opens the viewer on the full list at
                // the tapped position.
                val momentMediaList = list.take(3)
                mediaAdapter.submitList(momentMediaList)
                mediaAdapter.setOnItemClickListener { _, _, position ->
                    PictureSelector.looks(list, position)
                }
                if (!isSelected) {
                    // In list mode, lifting a finger over empty grid space (no child under the
                    // point) opens details and consumes the event. Taps on items return false so
                    // the adapter's item click still runs.
                    binding.rvImage.setOnTouchListener { v, event ->
                        if (event.action == MotionEvent.ACTION_UP && !isGoNext) {
                            // 获取手指下的视图
                            val x = event.x
                            val y = event.y
                            val viewUnder = binding.rvImage.findChildViewUnder(x, y)
                            //点到 != null 代表点击到item了
                            if (viewUnder == null) {
                                RouterMoment.momentDetailsActivity(MomentIntent(moment))
                                true
                            } else {
                                false
                            }
                        } else {
                            false
                        }
                    }
                }

            }

        } else {
            binding.rivImage.visibility = View.GONE
            binding.rvImage.visibility = View.GONE
        }

        if (!isSelected) {
            // In list mode, a tap anywhere else on the view opens details, subject to the same
            // isGoNext check.
            this.onClick {
                if (!isSelected && !isGoNext) {
                    RouterMoment.momentDetailsActivity(MomentIntent(moment))
                }
            }
        }

    }

    //翻译
    @SuppressLint("SetTextI18n")
    fun translation(isSelected: Boolean, msg: String) {
        // Detail mode shows the translate row. Tapping the result copies its text, and tapping the
        // button translates msg into AppConstant.language on the top activity's lifecycleScope.
        binding.tvTranslationContent.filters = arrayOf<InputFilter>(EmojiInputFilter(ctx))
        if (isSelected) {
            binding.flTranslation.visibility = View.VISIBLE
            binding.tvTranslationContent.onClick {
                AppUtil.copy(
                    ctx, "text", binding.tvTranslationContent.text.toString()
                )
            }

            binding.tvTranslation.onClick {
                // The top activity supplies the coroutine scope and the strings and colors, and
                // with no activity the tap does nothing.
                val activity: FragmentActivity? = ActivityUtils.get().topActivity()
                if (activity !== null) {
                    // The button is swapped for the progress indicator during the request. Both
                    // callbacks hide the progress, and onFinish reveals the result text.
                    binding.tvTranslation.visibility = View.GONE
                    binding.progress.visibility = View.VISIBLE
                    HttpChatRequest.translate(
                        activity.lifecycleScope,
                        msg,
                        AppConstant.language,
                        onSuccess = { info ->
                            binding.progress.visibility = View.GONE
                            binding.tvTranslationContent.text =
                                activity.getString(R.string.translation) + " : " + info?.translated_text
                            binding.tvTranslationContent.setTextColor(
                                activity.getColor(
                                    R.color.color_theme1
                                )
                            )
                        },
                        onFail = { code, msg ->
                            binding.progress.visibility = View.GONE
                            binding.tvTranslationContent.text = msg
                            binding.tvTranslationContent.setTextColor(
                                activity.getColor(
                                    R.color.red
                                )
                            )
                        },
                        onFinish = {
                            binding.tvTranslationContent.visibility = View.VISIBLE
                        }
                    )
                }
            }

        } else {
            // List mode hides the whole translate row.
            binding.flTranslation.visibility = View.GONE
        }

    }

}
