/*
 * Checks the shared helpers in com.app.common against fixed inputs and their exact expected
 * outputs. The helpers covered are duration text, link and host parsing, MD5 and hex conversion,
 * numeric input filters and repeat-click guards. Each test calls the static helpers directly and
 * needs no screen. The application context is needed only for formatSecond's text.
 */
package com.app.common

import android.text.SpannedString
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.app.common.etx.getMd5
import com.app.common.etx.toHexByteArray
import com.app.common.etx.toHexString
import com.app.common.utils.ClickDoubleUtil
import com.app.common.utils.DateUtils
import com.app.common.utils.FastClickUtils
import com.app.common.utils.InputFilterIntMinMax
import com.app.common.utils.InputFilterMinMax
import com.app.common.utils.InputFilterNum
import com.app.common.utils.StringUtils
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class CommonRulesTest {
    /**
     * The application context comes from the Robolectric runner, and DateUtils.formatSecond takes
     * it to build its unit text.
     */
    private val context = ApplicationProvider.getApplicationContext<android.content.Context>()

    @Test
    fun durationsAreSpelledByTheirLargestUnits() {
        assertEquals("59s", DateUtils.formatSecond(context, 59))
        // 65 s is 60 + 5, so the result is one minute and five seconds.
        assertEquals("1min5s", DateUtils.formatSecond(context, 65))
        // 3700 s is 3600 + 100, which gives 1h and 1min. The leftover 40 s is not shown once hours
        // are present.
        assertEquals("1h1min", DateUtils.formatSecond(context, 3700))
        // 90061 s is 86400 + 3600 + 60 + 1, which gives 1d1h1min. The last second is dropped.
        assertEquals("1d1h1min", DateUtils.formatSecond(context, 90061))
        // A zero duration is shown as minutes and seconds only, with no hours field.
        assertEquals("00:00", DateUtils.getDuration(0))
        assertEquals("01:02:05", DateUtils.getDuration(3725))
        // 100 h is 360000 s, more than two hour digits can hold, so the result is clamped to
        // 99:59:59.
        assertEquals("99:59:59", DateUtils.getDuration(100 * 3600))
    }

    @Test
    fun linksAndHostsAreReadFromText() {
        assertEquals("https://gateway.ipfs.io/ipfs/Qm1", StringUtils.parseIPFS("ipfs://Qm1"))
        // Any host with an /ipfs/ path is moved onto the same gateway.
        assertEquals("https://gateway.ipfs.io/ipfs/Qm2", StringUtils.parseIPFS("https://x.io/ipfs/Qm2"))
        assertEquals("example.com", StringUtils.getHost("https://www.example.com/a"))
        // The link ends before the comma, while the query string stays part of it.
        assertEquals("https://example.com/a?b=1", StringUtils.getFirstLink("see https://example.com/a?b=1, then"))
        assertTrue(StringUtils.isHttpUrl("http://example.com"))
        assertFalse(StringUtils.isHttpUrl("example.com"))
    }

    @Test
    fun hashesAndHexRoundTrip() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", "abc".getMd5())
        // Each pair of hex digits becomes one byte, so "0aff10" gives three bytes.
        val bytes = "0aff10".toHexByteArray()
        // Passing true adds the 0x prefix, and the digits come back in lower case.
        assertEquals("0x0aff10", bytes.toHexString(true))
    }

    @Test
    fun amountFiltersKeepTwoDecimalsWithinTheRange() {
        val filter = InputFilterMinMax(0f, 100f)
        // These calls follow Android's InputFilter contract: null accepts the typed text, "" drops
        // it, and any other string replaces it. Typing 0 after 5 gives 50, which is within 0..100.
        assertNull(filter.filter("0", 0, 1, SpannedString("5"), 1, 1))
        // 1 after 10 would make 101, which is above the maximum of 100.
        assertEquals("", filter.filter("1", 0, 1, SpannedString("10"), 2, 2))
        // A third decimal such as 1.253 is refused.
        assertEquals("", filter.filter("3", 0, 1, SpannedString("1.25"), 4, 4))
        // A point typed into an empty field is dropped here.
        assertEquals("", filter.filter(".", 0, 1, SpannedString(""), 0, 0))
        // A 0 typed into an empty field is replaced by "0.", so the next key starts the decimals.
        assertEquals("0.", filter.filter("0", 0, 1, SpannedString(""), 0, 0))
        val fromTen = InputFilterMinMax(10f, 100f)
        // 5 is below the minimum of 10 but is still accepted, since more digits can follow.
        assertNull(fromTen.filter("5", 0, 1, SpannedString(""), 0, 0))
        assertNull(fromTen.filter("0", 0, 1, SpannedString("5"), 1, 1))
        // 501 is above the maximum, so the key is dropped.
        assertEquals("", fromTen.filter("1", 0, 1, SpannedString("50"), 2, 2))
        val wholeFromTen = InputFilterIntMinMax(10f, 100f)
        // The whole-number filter also lets a prefix below the minimum through.
        assertNull(wholeFromTen.filter("5", 0, 1, SpannedString(""), 0, 0))
        assertEquals("", wholeFromTen.filter("1", 0, 1, SpannedString("50"), 2, 2))
        val numbers = InputFilterNum()
        // A second decimal point is dropped.
        assertEquals("", numbers.filter(".", 0, 1, SpannedString("1.2"), 3, 3))
        // InputFilterNum accepts the 5 by returning the source itself, not null.
        assertEquals("5", numbers.filter("5", 0, 1, SpannedString("1.2"), 3, 3))
    }

    @Test
    fun quickRepeatsOfOneClickAreDropped() {
        // The first click with id 101 is never counted as fast.
        assertFalse(FastClickUtils.isFastClick(101))
        // An immediate repeat of the same id is counted as fast.
        assertTrue(FastClickUtils.isFastClick(101))
        // Id 102 has its own history, so its first click passes.
        assertFalse(FastClickUtils.isFastClick(102))
        // The first call only records the time, which lets the next call count as a double click.
        ClickDoubleUtil.isDouble()
        assertTrue(ClickDoubleUtil.isDouble())
    }
}
