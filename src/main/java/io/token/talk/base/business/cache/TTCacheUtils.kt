/*
 * Holds one process-wide, insertion-ordered map of values that stay until removed or overwritten;
 * there is no locking or expiry.
 */
package io.token.talk.base.business.cache

/**
 * 缓存工具类
 */
object TTCacheUtils {

    private var cache: MutableMap<String, Any?> = LinkedHashMap()

    fun put(key: String, o: Any?) {
        cache[key] = o
    }

    operator fun get(key: String): Any? {
        return cache[key]
    }

    /**
     * Use this to tell a missing key from a key stored with a null value, since get returns null
     * for both.
     */
    fun has(key: String): Boolean {
        return cache.containsKey(key)
    }

    fun remove(key: String) {
        cache.remove(key)
    }

}
