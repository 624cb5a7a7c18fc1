/*
 * Stores each user's saved emoji and GIF stickers in Realm, ordered by a 1-based position field.
 * insertEmojiGifs replaces a user's whole set. insertEmojiGif puts one sticker at the front and
 * moves the others back. getEmojiGifs reads the set in a background transaction and passes plain
 * EmojiInfo copies to its callback. insert only updates positions, and delete removes rows by id.
 */
package io.token.talk.base.business.realm.repository

import io.realm.Sort
import io.token.talk.base.business.network.entity.chat.EmojiInfo
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmEmojiGif

/**
 * Emoji / Gif
 */
class EmojiGifRepository {

    private val TAG = "EmojiGifRepository"
    private val realm by lazy { RealmManager.get().realm }

    fun insertEmojiGifs(userId: String, list: List<EmojiInfo>?) {
        // Only this user's rows are deleted. Rows belonging to other users stay.
        realm.executeTransaction { database ->
            database.where(RmEmojiGif::class.java)
                .equalTo("userId", userId)
                .findAll()
                .deleteAllFromRealm()

            list?.forEachIndexed { index, item ->
                val entity = RmEmojiGif().apply {
                    id = item.id
                    emojisUrl = item.emojis_url
                    height = item.height
                    width = item.width
                    // A server position above 0 is kept. Otherwise the list index gives the
                    // position, so positions [0, 0, 5] become 1, 2, 5.
                    position = if (item.position > 0) item.position else index + 1
                    this.userId = userId
                }
                database.insertOrUpdate(entity)
            }
        }
    }

    fun insertEmojiGif(userId: String, emojiInfo: EmojiInfo) {
        // The current rows are copied into a plain list in ascending position order, and each one
        // is found again by id inside the transaction.
        val emojiGifEntityList: MutableList<RmEmojiGif> = ArrayList()
        realm.where(RmEmojiGif::class.java).equalTo("userId", userId).sort(
            "position",
            Sort.ASCENDING
        ).findAll().let { list ->
            for (emojiInfo1 in list) {
                emojiGifEntityList.add(emojiInfo1)
            }
        }
        val rmEmojiGif = RmEmojiGif().apply {
            id = emojiInfo.id
            emojisUrl = emojiInfo.emojis_url
            height = emojiInfo.height
            width = emojiInfo.width
            position = 1
            this.userId = userId
        }
        realm.executeTransaction { database ->
            emojiGifEntityList.forEachIndexed { index, emojiGifEntity ->
                database.where(RmEmojiGif::class.java).equalTo("id", emojiGifEntity.id)
                    .findFirst()
                    ?.let {
                        // Existing stickers move to positions 2, 3, and so on, for example 1, 4, 7
                        // become 2, 3, 4, leaving position 1 free.
                        it.position = index + 2
                    }
            }
            // If the sticker was already stored, it got a shifted position in the loop above and
            // is then overwritten here with position 1. So A(1), B(2) with B added again ends as
            // B(1), A(2).
            database.insertOrUpdate(rmEmojiGif)
        }
    }

    fun getEmojiGifs(userId: String, callback: (emojis: ArrayList<EmojiInfo>) -> Unit) {
        // The query runs on a background thread, and the callback is also called on that thread,
        // inside the transaction.
        realm.executeTransactionAsync(
            { database ->
                val emojiGifEntityList: MutableList<RmEmojiGif> = ArrayList()
                database.where(RmEmojiGif::class.java)
                    .equalTo("userId", userId)
                    .sort("position", Sort.ASCENDING)
                    .findAll()?.let { list ->
                        for (emojiInfo in list) {
                            emojiGifEntityList.add(emojiInfo)
                        }
                    }
                val emojiInfoList = ArrayList<EmojiInfo>()
                // The managed rows are copied into plain EmojiInfo objects. A missing width,
                // height or position becomes 0.
                emojiGifEntityList.forEach { item ->
                    EmojiInfo().apply {
                        id = item.id
                        emojis_url = item.emojisUrl
                        height = item.height ?: 0
                        width = item.width ?: 0
                        position = item.position ?: 0
                    }.let {
                        emojiInfoList.add(it)
                    }
                }
                callback.invoke(emojiInfoList)
            },
            { error -> error.printStackTrace() }
        )
    }

    fun insert(list: List<EmojiInfo>) {
        // Only stickers that are already stored get their new position. Ids that are not found are
        // skipped.
        realm.executeTransaction { database ->
            list.forEach {
                database.where(RmEmojiGif::class.java)
                    .equalTo("id", it.id)
                    .findFirst()?.apply {
                        position = it.position
                        database.insertOrUpdate(this)
                    }
            }
        }
    }

    fun delete(selectList: List<EmojiInfo>, onCallback: () -> Unit) {
        // Ids that are not found are ignored. onCallback runs inside the transaction, before the
        // deletions are committed.
        realm.executeTransaction { database ->
            selectList.forEach {
                database.where(RmEmojiGif::class.java)
                    .equalTo("id", it.id)
                    .findFirst()
                    ?.let { item ->
                        item.deleteFromRealm()
                    }
            }
            onCallback.invoke()
        }
    }

    companion object {
        private var mInstance: EmojiGifRepository? = null

        @Synchronized
        fun get(): EmojiGifRepository {
            return getInstance()!!
        }

        private fun getInstance(): EmojiGifRepository? {
            synchronized(EmojiGifRepository::class.java) {
                if (null == mInstance) {
                    mInstance = EmojiGifRepository()
                }
                return mInstance
            }
        }
    }
}
