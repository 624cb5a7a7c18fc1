/*
 * Maps between UserInfo objects and RmUser Realm records through one process-wide instance,
 * handing lookups, paging, counting and deletion to the base repository and writing single records
 * inside custom transactions. Every read converts each RmUser into a new UserInfo through
 * convertToUserInfo, so callers get UserInfo objects rather than RmUser records. refreshUsers is
 * the only member that pushes data into allUsers and usersFlow, so observers see changes only
 * after it is called. Most entry points turn an empty id into false, null or an empty list before
 * touching the database.
 */
package io.token.talk.base.business.realm.repository

import android.text.TextUtils

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData

import com.raldazo.im.model.UserInfo

import io.realm.Case
import io.token.talk.base.business.realm.table.RmUser

import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow

/**
 * 优化的用户数据仓库
 */
class OptimizedUserRepository private constructor() : 
    OptimizedBaseRepository<RmUser>() {

    companion object {
        @Volatile
        private var INSTANCE: OptimizedUserRepository? = null

        fun getInstance(): OptimizedUserRepository {
            // Double-checked locking: the volatile field makes a finished instance visible to
            // other threads without taking the lock.
            return INSTANCE ?: synchronized(this) {
                // The second null check inside the lock stops two threads that both saw null from
                // each creating an instance.
                INSTANCE ?: OptimizedUserRepository().also { INSTANCE = it }
            }
        }
    }

    override fun getEntityClass(): Class<RmUser> = RmUser::class.java

    // LiveData用于UI绑定
    private val _allUsers = MutableLiveData<List<UserInfo>>()
    val allUsers: LiveData<List<UserInfo>> = _allUsers

    // StateFlow用于协程
    private val _usersFlow = MutableStateFlow<List<UserInfo>>(emptyList())
    val usersFlow: StateFlow<List<UserInfo>> = _usersFlow

    /**
     * 插入或更新用户
     */
    fun insertOrUpdateUser(userInfo: UserInfo): Boolean {
        // A null or empty id returns false without opening a transaction.
        return if (userInfo.userId.isNullOrEmpty()) {
            false
        } else {
            // Updates the record with this id in place, or creates one keyed on userId when none
            // exists.
            executeCustomTransaction { realm ->
                val rmUser = realm.where(RmUser::class.java)
                    .equalTo("id", userInfo.userId)
                    .findFirst()
                    ?: realm.createObject(RmUser::class.java, userInfo.userId)

                rmUser?.apply {
                    name = userInfo.userName ?: ""
                    avatar = userInfo.portrait ?: ""
                    // A blank incoming alias leaves the stored alias untouched, unlike
                    // insertOrUpdateUsers, which writes an empty alias.
                    if (!TextUtils.isEmpty(userInfo.alias)) {
                        alias = userInfo.alias ?: ""
                    }
                    hashCode = userInfo.hashCode
                }
            }
        }
    }

    /**
     * 根据用户ID获取用户信息
     */
    fun getUserInfo(userId: String): UserInfo? {
        // An empty id returns null without querying.
        if (userId.isEmpty()) return null
        
        val rmUser = findById(userId)
        return rmUser?.let { convertToUserInfo(it) }
    }

    /**
     * 获取所有用户信息
     */
    fun getAllUserInfos(): List<UserInfo>? {
        val rmUsers = findAll()
        return rmUsers?.map { convertToUserInfo(it) }
    }

    /**
     * 异步获取所有用户信息
     */
    suspend fun getAllUserInfosAsync(): List<UserInfo>? {
        val rmUsers = findAllAsync()
        return rmUsers?.map { convertToUserInfo(it) }
    }

    /**
     * 根据名称搜索用户
     */
    fun searchUsersByName(name: String): List<UserInfo>? {
        // An empty search term returns an empty list without querying.
        if (name.isEmpty()) return emptyList()
        
        // Matches either field case-insensitively as a substring, so "ann" finds name "Anna" or
        // alias "JOANNE".
        val rmUsers = findWhere { query ->
            query
                .contains("name", name, Case.INSENSITIVE)
                .or()
                .contains("alias", name, Case.INSENSITIVE)
                .findAll()
        }
        return rmUsers?.map { convertToUserInfo(it) }
    }

    /**
     * 批量插入或更新用户
     */
    fun insertOrUpdateUsers(users: List<UserInfo>): Boolean {
        // Entries with a null or empty id are dropped; the rest become new RmUser objects written
        // together in one call.
        val rmUsers = users.mapNotNull { userInfo ->
            if (userInfo.userId.isNullOrEmpty()) return@mapNotNull null
            
            RmUser().apply {
                id = userInfo.userId
                name = userInfo.userName ?: ""
                avatar = userInfo.portrait ?: ""
                // A blank alias is stored as "", replacing any alias already saved for that id.
                alias = if (!TextUtils.isEmpty(userInfo.alias)) userInfo.alias ?: "" else ""
                hashCode = userInfo.hashCode
            }
        }
        return insertOrUpdateAll(rmUsers)
    }

    /**
     * 删除用户
     */
    fun deleteUser(userId: String): Boolean {
        if (userId.isEmpty()) return false
        return delete(userId)
    }

    /**
     * 检查用户是否存在
     */
    fun isUserExists(userId: String): Boolean {
        if (userId.isEmpty()) return false
        return exists(userId)
    }

    /**
     * 获取用户总数
     */
    fun getUserCount(): Long {
        return count()
    }

    /**
     * 分页获取用户
     */
    fun getUsersPage(page: Int, pageSize: Int): List<UserInfo>? {
        // The page number is zero-based: page 2 with pageSize 20 passes 40 as the first argument
        // and 20 as the second.
        val rmUsers = findPage(page * pageSize, pageSize)
        return rmUsers?.map { convertToUserInfo(it) }
    }

    /**
     * 根据用户hashCode获取用户信息
     */
    fun getUserByHashCode(hashCode: Int): UserInfo? {
        // If several users share a hashCode, the one returned is whichever the query finds first.
        val rmUser = findFirstWhere { query ->
            query
                .equalTo("hashCode", hashCode)
                .findFirst()
        }
        return rmUser?.let { convertToUserInfo(it) }
    }

    /**
     * 更新用户头像
     */
    fun updateUserAvatar(userId: String, avatarUrl: String): Boolean {
        if (userId.isEmpty()) return false
        // When no user has this id nothing changes, and the Boolean still comes from
        // executeCustomTransaction, not from whether a user was found.
        return executeCustomTransaction { realm ->
            val user = realm.where(RmUser::class.java)
                .equalTo("id", userId)
                .findFirst()
            user?.avatar = avatarUrl
        }
    }

    /**
     * 更新用户别名
     */
    fun updateUserAlias(userId: String, alias: String): Boolean {
        if (userId.isEmpty()) return false
        return executeCustomTransaction { realm ->
            val user = realm.where(RmUser::class.java)
                .equalTo("id", userId)
                .findFirst()
            user?.alias = alias
        }
    }

    /**
     * 刷新用户数据（通知UI更新）
     */
    fun refreshUsers() {
        // A null result becomes an empty list, so observers always receive a list.
        val users = getAllUserInfos() ?: emptyList()
        // postValue lets this run off the main thread; observers get the value on a later
        // main-thread pass.
        _allUsers.postValue(users)
        // StateFlow skips values equal to the current one, so an unchanged list does not notify
        // collectors.
        _usersFlow.value = users
    }

    /**
     * 转换为UserInfo对象
     */
    private fun convertToUserInfo(rmUser: RmUser): UserInfo {
        // A null id becomes "" and a null hashCode becomes 0; name, portrait and alias are copied
        // as they are.
        return UserInfo().apply {
            userId = rmUser.id ?: ""
            userName = rmUser.name
            portrait = rmUser.avatar
            alias = rmUser.alias
            hashCode = rmUser.hashCode ?: 0
        }
    }

    /**
     * 获取头像不为空的用户
     */
    fun getActiveUsers(): List<UserInfo>? {
        // Both conditions are needed: null and empty-string avatars are excluded.
        val rmUsers = findWhere { query ->
            query
                .isNotNull("avatar")
                .and()
                .notEqualTo("avatar", "")
                .findAll()
        }
        return rmUsers?.map { convertToUserInfo(it) }
    }

    /**
     * 获取用户ID列表对应的用户信息
     */
    fun getUsersByIds(userIds: List<String>): List<UserInfo>? {
        // An empty id list returns an empty list without querying.
        if (userIds.isEmpty()) return emptyList()
        
        // Ids with no stored user are simply absent, and result order follows the query, not
        // userIds.
        val rmUsers = findWhere { query ->
            query
                .`in`("id", userIds.toTypedArray())
                .findAll()
        }
        return rmUsers?.map { convertToUserInfo(it) }
    }

    fun cleanup() {
    }
}
