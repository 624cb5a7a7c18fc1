/*
 * Stores two wallets in WalletRepository and checks the selected wallet, the order, mnemonic
 * lookup, importing an existing wallet again, recording the signed-in user and deleting by id.
 * Each insert selects the wallet it adds. getAll lists the newest first, and getFirstWallet
 * returns the oldest. Finally the rows are read from a copy of the database file to check each
 * field a later start would see.
 */
package io.token.talk.base.business.realm.repository

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.realm.Realm
import io.realm.RealmConfiguration
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.network.entity.account.LoginUser
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmWallet
import io.token.talk.base.business.wallet.WalletHelper
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class WalletRepositoryTest {
    @Test
    fun walletsAreStoredSelectedSignedInAndDeletedAndSurviveAReopen() {
        val repo = WalletRepository.get()
        val first = WalletHelper.createWallet()
        val second = WalletHelper.createWallet()
        repo.insert(first) {}
        Thread.sleep(5) // a wallet's key is its creation time
        repo.insert(second) {}

        // The wallet inserted last is the selected one.
        assertEquals(second.address, repo.getSelectWallet()!!.address)
        assertEquals(listOf(second.address, first.address), repo.getAll().map { it.address })
        // The lookup uses a lowercased address while the stored address is in checksum case, so
        // matching ignores case.
        assertEquals(first.mnemonic, repo.getWalletMnemonic(first.address.lowercase()))
        assertEquals(first.address, repo.getFirstWallet()!!.address)
        // checkWallet is true for the mnemonic of a stored wallet.
        assertTrue(repo.checkWallet(second.mnemonic))

        // Importing a stored wallet again selects it and adds no row.
        repo.insert(WalletHelper.createWallet(first.mnemonic)) {}
        assertEquals(2, repo.getAll().size)
        assertEquals(first.address, repo.getSelectWallet()!!.address)
        // The reopened row shows user_code stored as userId, username as name, and loginState set
        // to SUCCESS.
        repo.update(first.address, LoginUser().apply { user_code = "100001"; username = "Alice"; im_token = "im-1" })

        val secondId = repo.getWalletByAddress(second.address)!!.id
        repo.deleteWalletById(secondId)
        // Once deleted, the id finds no wallet and the wallet's mnemonic is no longer recognised.
        assertNull(repo.getSelectWalletById(secondId))
        assertFalse(repo.checkWallet(second.mnemonic))

        val stored = reopened().where(RmWallet::class.java).findAll()
        assertEquals(1, stored.size)
        with(stored.first()) {
            assertEquals(first.address, address)
            assertEquals(first.solAddress, solAddress)
            assertEquals(first.mnemonic, mnemonic)
            assertEquals(first.privateKey, privateKey)
            // first is still selected, since importing it again selected it before second was
            // deleted.
            assertTrue(select)
            assertEquals("100001", userId)
            assertEquals("Alice", name)
            assertEquals(LoginStateEnum.SUCCESS.code, loginState)
        }
    }

    /** A new Realm instance over a copy of the app's database file, as the next start of the app reads it. */
    private fun reopened(): Realm {
        val dir = AppHost.app.filesDir
        File(dir, "token_talk.realm.json").copyTo(File(dir, "reopened.realm.json"), overwrite = true)
        return Realm.getInstance(RealmConfiguration.Builder().name("reopened.realm")
            .schemaVersion(RealmManager.SCHEMA_VERSION).build())
    }
}
