package io.token.talk.base.business.realm

import android.os.Looper
import com.app.common.config.AppConfig
import com.app.common.logger.LogUtils
import io.realm.Realm
import io.realm.RealmConfiguration
import io.realm.RealmModel
import io.realm.RealmResults
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * The app's one Realm database: its configuration (file, schema version, TokenTalkRealmMigration)
 * and the Realm instances of the repositories.
 *
 * get().realm gives the calling thread's instance, which the repositories keep open. The
 * execute* helpers (the repositories built on OptimizedBaseRepository) each take their own
 * reference, close it when done, hand back unmanaged copies, log a call made on the main thread,
 * and catch failures (logged, giving null / false).
 */
class RealmManager private constructor() {

    private val configuration: RealmConfiguration

    init {
        Realm.init(AppConfig.app!!)
        configuration = RealmConfiguration.Builder()
            .name(DB_NAME)
            .schemaVersion(SCHEMA_VERSION)
            .migration(TokenTalkRealmMigration())
            // The repositories read and write on the main thread.
            .allowQueriesOnUiThread(true)
            .allowWritesOnUiThread(true)
            .build()
    }

    /**
     * The calling thread's Realm instance; Realm counts the references per thread.
     */
    val realm: Realm
        get() = Realm.getInstance(configuration)

    companion object {
        private const val TAG = "RealmManager"
        private const val DB_NAME = "token_talk.realm"

        /**
         * TokenTalkRealmMigration's last step brings a file to version 16.
         */
        const val SCHEMA_VERSION = 16L

        @Volatile
        private var mInstance: RealmManager? = null

        @JvmStatic
        fun get(): RealmManager {
            return mInstance ?: synchronized(RealmManager::class.java) {
                mInstance ?: RealmManager().also { mInstance = it }
            }
        }

        private fun <R> withRealm(block: (Realm) -> R): R? {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                LogUtils.w(TAG, "database call on the main thread")
            }
            val realm = get().realm
            return try {
                block(realm)
            } catch (e: Exception) {
                LogUtils.e(TAG, e)
                null
            } finally {
                realm.close()
            }
        }

        /**
         * Runs block in one write transaction and returns its result; null when it failed.
         */
        fun <R> executeTransaction(block: (Realm) -> R): R? {
            return withRealm { realm ->
                var result: R? = null
                realm.executeTransaction { result = block(it) }
                result
            }
        }

        /**
         * Runs block for every item in one write transaction; false when it failed.
         */
        fun <T> executeBatchTransaction(items: List<T>, block: (Realm, T) -> Unit): Boolean {
            return withRealm { realm ->
                realm.executeTransaction { r -> items.forEach { block(r, it) } }
                true
            } ?: false
        }

        /**
         * An unmanaged copy of the object block finds.
         */
        fun <T : RealmModel> executeSingleQuery(block: (Realm) -> T?): T? {
            return withRealm { realm -> block(realm)?.let { realm.copyFromRealm(it) } }
        }

        /**
         * Unmanaged copies of the objects block finds.
         */
        fun <T : RealmModel> executeQuery(block: (Realm) -> RealmResults<T>): List<T>? {
            return withRealm { realm -> realm.copyFromRealm(block(realm)) }
        }

        suspend fun <R> executeTransactionAsync(block: (Realm) -> R): R? {
            return withContext(Dispatchers.IO) { executeTransaction(block) }
        }

        suspend fun <T : RealmModel> executeQueryAsync(block: (Realm) -> RealmResults<T>): List<T>? {
            return withContext(Dispatchers.IO) { executeQuery(block) }
        }
    }
}
