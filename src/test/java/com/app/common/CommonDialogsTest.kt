/*
 * Runs under Robolectric against a started FragmentActivity and checks three dialogs. AlertDialog
 * must show its title and content and run the confirm callback. AlertSheetDialog must report the
 * index and action of a tapped row and then close. ProgressDialogFragment must show its content
 * label and go away on dismiss. Each test performs a real click or dismiss, then idles the main
 * looper so that posted work runs before the assertions.
 */
package com.app.common

import android.os.Bundle
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.bt.dialog.BaseDialogFragment
import com.app.common.dialog.AlertDialog
import com.app.common.dialog.AlertSheetDialog
import com.app.common.dialog.SheetItemColor
import com.app.common.widget.progress.ProgressDialogFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class CommonDialogsTest {
    /**
     * JUnit creates a new instance of the class for each test, so every test gets a fresh
     * activity.
     */
    private val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()

    @Test
    fun alertDialogShowsItsTextsAndConfirms() {
        var confirmed = false
        val alert = AlertDialog(activity).setTitle("Leave group").setContent("History stays on this phone.")
            .setBtnConfirm("Leave") { confirmed = true }
        alert.show()
        val dialog = ShadowDialog.getLatestDialog()
        assertTrue(dialog.isShowing)
        assertEquals("Leave group", dialog.findViewById<TextView>(R.id.titleTv).text.toString())
        assertEquals("History stays on this phone.", dialog.findViewById<TextView>(R.id.contentTv).text.toString())
        dialog.findViewById<TextView>(R.id.confirmBtn).performClick()
        // Drains posted main-looper work so that the effects of the click are in place before the
        // asserts.
        ShadowLooper.idleMainLooper()
        assertTrue(confirmed)
        assertFalse(alert.isShow)
    }

    @Test
    fun sheetItemReportsItsPositionAndAction() {
        var position = -1
        var deleted = false
        AlertSheetDialog(activity).setTitle("Message")
            .addSheetItem("Copy", null)
            .addSheetItem("Delete", SheetItemColor.Red) { deleted = true }
            .setItemClickListener { position = it }
            .show()
        val dialog = ShadowDialog.getLatestDialog()
        val rows = dialog.findViewById<android.widget.LinearLayout>(R.id.layoutContent)
        // There is one row per addSheetItem call; the title is not among the children of
        // layoutContent.
        assertEquals(2, rows.childCount)
        rows.getChildAt(1).findViewById<TextView>(R.id.tvSheet).performClick()
        // Positions are zero-based, so the second row, Delete, reports 1.
        assertEquals(1, position)
        assertTrue(deleted)
        assertFalse(dialog.isShowing)
    }

    @Test
    fun progressDialogShowsItsLabelAndGoes() {
        val progress = BaseDialogFragment.showDialog(activity, ProgressDialogFragment::class.java,
            Bundle().apply { putString("content", "Signing…") }) as ProgressDialogFragment
        ShadowLooper.idleMainLooper()
        assertTrue(progress.isShowing())
        assertEquals("Signing…", progress.dialog!!.findViewById<TextView>(R.id.tvLabel).text.toString())
        progress.dismiss()
        ShadowLooper.idleMainLooper()
        // isAdded being false shows the fragment was removed from the manager, not just hidden.
        assertFalse(progress.isAdded)
    }
}
