/*
 * Converts between Realm RmUser rows and UserInfo objects: getUsers runs an async query and pushes
 * each refreshed list through a change listener, insert upserts one user by id inside a
 * transaction, and getUserById does a synchronous lookup. The listener and its results are kept in
 * fields so a later getUsers or cleanup can detach them, which leaves at most one observation
 * attached per instance. Every operation uses the realm from RealmManager.
 */
package io.token.talk.base.business.realm.repository

import android.text.TextUtils
import com.raldazo.im.model.UserInfo
import io.realm.RealmChangeListener
import io.realm.RealmResults
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmUser
import java.util.concurrent.ConcurrentHashMap

/**
 * User Repository - A singleton for User table management
 * @Deprecated Use OptimizedUserRepository instead
 */
@Deprecated(
    message = "Use OptimizedUserRepository instead",
    replaceWith = ReplaceWith("OptimizedUserRepository")
)
class UserRepository private constructor() {

    companion object {
        @Volatile
        private var instance: UserRepository? = null

        fun get(): UserRepository {
            // Double-checked locking: the @Volatile field lets the unlocked first read see a fully
            // built instance, and the second check inside the lock stops two threads from each
            // creating one.
            return instance ?: synchronized(this) {
                instance ?: UserRepository().also { instance = it }
            }
        }
        
        /**
         * Get optimized repository for new implementations
         */
        fun getOptimized(): OptimizedUserRepository {
            return OptimizedUserRepository.getInstance()
        }
    }

    /**
     * Kept so the next getUsers or cleanup can detach this listener from the same results object
     * it was added to.
     */
    private var usersChangeListener: RealmChangeListener<RealmResults<RmUser>>? = null
    private var usersResults: RealmResults<RmUser>? = null
    private val pendingQueries = ConcurrentHashMap<String, Boolean>()

    /**
     * Observe all users; the callback receives the full list on every change
     */
    fun getUsers(onCallback: (List<UserInfo>) -> Unit) {
        val realm = RealmManager.get().realm
        
        // Clean up previous listener
        usersChangeListener?.let { listener ->
            usersResults?.removeChangeListener(listener)
        }
        
        // The async query starts empty; the listener fires once results load and again on every
        // later change to the table.
        val results = realm.where(RmUser::class.java).findAllAsync()
        usersResults = results
        
        usersChangeListener = RealmChangeListener<RealmResults<RmUser>> { users ->
            // Check if Realm instance is still valid
            if (!users.isValid) return@RealmChangeListener
            
            val userlist = users.map { basUser ->
                UserInfo().apply {
                    // A null id becomes an empty string and a null hashCode becomes 0, so callers
                    // always get non-null values for these two fields.
                    userId = basUser.id ?: ""
                    userName = basUser.name
                    portrait = basUser.avatar
                    alias = basUser.alias
                    hashCode = basUser.hashCode ?: 0
                }
            }
            onCallback(userlist)
        }
        
        results.addChangeListener(usersChangeListener!!)
    }

    fun insert(user: UserInfo) {
        // An empty id is skipped because the id is the primary key passed to createObject below.
        if (user.userId.isNullOrEmpty()) {
            return
        }
        val realm = RealmManager.get().realm
        try {
            realm.executeTransaction {
                var rmUser = it.where(RmUser::class.java).equalTo("id", user.userId).findFirst()
                if (rmUser == null) {
                    // The row is created only when no row has this id, so repeated inserts update
                    // the existing row.
                    rmUser = it.createObject(RmUser::class.java, user.userId)
                }
                rmUser?.name = user.userName ?: ""
                rmUser?.avatar = user.portrait ?: ""
                // A null or empty alias leaves any stored alias as it is, while a null name or
                // portrait is overwritten with an empty string.
                if (!TextUtils.isEmpty(user.alias)) {
                    rmUser?.alias = user.alias ?: ""
                }
                rmUser?.hashCode = user.hashCode
                rmUser?.let { rmUserEntity -> it.insertOrUpdate(rmUserEntity) }
            }
        } catch (e: Exception) {
            // Any failure in the transaction is printed and swallowed, so the caller gets no
            // signal that the write did not happen.
            e.printStackTrace()
        }
    }


    fun getUserById(id: String): UserInfo? {
        // Returns null both for an empty id and when no row matches.
        if(id.isEmpty()) return null
        var userInfo: UserInfo? = null
        val realm = RealmManager.get().realm
        try {
            val rmUser = realm.where(RmUser::class.java).equalTo("id", id).findFirst()
            rmUser?.let {
                userInfo = UserInfo()
                userInfo?.userId = it.id ?: ""
                userInfo?.userName = it.name
                userInfo?.portrait = it.avatar
                userInfo?.alias = it.alias
                userInfo?.hashCode = it.hashCode ?: 0
            }
        }catch (e: Exception){
            // Query errors are printed and swallowed, and the method then returns null.
            e.printStackTrace();
        }

        return userInfo
    }
    
    /**
     * Clean up resources
     */
    fun cleanup() {
        // Remove change listener
        usersChangeListener?.let { listener ->
            usersResults?.removeChangeListener(listener)
        }
        
        // Clear pending queries
        pendingQueries.clear()
    }

}
