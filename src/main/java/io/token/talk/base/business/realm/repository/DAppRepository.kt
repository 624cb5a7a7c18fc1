/*
 * Records the web links a user has opened as dApp history in Realm and lists them newest first.
 * Every history row has type 1. insertHistory reuses any row with the same URL, so each URL has at
 * most one entry, and opening it again only updates that entry's details and timestamp.
 */
package io.token.talk.base.business.realm.repository

import com.app.common.utils.DateUtils
import io.realm.Sort
import io.token.talk.base.business.network.entity.moment.MomentLinkInfo
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmDApp
import io.token.talk.base.business.utils.RandomUtil

/**
 * dApp
 */
class DAppRepository {

    private val TAG = "DAppRepository"
    private val realm by lazy { RealmManager.get().realm }

    fun insertHistory(info: MomentLinkInfo?) {
        // A null info writes nothing.
        if (null == info) {
            return
        }
        realm.executeTransaction { database ->
            val history = queryHistory(info.url.toString()) ?: RmDApp().apply {
                id = RandomUtil.randomId()
            }
            history.let {
                it.name = info.title
                it.logo = info.favicon
                it.url = info.url
                it.description = info.description
                // The label is set to an empty string each time.
                it.label = ""
                it.time = DateUtils.getTimeStamp()
                // Type 1 marks the row as history. Both queries filter on this value.
                it.type = 1
                database.insertOrUpdate(it)
            }
        }
    }

    private fun queryHistory(url: String): RmDApp? {
        return realm.where(RmDApp::class.java)
            .equalTo("url", url)
            .equalTo("type", 1)
            .sort("time", Sort.DESCENDING)
            .findFirst()
    }

    fun queryHistoryList(): List<RmDApp>? {
        // Returns a live result list sorted newest first.
        return realm.where(RmDApp::class.java)
            .equalTo("type", 1)
            .sort("time", Sort.DESCENDING)
            .findAll()
    }

    companion object {
        private var mInstance: DAppRepository? = null

        @Synchronized
        fun get(): DAppRepository {
            return getInstance()!!
        }

        private fun getInstance(): DAppRepository? {
            synchronized(DAppRepository::class.java) {
                if (null == mInstance) {
                    mInstance = DAppRepository()
                }
                return mInstance
            }
        }
    }
}
