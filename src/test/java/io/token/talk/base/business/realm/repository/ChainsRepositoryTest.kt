/*
 * Fetches the chain list through HttpChainRequest, stores it with ChainsRepository and checks the
 * rules for replacing it. A new list replaces the stored chains, a list naming a chain twice is
 * refused, and null clears them. Inserts finish asynchronously, so each step waits with
 * AppHost.runUntil before reading back. reopened() opens a copy of the database file to check what
 * a later start would read.
 */
package io.token.talk.base.business.realm.repository

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.realm.Realm
import io.realm.RealmConfiguration
import io.token.talk.base.business.network.entity.wallet.Chains
import io.token.talk.base.business.network.request.HttpChainRequest
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmChains
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File
import java.time.Duration

@RunWith(AndroidJUnit4::class)
class ChainsRepositoryTest {
    @Test
    fun theServersChainsReplaceTheStoredOnesAndSurviveAReopen() {
        AppHost.connect()
        var served: List<Chains>? = null
        HttpChainRequest.chains(onSuccess = { served = it })
        assertTrue(AppHost.runUntil { served != null })
        val repo = ChainsRepository.get()

        repo.insert(served)
        // The served list holds two chains, ids 1 and 501, as the lookups below show.
        assertTrue(AppHost.runUntil { repo.getChains()?.size == 2 })
        val sol = repo.getChainById(501)!!
        assertEquals("Solana", sol.name)
        assertFalse(sol.supported_eip1559)
        assertEquals(sol.public_rpc, sol.rpc_url)
        assertTrue(repo.getChainById(1)!!.supported_eip1559)

        // A list naming one chain twice is refused whole: the stored chains stay.
        repo.insert(served!! + served!!.first())
        // A refused insert changes nothing there is to wait for, so the host just runs for one
        // second before the count is checked.
        AppHost.run(Duration.ofSeconds(1))
        assertEquals(2, repo.getChains()?.size)

        // Inserting only chain 1 removes chain 501, so an insert replaces the stored list rather
        // than merging into it.
        repo.insert(served!!.filter { it.chain_id == 1L })
        assertTrue(AppHost.runUntil { repo.getChainById(501) == null })

        val stored = reopened().where(RmChains::class.java).findAll()
        assertEquals(listOf(1L), stored.map { it.id })
        // min_gas_fee is stored as the string "21000".
        assertEquals("21000", stored.first().min_gas_fee)
        assertEquals("Ethereum", stored.first().name)

        repo.insert(null)
        assertTrue(AppHost.runUntil { repo.getChains().isNullOrEmpty() })
        assertNull(repo.getChainById(1))
    }

    /** A new Realm instance over a copy of the app's database file, as the next start of the app reads it. */
    private fun reopened(): Realm {
        val dir = AppHost.app.filesDir
        // Overwrites any copy left by an earlier call, then opens it under the name reopened.realm
        // with the app's SCHEMA_VERSION.
        File(dir, "token_talk.realm.json").copyTo(File(dir, "reopened.realm.json"), overwrite = true)
        return Realm.getInstance(RealmConfiguration.Builder().name("reopened.realm")
            .schemaVersion(RealmManager.SCHEMA_VERSION).build())
    }
}
