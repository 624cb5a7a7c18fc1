/*
 * Sets up an EditText as the app sets up its amount field and feeds it single keys or whole pasted
 * strings. The test checks the text left in the field afterwards. It covers two decimals at most,
 * one point, digits only, a leading point turned into 0., no leading zeros, all-or-nothing paste,
 * and free deletion.
 */
package io.token.talk.base.business.filter

import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import io.token.talk.base.business.etx.setNumFilter
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** The amount field as the app sets it up (EditText.setNumFilter), typed into key by key or pasted into. */
@RunWith(AndroidJUnit4::class)
class CashierInputFilterTest {
    /**
     * setNumFilter installs the app's amount filters on a fresh field.
     */
    private fun amountField() = EditText(ApplicationProvider.getApplicationContext()).apply { setNumFilter() }

    private fun typed(keys: String): String {
        val field = amountField()
        // Each key is inserted at the cursor. A field that has not yet placed its cursor may
        // report -1, so the position is raised to 0.
        for (key in keys) field.text.insert(field.selectionEnd.coerceAtLeast(0), key.toString())
        return field.text.toString()
    }

    /**
     * The whole string is inserted in one edit at the given position, which the filters see as a
     * single paste.
     */
    private fun pasted(into: String, text: String, at: Int = into.length): String {
        val field = amountField()
        field.setText(into)
        field.text.insert(at, text)
        return field.text.toString()
    }

    @Test
    fun typingKeepsAPlainAmountWithTwoDecimals() {
        // The 5 would be a third decimal, so it is dropped and 12.34 remains.
        assertEquals("12.34", typed("12.345"))
        // The second point is dropped, so 1.2 then 3 gives 1.23.
        assertEquals("1.23", typed("1.2.3"))
        // The letter a and the minus sign are dropped, leaving only the digits.
        assertEquals("12", typed("1a2-"))
        // A leading point turns into "0.", so the 5 follows as the first decimal.
        assertEquals("0.5", typed(".5"))
        assertEquals("0", typed("00"))
        // After a leading 0, only a point is taken, so the 5 is dropped.
        assertEquals("0", typed("05"))
        assertEquals("0.05", typed("0.05"))
    }

    @Test
    fun pastingIsTakenWholeOrNotAtAll() {
        assertEquals("3.14", pasted("", "3.14"))
        // A paste with three decimals is refused as a whole, not cut down to 3.14.
        assertEquals("", pasted("", "3.145"))
        // A pasted point into a number that already has one is refused, leaving 1.5.
        assertEquals("1.5", pasted("1.5", ".2"))
        assertEquals("1.5", pasted("1.5", ".", at = 0))
        // A digit pasted before the number is taken, since 21.5 is still a valid amount.
        assertEquals("21.5", pasted("1.5", "2", at = 0))
    }

    @Test
    fun deletingIsAlwaysAllowed() {
        val field = amountField()
        field.setText("0.25")
        // Deleting the leading 0 leaves ".25", which the filters would not allow to be typed.
        field.text.delete(0, 1)
        assertEquals(".25", field.text.toString())
    }
}
