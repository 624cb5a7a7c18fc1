/*
 * Checks the pay-password dialog opened by TokenTalkUtils.checkWalletPwd by typing digits as real
 * key events into its SplitEditText. A wrong six-digit entry shows the wrong-password message and
 * keeps the dialog open. Deleting every digit hides the message, and the stored password then runs
 * the callback once and dismisses the dialog.
 */
package io.token.talk.base.module

import android.view.KeyEvent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.base.business.sp.SpTokenTalkUtils
import io.token.talk.base.business.widget.SplitEditText
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLooper

@RunWith(AndroidJUnit4::class)
class CheckWalletPwdTest {
    @Test
    fun aWrongPayPasswordIsRefusedAndTheRightOneAccepted() {
        // The stored pay password is the value the dialog compares against, so it is set before
        // the dialog opens.
        SpTokenTalkUtils.setPayPassword("135790")
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        var passed = 0
        TokenTalkUtils.checkWalletPwd(activity, { passed++ })
        ShadowLooper.idleMainLooper()
        val dialog = ShadowDialog.getLatestDialog()
        val field = dialog.findViewById<SplitEditText>(R.id.setPwd)
        val error = dialog.findViewById<TextView>(R.id.tvError)

        // Differs only in its last digit; the check runs once six digits are typed, with no
        // confirm button pressed.
        type(field, "135791")
        assertEquals(View.VISIBLE, error.visibility)
        assertEquals(activity.getString(R.string.input_pwd_wrong), error.text.toString())
        assertEquals(0, passed)
        assertTrue(dialog.isShowing)

        // Six deletes empty the six-digit field, which turns the error INVISIBLE again, keeping
        // its layout space.
        repeat(6) { press(field, KeyEvent.KEYCODE_DEL) }
        assertEquals(View.INVISIBLE, error.visibility)
        type(field, "135790")
        // The main looper is drained before the callback count and the dialog state are read.
        ShadowLooper.idleMainLooper()
        assertEquals(1, passed)
        assertFalse(dialog.isShowing)
    }

    /**
     * Digits only: each character maps to its key code by offset, e.g. '5' gives KEYCODE_0 + 5.
     */
    private fun type(field: View, digits: String) = digits.forEach { press(field, KeyEvent.KEYCODE_0 + (it - '0')) }

    /**
     * Sends a down and an up event, as a key tap produces both.
     */
    private fun press(field: View, code: Int) {
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_DOWN, code))
        field.dispatchKeyEvent(KeyEvent(KeyEvent.ACTION_UP, code))
    }
}
