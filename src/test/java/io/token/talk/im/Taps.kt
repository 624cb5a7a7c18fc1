package io.token.talk.im

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.raldazo.im.model.Conversation
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterTalk
import io.token.talk.im.activity.GroupSettingActivity
import io.token.talk.im.conversation.ConversationActivity
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Taps, for the chat side's tests. */
object Taps {
    /**
     * Waits out the app's guard against a second tap on the same view within 500 ms
     * (FastClickUtils), as a user's next tap on it would come later.
     */
    fun waitBeforeTappingAgain() = Thread.sleep(600)

    /** Opens the group's chat and, through its title bar's right button, the group's details. */
    fun openGroupDetails(gid: String): GroupSettingActivity {
        RouterTalk.conversationActivity(gid, Conversation.ConversationType.GROUP.value)
        val chat = AppFlows.opened() as ConversationActivity
        AppHost.run(Duration.ofSeconds(1))
        AppFlows.click(chat, R.id.rLayoutRight)
        return AppFlows.opened() as GroupSettingActivity
    }

    /** Taps the clickable view (or the nearest clickable parent) of the shown text [text] under [root]. */
    fun tapText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no view shows \"$text\"")
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: error("nothing clickable around \"$text\"")).performClick()
    }

    /** Long-presses the long-clickable view (or the nearest such parent) of the shown text [text] under [root]. */
    fun longPressText(root: View, text: String) {
        var view: View? = find(root, text) ?: error("no view shows \"$text\"")
        while (view != null && !view.isLongClickable) view = view.parent as? View
        (view ?: error("nothing long-clickable around \"$text\"")).performLongClick()
    }

    /** Chooses messages in [chat] as a user does: Select in the long-press menu of [first], then the tick of each of [others]. */
    fun chooseMessages(chat: Activity, first: String, vararg others: String) {
        longPressText(chat.window.decorView, first)
        AppHost.run(Duration.ofMillis(500))
        tapText(shadowOf(AppHost.app).latestPopupWindow.contentView, "Select")
        AppHost.run(Duration.ofMillis(300))
        for (text in others) {
            messageRow(chat, text).findViewById<View>(R.id.ivSelect).performClick()
            AppHost.run(Duration.ofMillis(300))
        }
    }

    /** The message row (a child of [chat]'s message list) that shows [text]. */
    fun messageRow(chat: Activity, text: String): View {
        val list = chat.findViewById<RecyclerView>(R.id.rvList)
        return (0 until list.childCount).map { list.getChildAt(it) }.first { find(it, text) != null }
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString() == text) return view
        if (view is ViewGroup) for (i in 0 until view.childCount) find(view.getChildAt(i), text)?.let { return it }
        return null
    }
}
