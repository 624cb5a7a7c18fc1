/*
 * Generic Realm CRUD for one entity class, which subclasses supply through getEntityClass. Every
 * method builds its work as a lambda that receives a Realm and hands it to a manager helper
 * (transaction, batch, single query, list query or async variant). Each method then turns the
 * manager's nullable result into a Boolean, a count of 0L or a null list. Lookups by key filter on
 * a field literally named "id", so entities need such a field.
 */
package io.token.talk.base.business.realm.repository

import io.realm.Realm
import io.realm.RealmModel
import io.realm.RealmQuery
import io.realm.RealmResults
import io.token.talk.base.business.realm.RealmManager as OptimizedRealmManager

/**
 * Realm仓库基类
 * 同步接口由 OptimizedRealmManager 校验主线程并捕获异常；另提供异步接口和批量操作
 */
abstract class OptimizedBaseRepository<T : RealmModel> {
    
    /**
     * Called inside every query lambda to pick the Realm table, so it must return the same class
     * on every call.
     */
    abstract fun getEntityClass(): Class<T>
    
    // ==================== 同步接口 ====================
    
    /**
     * 同步插入或更新数据（自动处理事务）
     */
    open fun insertOrUpdate(entity: T): Boolean {
        // The lambda returns Unit, so success means only that the manager returned a non-null
        // value.
        return OptimizedRealmManager.executeTransaction { realm ->
            realm.insertOrUpdate(entity)
        } != null
    }
    
    /**
     * 批量插入或更新数据
     */
    open fun insertOrUpdateAll(entities: List<T>): Boolean {
        // Each entity is written by the per-item lambda, and the manager's Boolean is returned as
        // is.
        return OptimizedRealmManager.executeBatchTransaction(entities) { realm, entity ->
            realm.insertOrUpdate(entity)
        }
    }
    
    /**
     * 根据ID查询单个数据
     */
    open fun findById(id: String): T? {
        // findFirst yields null when no row has this id, and that null passes straight through.
        return OptimizedRealmManager.executeSingleQuery { realm ->
            realm.where(getEntityClass())
                .equalTo("id", id)
                .findFirst()
        }
    }
    
    /**
     * 查询所有数据
     */
    open fun findAll(): List<T>? {
        return OptimizedRealmManager.executeQuery { realm ->
            realm.where(getEntityClass()).findAll()
        }
    }
    
    /**
     * 根据查询条件获取数据
     */
    fun findWhere(queryBuilder: (RealmQuery<T>) -> RealmResults<T>): List<T>? {
        // The caller must finish the query themselves, for example by calling findAll on the
        // RealmQuery they receive.
        return OptimizedRealmManager.executeQuery { realm ->
            queryBuilder(realm.where(getEntityClass()))
        }
    }
    
    /**
     * 根据查询条件获取第一条数据
     */
    fun findFirstWhere(queryBuilder: (RealmQuery<T>) -> T?): T? {
        return OptimizedRealmManager.executeSingleQuery { realm ->
            queryBuilder(realm.where(getEntityClass()))
        }
    }
    
    /**
     * 删除数据
     */
    open fun delete(id: String): Boolean {
        return OptimizedRealmManager.executeTransaction { realm ->
            val results = realm.where(getEntityClass())
                .equalTo("id", id)
                .findAll()
            // False here means no row matched, but the outer `?: false` also gives false when the
            // manager returns null, so callers cannot tell the two apart.
            if (!results.isEmpty()) {
                results.deleteAllFromRealm()
                true
            } else {
                false
            }
        } ?: false
    }
    
    /**
     * 删除所有数据
     */
    open fun deleteAll(): Boolean {
        return OptimizedRealmManager.executeTransaction { realm ->
            realm.where(getEntityClass()).findAll().deleteAllFromRealm()
            true
        } ?: false
    }
    
    /**
     * 根据查询条件删除数据
     */
    fun deleteWhere(queryBuilder: (RealmQuery<T>) -> RealmResults<T>): Boolean {
        return OptimizedRealmManager.executeTransaction { realm ->
            val query = realm.where(getEntityClass())
            // The caller's builder decides which rows are deleted; returning the unfiltered
            // findAll would clear the whole table.
            queryBuilder(query).deleteAllFromRealm()
            true
        } ?: false
    }
    
    /**
     * 获取数据总数
     */
    open fun count(): Long {
        // A null manager result becomes 0L, so a failed count looks the same as an empty table.
        return OptimizedRealmManager.executeTransaction { realm ->
            realm.where(getEntityClass()).count()
        } ?: 0L
    }
    
    /**
     * 根据查询条件获取数据总数
     */
    fun countWhere(queryBuilder: (RealmQuery<T>) -> RealmQuery<T>): Long {
        return OptimizedRealmManager.executeTransaction { realm ->
            queryBuilder(realm.where(getEntityClass())).count()
        } ?: 0L
    }
    
    /**
     * 检查数据是否存在
     */
    open fun exists(id: String): Boolean {
        return OptimizedRealmManager.executeTransaction { realm ->
            realm.where(getEntityClass())
                .equalTo("id", id)
                .count() > 0
        } ?: false
    }
    
    /**
     * 分页查询：查询结果复制出来后再按 start/pageSize 截取
     */
    open fun findPage(start: Int, pageSize: Int): List<T>? {
        val allResults = OptimizedRealmManager.executeQuery { realm ->
            val results = realm.where(getEntityClass()).findAll()
            // When start is past the last row, an alwaysFalse query produces an empty RealmResults
            // instead of the full table.
            if (start >= results.size) {
                return@executeQuery realm.where(getEntityClass()).alwaysFalse().findAll()
            }
            val end = minOf(start + pageSize, results.size)
            val pageResults = realm.where(getEntityClass()).findAll()
            val finalResults = realm.where(getEntityClass()).findAll()
            if (finalResults.size <= start) {
                return@executeQuery realm.where(getEntityClass()).alwaysFalse().findAll()
            }
            finalResults
        }
        // Paging happens after the manager returns: with 25 rows, start 10 and pageSize 20,
        // subList(10, minOf(30, 25)) gives 15 items; start 25 or more gives an empty list.
        return allResults?.let {
            if (start >= it.size) {
                emptyList()
            } else {
                it.subList(start, minOf(start + pageSize, it.size))
            }
        }
    }
    
    /**
     * 执行自定义事务
     */
    fun executeCustomTransaction(block: (Realm) -> Unit): Boolean {
        // The block's own work produces no value, so true only marks that the manager returned
        // non-null.
        return OptimizedRealmManager.executeTransaction { realm ->
            block(realm)
            true
        } ?: false
    }
    
    /**
     * 执行自定义查询
     */
    fun <R> executeCustomQuery(block: (Realm) -> R): R? {
        // A null from the block cannot be told apart from a null result of the manager.
        return OptimizedRealmManager.executeTransaction { realm ->
            block(realm)
        }
    }
    
    // ==================== 异步接口 ====================
    
    /**
     * 异步插入或更新数据
     */
    open suspend fun insertOrUpdateAsync(entity: T): Boolean {
        // Same null-means-failure rule as the synchronous insertOrUpdate, but it suspends until
        // the manager's async helper finishes.
        return OptimizedRealmManager.executeTransactionAsync { realm ->
            realm.insertOrUpdate(entity)
        } != null
    }
    
    /**
     * 异步查询所有数据
     */
    open suspend fun findAllAsync(): List<T>? {
        return OptimizedRealmManager.executeQueryAsync { realm ->
            realm.where(getEntityClass()).findAll()
        }
    }
}
