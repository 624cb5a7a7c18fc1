/*
 * Turns a TextView's current text into clickable rich text for web links, @mentions and topics,
 * then writes the result back into the view. Each entry point sets LinkMovementMethod so clicks
 * reach the spans and copies the text into a SpannableStringBuilder. It then runs processLinks
 * first: existing URLSpans are rewrapped, then bare URLs are found by regex. After that it runs
 * one mention strategy, chosen by overload: server-given positions, a list of user names with a
 * regex fallback, or a plain regex. Most passes after the link pass skip ranges that already hold
 * a ClickableSpan, so the link pass wins where ranges overlap. A link click goes to handleLink
 * first, and a false result falls back to an ACTION_VIEW intent.
 */
package io.token.talk.base.module.etx

import android.content.Intent
import android.net.Uri
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.TextPaint
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.text.style.URLSpan
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.blankj.utilcode.util.LogUtils
import com.raldazo.im.model.UserInfo
import io.token.talk.base.business.network.entity.moment.MomentAtUser
import io.token.talk.base.business.network.entity.moment.MomentTopicSection
import io.token.talk.base.module.R
import java.util.regex.Pattern

/**
 * 拦截并处理TextView中已有URLSpan的点击事件
 *
 * @param handleLink 处理链接的回调，返回true表示已处理，false表示需要使用默认处理方式
 */
fun TextView.linkIntercept(
    handleLink: (url: String) -> Boolean
) {
    // 设置LinkMovementMethod以使链接可点击
    movementMethod = LinkMovementMethod.getInstance()

    // The copy keeps the current spans so each URLSpan's range and flags can be read and replaced;
    // the view's text is reassigned only if at least one URLSpan was found.
    val spannableText = SpannableStringBuilder(text)

    // 处理现有的URLSpan
    val urlSpans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
    if (urlSpans.isNotEmpty()) {
        for (span in urlSpans) {
            // Start, end and flags are captured before removeSpan, because after removal the span
            // no longer reports its position.
            val start = spannableText.getSpanStart(span)
            val end = spannableText.getSpanEnd(span)
            val flags = spannableText.getSpanFlags(span)
            val url = span.url

            // 创建新的ClickableSpan替换原来的URLSpan
            val newSpan = object : ClickableSpan() {
                // For http/https URLs the callback gets the first chance and the browser intent
                // runs only when it returns false; for any other scheme only the callback runs,
                // and its return value is ignored.
                override fun onClick(view: View) {
                    // 只处理URL类型的链接
                    if (url.startsWith("http://") || url.startsWith("https://")) {
                        // 如果处理回调返回false，则使用系统默认行为打开链接
                        if (!handleLink(url)) {
                            // startActivity throws when no app can handle the URI
                            // (ActivityNotFoundException), so the failure is caught and logged
                            // instead of crashing on click.
                            try {
                                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                                context.startActivity(intent)
                            } catch (e: Exception) {
                                LogUtils.e("TextView", "无法打开链接: $url", e)
                            }
                        }
                    } else {
                        // 对于非URL类型的内容（如@用户或话题），调用回调处理
                        handleLink(url)
                    }
                }

                // super applies the paint's link colour and underline; both are then overridden to
                // an underline-free link in the TextView's default link colour.
                override fun updateDrawState(ds: TextPaint) {
                    super.updateDrawState(ds)
                    ds.isUnderlineText = false
                    ds.color = linkTextColors.defaultColor
                }
            }

            // 移除原始span并设置新的span
            spannableText.removeSpan(span)
            // The original flags are reused so the replacement behaves like the removed span at
            // its edges.
            spannableText.setSpan(newSpan, start, end, flags)
        }

        // 设置处理后的文本
        text = spannableText
    }
}


/**
 * Variant for server-supplied topic and mention positions; because links are processed first, a
 * topic or mention range that overlaps a link is left unclickable.
 */
fun TextView.applyLinkText(
    topic: List<MomentTopicSection>?,
    atUser: List<MomentAtUser>?,
    handleLink: (url: String) -> Boolean = { false },
    handleTopic: (topic: String) -> Unit = {},
    handleAt: (atUser: String) -> Unit = {}
) {
    // 设置LinkMovementMethod以使链接可点击
    movementMethod = LinkMovementMethod.getInstance()

    // Characters are never changed by the passes below, only spans, so offsets from topic and
    // atUser still index the same text.
    val spannableText = SpannableStringBuilder(text)

    // 处理URL链接和查找并处理URL
    processLinks(this, spannableText, handleLink)

    // 处理话题和@用户
    processTopicsAndUsers(this, spannableText, topic, atUser, handleTopic, handleAt)

    // 设置处理后的文本
    text = spannableText
}

