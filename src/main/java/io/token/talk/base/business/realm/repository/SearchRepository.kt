/*
 * Keeps a per-type search history in Realm with at most one entry per content and type after each
 * insert. insert deletes a matching entry (content compared case-insensitively) before writing a
 * new one, so repeating a search moves it to the top of getList, which sorts by datetime newest
 * first. The Realm instance is fetched lazily from RealmManager on first use.
 */
package io.token.talk.base.business.realm.repository

import android.text.TextUtils

import com.app.common.utils.DateUtils

import io.realm.Case
import io.realm.Sort
import io.token.talk.base.business.enums.SearchEnum
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmSearch

class SearchRepository {

    private val realm by lazy { RealmManager.get().realm }

    fun insert(type: SearchEnum, content: String, onCallback: ()->Unit) {
        // Empty content writes nothing but still calls onCallback, so callers always get their
        // callback.
        if (TextUtils.isEmpty(content)) {
            onCallback()
            return
        }
        delete(type, content)
        realm.executeTransaction {
            val rmSearch = RmSearch().apply {
                // The id is the current time in milliseconds.
                id = DateUtils.currentTimeMillis()
                this.content = content
                datetime = DateUtils.getTimeStamp()
                this.type = type.code
            }
            it.insertOrUpdate(rmSearch)
            // The callback runs inside the transaction block, before it commits.
            onCallback()
        }
    }
    fun delete(type: SearchEnum, content: String) {
        // Only the first matching entry is removed; the lookup runs before the transaction opens.
        val rmSearch = realm.where(RmSearch::class.java).equalTo("content", content, Case.INSENSITIVE).equalTo("type", type.code).findFirst()
        realm.executeTransaction {
            rmSearch?.deleteFromRealm()
        }
    }
    fun getList(type: SearchEnum): List<RmSearch> {
        return realm.where(RmSearch::class.java).equalTo("type", type.code).sort("datetime", Sort.DESCENDING).findAll()
    }
    fun deleteAll(type: SearchEnum) {
        val searchList = realm.where(RmSearch::class.java).equalTo("type", type.code).findAll()
        realm.executeTransaction {
            searchList?.deleteAllFromRealm()
        }
    }
    companion object {
        private var mInstance: SearchRepository? = null
        /**
         * Private; callers go through get(), which is synchronized as well.
         */
        private fun getInstance(): SearchRepository? {
            if (mInstance == null) {
                synchronized(SearchRepository::class.java) {
                    if (mInstance == null) {
                        mInstance = SearchRepository()
                    }
                }
            }
            return mInstance
        }
        @Synchronized
        fun get(): SearchRepository {
            return getInstance()!!
        }
    }
}
