package io.token.talk.base.module.dialog.receive

import android.graphics.drawable.BitmapDrawable
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.test.ext.junit.runners.AndroidJUnit4
import cn.bingoogolapple.qrcode.core.BGAQRCodeUtil
import host.AppHost
import io.token.talk.AppFlows
import io.token.talk.base.module.R
import io.token.talk.base.module.arouter.RouterWallet
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.shadows.ShadowDialog

@RunWith(AndroidJUnit4::class)
class ReceiveDialogTest {
    @Test
    fun receiveListsTheWalletsAddressesAndShowsTheChosenOneWithItsQrCode() {
        val wallet = AppFlows.signIn()
        RouterWallet.walletActivity()
        val screen = AppFlows.opened()
        screen.findViewById<View>(io.token.talk.wallet.R.id.tvReceive).performClick()
        assertTrue(AppHost.runUntil { rows().size == 2 })
        val root = ShadowDialog.getLatestDialog().window!!.decorView
        assertEquals(mapOf("Ethereum" to wallet.address, "Solana" to wallet.solAddress),
            rows().associate { text(it, R.id.tvName) to text(it, R.id.tvAddress) })

        rows().first { text(it, R.id.tvName) == "Solana" }.findViewById<View>(R.id.ivQrcode).performClick()
        assertTrue(AppHost.runUntil { root.findViewById<TextView>(R.id.tvShowAddress)?.text?.isNotEmpty() == true })
        assertEquals(wallet.solAddress, text(root, R.id.tvShowAddress))
        // Robolectric's legacy graphics (the only kind it has on Linux Arm) keep no drawn pixels, so the
        // code is checked as the 200 dp picture the screen puts there, not read back.
        assertTrue(AppHost.runUntil { qrCode(root)?.width == BGAQRCodeUtil.dp2px(screen, 200f) })
    }

    /** The address rows the dialog's list shows. */
    private fun rows(): List<View> {
        val found = mutableListOf<View>()
        fun walk(v: View) {
            if (v.findViewById<View>(R.id.ivQrcode) == null) return
            if (v.id == R.id.ivQrcode) return
            val own = (v as? ViewGroup)?.let { g -> (0 until g.childCount).map(g::getChildAt) } ?: emptyList()
            if (own.any { it.id == R.id.ivQrcode }) found += v else own.forEach(::walk)
        }
        ShadowDialog.getLatestDialog()?.window?.decorView?.let(::walk)
        return found
    }

    /** The picture the page shows for the address. */
    private fun qrCode(root: View) = (root.findViewById<ImageView>(R.id.ivQrCode)?.drawable as? BitmapDrawable)?.bitmap

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
}
