/*
 * Checks that an EditText whose only filter is CustomLengthFilter cuts set, appended and replaced
 * text to a weighted length. It keeps the longest prefix that fits and refuses additions once the
 * field is full.
 */
package io.token.talk.base.business.widget

import android.text.InputFilter
import android.widget.EditText
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith

/** A text field limited as the notice and profile editors limit theirs: ASCII counts 1, other characters 2. */
@RunWith(AndroidJUnit4::class)
class CustomLengthFilterTest {
    /**
     * Each call builds a fresh field, so cases do not share text or filter state.
     */
    private fun field(max: Int) = EditText(ApplicationProvider.getApplicationContext()).apply {
        filters = arrayOf<InputFilter>(CustomLengthFilter(max))
    }

    @Test
    fun textIsCutAtTheWeightedLimit() {
        val f = field(5)
        // abc中文 weighs 3+2+2=7 against 5, so only abc中 (exactly 5) is kept, and the later d,
        // making 6, is dropped.
        f.setText("abc中文")
        assertEquals("abc中", f.text.toString())
        f.text.append("d")
        assertEquals("abc中", f.text.toString())

        val g = field(5)
        g.setText("ab")
        // With 2 used, 中 fits but 中文 would need 4, so one character survives; x then fills the
        // fifth unit.
        g.text.append("中文字")
        assertEquals("ab中", g.text.toString())
        g.text.append("x")
        assertEquals("ab中x", g.text.toString())
    }

    @Test
    fun typingOverASelectionFreesItsLength() {
        val f = field(4)
        f.setText("abcd")
        // A replacement is measured after the replaced range's weight is freed, so four ASCII
        // letters may replace four others in a full field.
        f.text.replace(0, 4, "wxyz")
        assertEquals("wxyz", f.text.toString())
        // Removing bc frees 2 of the 4 units, which 中 takes back: w, 中 and z weigh 1+2+1=4.
        f.text.replace(1, 3, "中")
        assertEquals("w中z", f.text.toString())
    }
}
