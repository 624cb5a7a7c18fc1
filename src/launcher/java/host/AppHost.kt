package host

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import io.token.talk.base.business.sp.SpTokenTalkUtils
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper
import standin.StandIns
import java.io.File
import java.time.Duration

/**
 * Host support (Robolectric), not app code: does what the device and the user's servers do for the
 * app. It runs the stand-in servers on loopback, points the app's API host setting and the IM SDK's
 * server setting at them, launches the manifest's launcher activity and brings up every activity
 * the app itself starts, and destroys each once it has finished or its task is cleared. It opens no
 * screen and makes no data of its own.
 */
object AppHost {
    /** One pair of stand-in servers for the whole run. */
    val standIns: StandIns by lazy { StandIns.start() }

    val app: Application get() = ApplicationProvider.getApplicationContext()

    /** The activities brought up in this app and not yet destroyed. */
    private val shown = mutableListOf<ActivityController<out Activity>>()

    /** Points the app at the stand-ins: the IM server setting and the API host the app keeps. */
    fun connect() {
        System.setProperty("jim.server.url", standIns.imUrl)
        SpTokenTalkUtils.setApiHost(standIns.apiBaseUrl)
    }

    /** Starts the app from its launcher icon. */
    fun launch(): Activity {
        connect()
        val intent = app.packageManager.getLaunchIntentForPackage(app.packageName)!!
        return show(intent)
    }

    /** Brings up the activity an intent names or that its filters pick, as the system does. */
    fun show(intent: Intent): Activity {
        val name = intent.component?.className ?: app.packageManager.resolveActivity(intent, 0)!!.activityInfo.name
        val type = Class.forName(name).asSubclass(Activity::class.java)
        // As the system does, a task started clear has its earlier activities finished and destroyed first.
        if (intent.flags and Intent.FLAG_ACTIVITY_CLEAR_TASK != 0) shown.toList().forEach { it.get().finish(); destroy(it) }
        return Robolectric.buildActivity(type, intent).setup().also { shown += it }.get()
    }

    /**
     * Lets the app run (its main looper in app time, its background work in real time) and brings up
     * each activity it starts, until it starts none for [quiet] of app time. Returns the screens in
     * the order they came up.
     */
    fun follow(first: Activity?, quiet: Duration = Duration.ofSeconds(8), onScreen: (Activity) -> Unit = {}): List<Activity> {
        val screens = mutableListOf<Activity>()
        first?.let { screens += it; onScreen(it) }
        var idle = Duration.ZERO
        while (idle < quiet) {
            run(Duration.ofMillis(250))
            val next = shadowOf(app).nextStartedActivity
            if (next == null) {
                idle += Duration.ofMillis(250)
            } else {
                idle = Duration.ZERO
                val screen = show(next)
                screens += screen
                onScreen(screen)
            }
        }
        return screens
    }

    /** Recreates a shown activity from the state it saves, as the system does on a rotation; returns the new one. */
    fun recreate(activity: Activity): Activity = shown.single { it.get() === activity }.recreate().get()

    /** Runs the main looper for [time] of app time, giving background threads real time as well. */
    fun run(time: Duration) {
        var left = time.toMillis()
        shown.removeAll { it.get().application !== app }   // screens of an app an earlier test made
        while (left > 0) {
            Thread.sleep(20)
            ShadowLooper.idleMainLooper(minOf(left, 50L), java.util.concurrent.TimeUnit.MILLISECONDS)
            // As the system does, a finished activity is destroyed (which stops what its lifecycle holds).
            shown.filter { it.get().isFinishing }.forEach(::destroy)
            left -= 50
        }
    }

    private fun destroy(screen: ActivityController<out Activity>) {
        shown -= screen
        screen.pause().stop().destroy()
    }

    /** Runs until [done] holds or [timeout] of app time has passed. */
    fun runUntil(timeout: Duration = Duration.ofSeconds(20), done: () -> Boolean): Boolean {
        var waited = 0L
        while (!done()) {
            if (waited >= timeout.toMillis()) return false
            run(Duration.ofMillis(100))
            waited += 100
        }
        return true
    }

    /** The texts a user can see on the activity and on its shown dialogs. */
    fun visibleTexts(activity: Activity): List<String> {
        val texts = mutableListOf<String>()
        collect(activity.window.decorView, texts)
        ShadowDialog.getShownDialogs().filter { it.isShowing }.forEach { d -> d.window?.decorView?.let { collect(it, texts) } }
        return texts
    }

    private fun collect(view: View, texts: MutableList<String>) {
        if (!view.isShown) return
        if (view is TextView && view.text.isNotBlank()) texts += view.text.toString().trim()
        if (view is ViewGroup) for (i in 0 until view.childCount) collect(view.getChildAt(i), texts)
    }

    /** Writes a PNG of the activity's window. */
    fun capture(activity: Activity, file: File) {
        val view = activity.window.decorView
        if (view.width == 0 || view.height == 0) return
        val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(bitmap))
        file.parentFile?.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
    }
}