/**
 * Variant that finds mentions by regex alone; unlike the other mention passes, setAtUserClickable
 * does not skip ranges that already carry a link span.
 */
fun TextView.applyLinkText(
    handleLink: (url: String) -> Boolean = { false },
    handleAt: (atUser: String) -> Unit = {}
) {
    // 设置LinkMovementMethod以使链接可点击
    movementMethod = LinkMovementMethod.getInstance()

    val spannableText = SpannableStringBuilder(text)

    // 处理URL链接和查找并处理URL
    processLinks(this, spannableText, handleLink)

    // 处理@用户
    setAtUserClickable(this, spannableText, handleAt)

    // 设置处理后的文本
    text = spannableText
}

fun TextView.applyLinkText(
    atUsers: List<UserInfo>?,
    handleLink: (url: String) -> Boolean = { false },
    handleAt: (atUser: String) -> Unit = {}
) {
    // 设置LinkMovementMethod以使链接可点击
    movementMethod = LinkMovementMethod.getInstance()

    val spannableText = SpannableStringBuilder(text)

    // 处理URL链接和查找并处理URL
    processLinks(this, spannableText, handleLink)

    // 处理基于atUsers列表的用户名匹配
    processUsernameMatching(this, spannableText, atUsers, handleAt)

    // 设置处理后的文本
    text = spannableText
}

/**
 * 处理链接和URL
 */
private fun processLinks(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    handleLink: (url: String) -> Boolean
) {
    // 处理现有的URLSpan
    val urlSpans = spannableText.getSpans(0, spannableText.length, URLSpan::class.java)
    // Existing URLSpans are rewrapped before bare-URL detection runs, so the detection pass sees
    // them as ClickableSpans and leaves their ranges alone.
    for (span in urlSpans) {
        val start = spannableText.getSpanStart(span)
        val end = spannableText.getSpanEnd(span)
        val flags = spannableText.getSpanFlags(span)
        val url = span.url

        // 创建新的ClickableSpan替换原来的URLSpan
        val newSpan = object : ClickableSpan() {
            // Same click rule as in linkIntercept: http/https goes to the callback and then to an
            // ACTION_VIEW fallback, while other schemes go only to the callback.
            override fun onClick(view: View) {
                // 只处理URL类型的链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    // 如果处理回调返回false，则使用系统默认行为打开链接
                    if (!handleLink(url)) {
                        try {
                            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                            // startActivity uses the TextView's own context, so the intent
                            // launches from whatever context the view was inflated with.
                            textView.context.startActivity(intent)
                        } catch (e: Exception) {
                            LogUtils.e("TextView", "无法打开链接: $url", e)
                        }
                    }
                } else {
                    // 对于非URL类型的内容（如@用户或话题），调用回调处理
                    handleLink(url)
                }
            }

            // Draws the link without an underline in the TextView's default link colour, matching
            // the spans made by findAndProcessUrls.
            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = textView.linkTextColors.defaultColor
            }
        }

        // 移除原始span并设置新的span
        spannableText.removeSpan(span)
        spannableText.setSpan(newSpan, start, end, flags)
    }

    // 自动检测文本中的URL
    findAndProcessUrls(textView, spannableText, handleLink)
}

/**
 * 查找并处理文本中的URL
 */
