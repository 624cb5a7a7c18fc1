/*
 * Checks that a code typed into the prompt opened from the about screen reaches that screen. Four
 * taps on the logo bring up the prompt, eight digits are typed as key events, and confirming opens
 * the settings screen and closes the prompt.
 */
package io.token.talk.base.module.dialog

import android.view.KeyEvent
import android.view.View
import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.mine.setting.AppSetActivity
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class InputContentDialogTest {
    @Test
    fun theCodeTypedIntoThePromptReachesTheScreenThatAsked() {
        AppFlows.signIn()
        RouterMine.aboutUsActivity()
        val about = AppFlows.opened()
        // Four taps on the logo bring up the prompt, which is awaited as a dialog holding
        // etContent.
        repeat(4) { about.findViewById<View>(io.token.talk.mine.R.id.logo).performClick() }
        assertTrue(AppHost.runUntil { ShadowDialog.getLatestDialog()?.findViewById<View>(R.id.etContent) != null })
        val dialog = ShadowDialog.getLatestDialog()

        val field = dialog.findViewById<EditText>(R.id.etContent)
        "66668888".forEach {
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_0 + (it - '0')))
            field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_0 + (it - '0')))
        }
        // Confirming sends the typed code to the about screen, which then opens AppSetActivity.
        dialog.findViewById<View>(R.id.tvConfirm).performClick()
        assertTrue(AppFlows.opened() is AppSetActivity)
        // The prompt is dismissed once the code has been handled.
        assertFalse(dialog.isShowing)
    }
}
