/*
 * Records search terms through SearchRepository under a SearchEnum kind and checks the history's
 * rules. Terms match without regard to case and the latest spelling wins, the empty term is not
 * kept, the newest term comes first and each kind keeps its own list. Deletes are checked by kind
 * and term, and the stored rows are read back from a copy of the database file.
 */
package io.token.talk.base.business.realm.repository

import androidx.test.ext.junit.runners.AndroidJUnit4
import host.AppHost
import io.realm.Realm
import io.realm.RealmConfiguration
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmSearch
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import java.io.File

@RunWith(AndroidJUnit4::class)
class SearchRepositoryTest {
    @Test
    fun searchHistoryKeepsEachTermOnceNewestFirstPerKindAndSurvivesAReopen() {
        val repo = SearchRepository.get()
        var done = 0
        // "ALICE" replaces "alice" and "" is dropped, so five inserts leave three terms.
        for (term in listOf("alice", "bob", "carol", "ALICE", "")) {
            repo.insert(SearchEnum.ALL, term) { done++ }
            Thread.sleep(5) // a term's key and time are the insert's millisecond
        }
        repo.insert(SearchEnum.DAO, "uniswap") {}
        // The callback runs for all five calls, including the empty term that is not stored.
        assertEquals(5, done)
        assertEquals(listOf("ALICE", "carol", "bob"), repo.getList(SearchEnum.ALL).map { it.content })

        // Deleting "Bob" removes "bob", so delete also ignores case.
        repo.delete(SearchEnum.ALL, "Bob")
        assertEquals(listOf("ALICE", "carol"), repo.getList(SearchEnum.ALL).map { it.content })

        val stored = reopened().where(RmSearch::class.java).findAll()
        assertEquals(setOf("ALICE" to SearchEnum.ALL.code, "carol" to SearchEnum.ALL.code, "uniswap" to SearchEnum.DAO.code),
            stored.map { it.content to it.type }.toSet())

        // deleteAll clears only the ALL kind, and the DAO term stays.
        repo.deleteAll(SearchEnum.ALL)
        assertTrue(repo.getList(SearchEnum.ALL).isEmpty())
        assertEquals(listOf("uniswap"), repo.getList(SearchEnum.DAO).map { it.content })
    }

    /** A new Realm instance over a copy of the app's database file, as the next start of the app reads it. */
    private fun reopened(): Realm {
        val dir = AppHost.app.filesDir
        // Overwrites any earlier copy, then opens it as reopened.realm with the app's
        // SCHEMA_VERSION.
        File(dir, "token_talk.realm.json").copyTo(File(dir, "reopened.realm.json"), overwrite = true)
        return Realm.getInstance(RealmConfiguration.Builder().name("reopened.realm")
            .schemaVersion(RealmManager.SCHEMA_VERSION).build())
    }
}
