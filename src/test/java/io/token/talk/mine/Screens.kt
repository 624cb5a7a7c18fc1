package io.token.talk.mine

import android.app.Activity
import android.content.Context
import android.content.ContextWrapper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.main.MainActivity
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import org.robolectric.shadows.ShadowToast
import java.time.Duration

/** A user's taps and reading of the screens, and the system's part in them (results, started activities), for the Mine tests. */
object Screens {
    /** The main screen, opened as StartActivity opens it for a signed-in wallet, on its Mine tab. */
    fun mineTab(): MainActivity {
        RouterMain.mainActivity()
        val main = AppFlows.opened() as MainActivity
        AppFlows.click(main, io.token.talk.main.R.id.tvMine)
        return main
    }

    /**
     * The simple name of the activity the app asks to start next, without bringing it up (for a
     * screen of another area that only has to be opened), or null when it starts none.
     */
    fun started(): String? {
        AppHost.run(Duration.ofMillis(500))
        return shadowOf(AppHost.app).nextStartedActivity?.component?.className?.substringAfterLast('.')
    }

    /** The view [id] on the topmost shown dialog that has it. */
    fun <T : View> inDialog(id: Int): T =
        ShadowDialog.getShownDialogs().filter { it.isShowing }.asReversed().firstNotNullOfOrNull { it.findViewById<T>(id) }
            ?: error("no shown dialog has view $id")

    /** The activity's window and the windows of the dialogs it shows. */
    private fun windows(activity: Activity): List<View> = listOf(activity.window.decorView) +
        ShadowDialog.getShownDialogs().filter { it.isShowing && owner(it.context) === activity }.mapNotNull { it.window?.decorView }

    private fun owner(context: Context): Activity? = when (context) {
        is Activity -> context
        is ContextWrapper -> owner(context.baseContext)
        else -> null
    }

    /** The texts a user sees on the activity and on the dialogs it shows (not those of screens beneath it). */
    fun texts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        fun collect(view: View) {
            if (!view.isShown) return
            if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
            if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i))
        }
        windows(activity).forEach(::collect)
        return texts
    }

    /** Taps the view that shows [text] (a row, a button, a menu entry) on the activity or a dialog it shows. */
    fun tap(activity: Activity, text: String) {
        val label = windows(activity).asReversed().firstNotNullOfOrNull { find(it, text) } ?: error("nothing shows \"$text\"")
        var view: View? = label
        while (view != null && !view.hasOnClickListeners()) view = view.parent as? View
        (view ?: error("\"$text\" is not clickable")).performClick()
    }

    private fun find(view: View, text: String): View? {
        if (!view.isShown) return null
        if (view is TextView && view.text.toString().trim() == text) return view
        if (view is ViewGroup) for (i in view.childCount - 1 downTo 0) find(view.getChildAt(i), text)?.let { return it }
        return null
    }

    /** The text of the toast shown last (the Toaster stand-in shows its text in a custom view). */
    fun lastToast(): String? {
        ShadowLooper.idleMainLooper()
        val view = ShadowToast.getLatestToast()?.view ?: return null
        return ((view.findViewById<View>(android.R.id.message) ?: view) as? TextView)?.text?.toString()
    }

    /** Hands the result [opened] finished with to [caller], as the system does for startActivityForResult. */
    fun returnResult(caller: Activity, opened: Activity) {
        check(opened.isFinishing) { "${opened.javaClass.simpleName} has not finished" }
        shadowOf(caller).receiveResult(opened.intent, shadowOf(opened).resultCode, shadowOf(opened).resultIntent)
    }
}
