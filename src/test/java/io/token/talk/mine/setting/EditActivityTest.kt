/*
 * Opens the edit screen from the nickname row of Account information and expects the field to
 * start with the current user's name. After the field is cleared with the delete icon, saving
 * should show the please-enter-content toast and leave the screen open.
 */
package io.token.talk.mine.setting

import android.widget.EditText
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.AppFlows
import io.token.talk.base.module.arouter.RouterMine
import io.token.talk.base.module.TokenTalkUtils
import io.token.talk.mine.R
import io.token.talk.mine.Screens
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class EditActivityTest {
    @Test
    fun theEditScreenStartsWithTheCurrentTextAndRefusesAnEmptyOne() {
        AppFlows.signIn()
        RouterMine.accountInformationActivity()
        val info = AppFlows.opened()
        AppFlows.click(info, R.id.rlNickName)
        val edit = AppFlows.opened() as EditActivity
        val field = edit.findViewById<EditText>(R.id.etContent)
        assertEquals(TokenTalkUtils.getUserMine()!!.username, field.text.toString())

        AppFlows.click(edit, R.id.ivDelete)
        assertEquals("", field.text.toString())
        Screens.tap(edit, edit.getString(R.string.save))
        assertEquals(edit.getString(R.string.please_enter_content), Screens.lastToast())
        // A screen that is not finishing shows the empty name was refused before any result went
        // back.
        assertFalse(edit.isFinishing)
    }
}