private fun findAndProcessUrls(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    handleLink: (url: String) -> Boolean
) {
    // The text is snapshotted once; setting spans doesn't alter characters, so matcher offsets
    // stay valid on spannableText.
    val text = spannableText.toString()
    val pattern =
        Pattern.compile("(https?://[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=]+)|(?<![@\\w])([\\w\\-]+(?:\\.[\\w\\-]+)+(?:[:\\d]+)?(?:/[\\w\\-._~:/?#\\[\\]@!$&'()*+,;=]*)?)")
    val matcher = pattern.matcher(text)

    while (matcher.find()) {
        val startPos = matcher.start()
        val endPos = matcher.end()

        // 获取匹配的URL
        var url = matcher.group()

        // 检查该位置是否已经有其他Span（避免与@用户点击冲突）
        val existingSpans = spannableText.getSpans(startPos, endPos, ClickableSpan::class.java)
        // getSpans returns spans that overlap the range, so any match touching a rewrapped URLSpan
        // is skipped entirely.
        if (existingSpans.isNotEmpty()) {
            continue // 如果该位置已有Span，跳过
        }

        // 如果URL没有协议头，添加https://
        if (!url.startsWith("http://") && !url.startsWith("https://")) {
            if (isValidDomain(url)) {
                url = "https://$url"
            } else {
                continue
            }
        }

        // 创建一个final变量供ClickableSpan使用
        val finalUrl = url

        // 创建ClickableSpan
        val urlSpan = object : ClickableSpan() {
            // finalUrl already has its scheme, so there is no scheme check here, unlike the
            // rewrapped URLSpans.
            override fun onClick(view: View) {
                // 如果处理回调返回false，则使用系统默认行为打开链接
                if (!handleLink(finalUrl)) {
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(finalUrl))
                        textView.context.startActivity(intent)
                    } catch (e: Exception) {
                        LogUtils.e("TextView", "无法打开链接: $finalUrl", e)
                    }
                }
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false
                ds.color = textView.linkTextColors.defaultColor
            }
        }

        // 设置Span
        spannableText.setSpan(urlSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

        // 添加链接颜色
        val colorSpan = ForegroundColorSpan(textView.linkTextColors.defaultColor)
        // The foreground colour span is added alongside the ClickableSpan, so the link colour
        // applies to the range through both spans.
        spannableText.setSpan(colorSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 验证URL是否有效
 */
private fun isValidDomain(url: String): Boolean {
    // Returns true if either the whole token matches the domain regex or its last dot-suffix is in
    // commonTlds. For example, "readme.txt" passes the regex because any suffix of two or more
    // letters is allowed; "my_site.com" fails the regex because of the underscore but passes on
    // "com"; "v1.2" fails both.
    try {
        // 域名格式正则
        val domainPattern =
            Regex("^(?:[a-zA-Z0-9](?:[a-zA-Z0-9-]{0,61}[a-zA-Z0-9])?\\.)+[a-zA-Z]{2,}(?:\\.[a-zA-Z]{2,})*(?::\\d{1,5})?(?:/.*)?$")
        // 常见域名后缀列表
        val commonTlds = setOf(
            "com", "cn", "org", "net", "edu", "gov", "mil", "int",
            "co", "io", "me", "tv", "cc", "biz", "info", "name", "pro",
            "museum", "app", "dev", "ai", "cloud", "online", "store",
            "site", "tech", "xyz", "top", "vip", "shop", "club", "fun",
            "wang", "link", "work", "live"
        )

        // 提取域名后缀部分
        val host = url.removePrefix("www.")
            .substringAfterLast(".")
            .substringBefore(":")
            .substringBefore("/")

        // 验证URL格式
        if (!domainPattern.matches(url) && !commonTlds.contains(host.lowercase())) {
            // The suffix is taken after the last dot anywhere in the token, path included. So
            // "a_b.com/x.y" yields "y", fails both checks and returns false.
            return false
        }

        return true
    } catch (e: Exception) {
        // Any exception while checking counts as an invalid domain, so the caller leaves that
        // token as plain text.
        return false
    }
}

/**
 * 设置@用户的可点击处理
 */
private fun setAtUserClickable(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    handleClick: (String) -> Unit
) {
    // 使用正则表达式匹配@用户（@后面跟着字母、数字、下划线或中文）
    val pattern = Pattern.compile("@[\\w\\u4e00-\\u9fa5]+")
    // Matching runs on textView.text rather than spannableText; offsets line up because
    // spannableText was copied from it and only spans have changed since. In Java, \w is ASCII
    // letters, digits and underscore, so "@张三abc," yields "张三abc".
    val matcher = pattern.matcher(textView.text)

    while (matcher.find()) {
        val start = matcher.start()
        val end = matcher.end()
        // 提取用户名（去掉@符号）
        val username =
            textView.text.subSequence(start + 1, end).toString()

        // 创建可点击的span
        val clickableSpan = object : ClickableSpan() {
            // The callback receives the name without the leading "@".
            override fun onClick(widget: View) {
                handleClick(username)
            }

            override fun updateDrawState(ds: TextPaint) {
                super.updateDrawState(ds)
                ds.isUnderlineText = false  // 可以取消下划线
                // Colour comes from the R.color.color_link resource rather than the TextView's
                // link colours used for URLs.
                ds.color = ContextCompat.getColor(
                    textView.context, R.color.color_link
                )  // 可以设置文字颜色
            }
        }

        // 应用可点击的span
        spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
    }
}

/**
 * 处理用户名匹配
 */
private fun processUsernameMatching(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    atUsers: List<UserInfo>?,
    handleAt: (atUser: String) -> Unit
) {
    // The same snapshot is reused for every user, which is valid because only spans are added.
    val text = spannableText.toString()
    var hasProcessedNames = false

    // 首先尝试使用atUsers列表进行匹配
    if (atUsers != null && atUsers.isNotEmpty()) {
        // Users are processed in list order, and each match skips ranges already claimed, so an
        // earlier user wins an overlap with a later one. Null or empty names are ignored.
        for (user in atUsers) {
            val userName = user.userName
            if (userName != null && userName.isNotEmpty()) {
                val atName = "@$userName"
                // 获取该用户名在文本中的所有出现位置
                val matchedCount =
                    matchAndSetClickable(textView, spannableText, text, atName, userName, handleAt)
                // One match from any user is enough to suppress the regex fallback. A null or
                // empty list, or names found only inside claimed ranges, leads to the fallback.
                if (matchedCount > 0) {
                    hasProcessedNames = true
                }
            }
        }
    }

    // 如果基于atUsers的匹配没有找到任何用户名，则尝试使用正则表达式匹配
    if (!hasProcessedNames) {
        matchWithRegex(textView, spannableText, text, handleAt)
    }
}

/**
 * 匹配并设置可点击
 */
private fun matchAndSetClickable(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    text: String,
    atName: String,
    userName: String,
    handleAt: (atUser: String) -> Unit
): Int {
    // 获取该用户名在文本中的所有出现位置
    var startIndex = 0
    // Scans with indexOf for non-overlapping occurrences. For "hi @Ann and @Ann" with "@Ann": it
    // finds 3 (end 7), resumes at 7, finds 12 (end 16), then stops, and returns 2.
    var matchedCount = 0
    while (true) {
        val foundIndex = text.indexOf(atName, startIndex)
        if (foundIndex == -1) break

        val endIndex = foundIndex + atName.length

        // 检查该位置是否已经有其他Span（避免冲突）
        val existingSpans = spannableText.getSpans(foundIndex, endIndex, ClickableSpan::class.java)
        // A blocked occurrence still advances startIndex past itself, so the loop can't spin on
        // the same index.
        if (existingSpans.isNotEmpty()) {
            // 如果该位置已有Span，跳过
            startIndex = endIndex
            continue
        }

        // 应用用户点击处理
        setUserClickableSpan(
            textView,
            spannableText,
            foundIndex,
            endIndex,
            userName,
            handleAt
        )
        matchedCount++
        startIndex = endIndex

    }
    // Only spans actually set are counted; skipped occurrences don't count.
    return matchedCount
}

/**
 * 使用正则表达式匹配@用户名
 */
private fun matchWithRegex(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    text: String,
    handleAt: (atUser: String) -> Unit
) {
    // Group 1 captures the name after "@" from letters, digits, underscore and the CJK block; the
    // span covers the "@" too.
    val regexPattern = Pattern.compile("@([\\w\\u4e00-\\u9fa5_]+)(?=\\s|$|[^\\w\\u4e00-\\u9fa5_])")

    val matcher = regexPattern.matcher(text)

    while (matcher.find()) {
        val startPos = matcher.start()
        val endPos = matcher.end()
        val userName = matcher.group(1) ?: ""

        // 检查该位置是否已经有其他Span（避免冲突）
        val existingSpans = spannableText.getSpans(startPos, endPos, ClickableSpan::class.java)
        // Matches that overlap a link or a name-list span are skipped, so the fallback never
        // stacks a second ClickableSpan.
        if (existingSpans.isNotEmpty()) {
            // 如果该位置已有Span，跳过
            continue
        }

        // 应用用户点击处理
        setUserClickableSpan(
            textView,
            spannableText,
            startPos,
            endPos,
            userName,
            handleAt
        )
    }
}

/**
 * 设置用户可点击的Span
 */
private fun setUserClickableSpan(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    startPos: Int,
    endPos: Int,
    userName: String,
    handleAt: (atUser: String) -> Unit
) {
    // 设置@用户名的颜色
    val colorSpan = ForegroundColorSpan(
        ContextCompat.getColor(
            textView.context, R.color.color_link
        )
    )
    // Colour is applied both through this ForegroundColorSpan and through the ClickableSpan's draw
    // state, using the same resource colour.
    spannableText.setSpan(colorSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

    // 创建可点击的span
    val clickableSpan = object : ClickableSpan() {
        override fun onClick(widget: View) {
            // The callback receives the name text, not a user id.
            handleAt(userName)
        }

        override fun updateDrawState(ds: TextPaint) {
            super.updateDrawState(ds)
            ds.isUnderlineText = false  // 可以取消下划线
            ds.color = ContextCompat.getColor(
                textView.context, R.color.color_link
            )  // 可以设置文字颜色
        }
    }

    // 应用可点击的span
    spannableText.setSpan(clickableSpan, startPos, endPos, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
}

/**
 * 处理话题和@用户
 */
private fun processTopicsAndUsers(
    textView: TextView,
    spannableText: SpannableStringBuilder,
    topic: List<MomentTopicSection>?,
    atUser: List<MomentAtUser>?,
    handleTopic: (topic: String) -> Unit,
    handleAt: (atUser: String) -> Unit
) {
    // 处理话题
    topic?.let { topicList ->
        if (topicList.isNotEmpty()) {
            // Each topic carries its own start and end; text between them is not checked against
            // topicItem.content.
            for (topicItem in topicList) {
                val start = topicItem.start
                val end = topicItem.end
                // Ranges starting below 0 or ending past the text are skipped silently rather than
                // clamped.
                if (start >= 0 && end <= spannableText.length) {
                    // 检查该位置是否已经有其他Span（避免冲突）
                    val existingSpans =
                        spannableText.getSpans(start, end, ClickableSpan::class.java)
                    // A topic is styled only when no link or earlier topic span overlaps it; later
                    // topics that overlap an earlier one are dropped.
                    if (existingSpans.isEmpty()) {
                        // 设置话题颜色
                        val colorSpan = ForegroundColorSpan(
                            ContextCompat.getColor(
                                textView.context, R.color.color_link
                            )
                        )
                        spannableText.setSpan(colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)

                        // 创建可点击的span
                        val clickableSpan = object : ClickableSpan() {
                            override fun onClick(widget: View) {
                                // The click passes topicItem.content, not the characters shown in
                                // the range.
                                handleTopic(topicItem.content)
                            }

                            // This override removes only the underline and leaves colour handling
                            // to super.
                            override fun updateDrawState(ds: TextPaint) {
                                super.updateDrawState(ds)
                                ds.isUnderlineText = false  // 可以取消下划线
                            }
                        }

                        // 应用可点击的span
                        spannableText.setSpan(clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                }
            }
        }
    }

    // 处理@用户
    atUser?.let { userList ->
        if (userList.isNotEmpty()) {
            // Topics are applied before mentions, so a mention range that overlaps a topic is
            // skipped.
            for (userItem in userList) {
                val start = userItem.start
                val end = userItem.end
                if (start >= 0) {
                    try {
                        // This bound accepts end up to length + 1. An end of exactly length + 1
                        // passes here, but setSpan then throws on the colour span before anything
                        // is set. The catch below prints the stack trace and moves on to the next
                        // user.
                        if (end <= spannableText.length + 1) {
                            // 检查该位置是否已经有其他Span（避免冲突）
                            val existingSpans =
                                spannableText.getSpans(start, end, ClickableSpan::class.java)
                            if (existingSpans.isEmpty()) {
                                // 设置@用户颜色
                                val colorSpan = ForegroundColorSpan(
                                    ContextCompat.getColor(
                                        textView.context, R.color.color_link
                                    )
                                )
                                spannableText.setSpan(
                                    colorSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )

                                // 创建可点击的span
                                val clickableSpan = object : ClickableSpan() {
                                    override fun onClick(widget: View) {
                                        // Mentions from this path report user_code to handleAt, or
                                        // an empty string when it is null, unlike the name-based
                                        // variants, which pass the display name.
                                        val userCode = userItem.user_code
                                        handleAt(userCode ?: "")
                                    }

                                    override fun updateDrawState(ds: TextPaint) {
                                        super.updateDrawState(ds)
                                        ds.isUnderlineText = false  // 可以取消下划线
                                    }
                                }

                                // 应用可点击的span
                                spannableText.setSpan(
                                    clickableSpan, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
                                )
                            }
                        }
                    } catch (e: Exception) {
                        // A failure for one mention is printed and the loop continues, so the
                        // other mentions and topics stay clickable.
                        e.printStackTrace()
                    }
                }
            }
        }
    }
}
