/*
 * Follows a share from the in-app browser to the system chooser. The More button opens a sheet
 * that names the page's host, and its fourth tile brings up a share sheet with a session list.
 * That sheet's first tile, More, starts a chooser wrapping a plain send intent with the page as
 * https. Each sheet is found as the latest dialog, and item() reads tiles from whichever grid that
 * dialog holds.
 */
package io.token.talk.base.module.dialog

import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMain
import io.token.talk.base.module.web.WebIntent
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ShareDialogTest {
    @Test
    fun aPageSharedFromTheBrowserGoesToTheSystemShareSheet() {
        AppFlows.signIn()
        RouterMain.mainActivity()
        AppFlows.opened()
        val page = AppHost.standIns.api.shareUrl("group", "100001")
        WebIntent.goH5Title(page)
        val web = AppFlows.opened()

        web.findViewById<View>(R.id.ivMore).performClick()
        assertTrue(AppHost.runUntil { dialogText(R.id.tvBrowser) == "127.0.0.1" })
        // The fourth tile of the browser sheet leads to the dialog with the session list.
        item(3).performClick()
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.rvSession) != null })
        // Lets pending work run before cdInfo's visibility is read.
        AppHost.run(Duration.ofMillis(300))
        // cdInfo stays hidden when a web page is shared.
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById<View>(R.id.cdInfo).visibility)
        val more = item(0)
        assertEquals(web.getString(R.string.more), more.findViewById<TextView>(R.id.tvItem).text.toString())

        more.performClick()
        // The chooser is only recorded as started, so its intent can be inspected directly.
        val chooser = shadowOf(AppHost.app).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        // The chooser carries the actual send intent in EXTRA_INTENT.
        val send = chooser.getParcelableExtra(Intent.EXTRA_INTENT, Intent::class.java)!!
        assertEquals(Intent.ACTION_SEND, send.action)
        assertEquals(page.replace("http://", "https://"), send.getStringExtra(Intent.EXTRA_TEXT))
    }

    /**
     * Text of a view in the latest dialog, or null when there is no dialog or no such view, so
     * runUntil can poll it.
     */
    private fun dialogText(id: Int) = ShadowDialog.getLatestDialog()?.findViewById<TextView>(id)?.text?.toString()

    /** The tile at [position] of the shown sheet's grid. */
    private fun item(position: Int): View {
        val dialog = ShadowDialog.getLatestDialog()
        // The browser sheet holds rvBrowserMore and the share sheet holds rvList; when the first
        // is missing the lookup gives null and the elvis tries the second.
        val grid = dialog.findViewById<RecyclerView>(R.id.rvBrowserMore) ?: dialog.findViewById(R.id.rvList)
        // The tile must already be laid out, or the lookup returns null and the !! throws.
        return grid.findViewHolderForAdapterPosition(position)!!.itemView
    }
}
