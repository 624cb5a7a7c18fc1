/*
 * Serves UserInfo lookups from an in-memory TTUserInfoCache backed by UserRepository, through one
 * lazily created, shared instance. Building that instance starts a bulk load of all stored users
 * through a callback, which fills the cache and then sets the ready flag. Lookups try the cache
 * first and fall back to a per-user repository read, and loadingUsers lets only one caller load a
 * given id at a time. Inserts write to the cache before the repository, and clearCache empties the
 * cache and resets the ready flag.
 */
package io.token.talk.base.business.cache

import com.raldazo.im.model.UserInfo
import io.token.talk.base.business.realm.repository.UserRepository
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.atomic.AtomicBoolean

class TTUserInfoManager private constructor() {

    private val users = TTUserInfoCache()
    private val isInitialized = AtomicBoolean(false)
    private val loadingUsers = ConcurrentHashMap<String, Boolean>()

    companion object {
        @Volatile
        private var instance: TTUserInfoManager? = null

        fun get(): TTUserInfoManager {
            // Double-checked locking: the @Volatile field lets later callers skip the lock once
            // the instance exists, and the second null check inside the lock stops two threads
            // from each building one.
            return instance ?: synchronized(this) {
                instance ?: TTUserInfoManager().also { instance = it }
            }
        }
    }

    init {
        initializeCache()
    }

    private fun initializeCache() {
        // 从数据库加载所有用户信息到缓存
        UserRepository.get().getUsers { users ->
            this.users.insertUserInfoList(users as MutableList<UserInfo>?)
            isInitialized.set(true)
        }
    }

    fun getUserInfo(userId: String?): UserInfo? {
        if (userId.isNullOrEmpty()) return null

        // 先从缓存获取
        users.getUserInfo(userId)?.let { return it }

        // 如果缓存中没有且未在加载中，从数据库加载
        if (loadingUsers.putIfAbsent(userId, true) == null) {
            // Only the caller whose putIfAbsent found no marker gets here; a concurrent caller for
            // the same id returns null at once instead of waiting. The finally block drops the
            // marker even if the read throws, so a later call can retry.
            try {
                return UserRepository.get().getUserById(userId)?.also {
                    users.insertUserInfo(it)
                }
            } finally {
                loadingUsers.remove(userId)
            }
        }
        return null
    }

    fun insertUser(userInfo: UserInfo?) {
        if (userInfo?.userId.isNullOrEmpty()) return

        // 更新缓存
        users.insertUserInfo(userInfo)
        // 更新数据库
        userInfo?.let {
            UserRepository.get().insert(it)
        }
    }

    fun insertUserList(userList: List<UserInfo>?) {
        if (userList.isNullOrEmpty()) return

        // 更新缓存
        users.insertUserInfoList(userList as MutableList<UserInfo>)
        // 更新数据库
        userList.forEach { user ->
            UserRepository.get().insert(user)
        }
    }

    fun clearCache() {
        users.clearCache()
        loadingUsers.clear()
        // Only the constructor calls initializeCache, so clearing never starts a reload.
        isInitialized.set(false)
    }

    fun getCacheSize(): Int = users.size()

    fun isReady(): Boolean = isInitialized.get()
}
