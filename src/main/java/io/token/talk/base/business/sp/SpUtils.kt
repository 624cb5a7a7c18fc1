/*
 * Provides one process-wide key/value store backed by EncryptedSharedPreferences, opened in the
 * constructor with an AES-256-GCM master key. If opening fails, the preference file and the master
 * key file are deleted and creation is retried. If the retry also fails, a plain private
 * SharedPreferences file with a different name is used, so values saved in the encrypted file are
 * not visible there. Every write goes through one shared editor and is applied asynchronously,
 * while reads go straight to the SharedPreferences object. The companion's get() builds the
 * instance lazily on its first call.
 */
package io.token.talk.base.business.sp

import android.content.Context
import android.content.SharedPreferences

import androidx.security.crypto.EncryptedSharedPreferences
import androidx.security.crypto.MasterKey

import com.app.common.config.AppConfig
import com.blankj.utilcode.util.AppUtils

class SpUtils {
    /**
     * Stays null when AppConfig.app is null at construction; in that case every write is skipped
     * and the nullable getters return null.
     */
    private var sp: SharedPreferences? = null
    private var editor: SharedPreferences.Editor? = null

    init {
        // 确保有有效的 Context
        if (AppConfig.app != null) {
            try {
                // 创建 MasterKey 用于加密
                val masterKey = MasterKey.Builder(AppConfig.app!!)
                    .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                    .build()


                // 创建 EncryptedSharedPreferences
                sp = EncryptedSharedPreferences.create(
                    AppConfig.app!!,
                    AppUtils.getAppPackageName() + ".preference", // 文件名
                    masterKey, // 加密密钥
                    EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV, // 键的加密方式
                    EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM // 值的加密方式
                )
                // One editor is kept for the object's whole life and reused by put and remove.
                editor = sp?.edit()
            } catch (e: Exception) {
                // 如果加密失败，尝试重新创建或使用普通SharedPreferences
                com.app.common.logger.LogUtils.log("SpUtils", "EncryptedSharedPreferences init failed: ${e.message}")
                // Reached only when the first creation throws; a second failure is handled inside
                // handleEncryptionFailure itself.
                handleEncryptionFailure()
            }
        }
    }
    
    /**
     * 处理加密失败的情况
     */
    private fun handleEncryptionFailure() {
        try {
            // 尝试删除损坏的密钥和preference文件
            val keyFile = java.io.File(AppConfig.app?.filesDir?.parent + "/shared_prefs/" + AppUtils.getAppPackageName() + ".preference.xml")
            // Deleting this file discards every value stored so far before a fresh encrypted file
            // is created.
            if (keyFile.exists()) {
                keyFile.delete()
            }
            
            val masterKeyFile = java.io.File(AppConfig.app?.filesDir?.parent + "/shared_prefs/_androidx_security_master_key_.xml")
            // Removed together with the preference file so the retry does not reopen the same
            // stored state.
            if (masterKeyFile.exists()) {
                masterKeyFile.delete()
            }
            
            // 重新创建加密shared preferences
            val masterKey = MasterKey.Builder(AppConfig.app!!)
                .setKeyScheme(MasterKey.KeyScheme.AES256_GCM)
                .build()

            sp = EncryptedSharedPreferences.create(
                AppConfig.app!!,
                AppUtils.getAppPackageName() + ".preference",
                masterKey,
                EncryptedSharedPreferences.PrefKeyEncryptionScheme.AES256_SIV,
                EncryptedSharedPreferences.PrefValueEncryptionScheme.AES256_GCM
            )
            editor = sp?.edit()
            
            com.app.common.logger.LogUtils.log("SpUtils", "EncryptedSharedPreferences recreated successfully")
        } catch (e: Exception) {
            // 如果仍然失败，使用普通SharedPreferences
            com.app.common.logger.LogUtils.log("SpUtils", "Failed to recreate EncryptedSharedPreferences, using normal SP: ${e.message}")
            // The fallback name differs from the encrypted file's name, so earlier values are not
            // found here and new values are kept unencrypted.
            sp = AppConfig.app?.getSharedPreferences(AppUtils.getAppPackageName() + ".preference_fallback", Context.MODE_PRIVATE)
            editor = sp?.edit()
        }
    }

    fun put(key: String, value: Any) {
        // Double has no SharedPreferences setter, so it is saved as its toString text and must be
        // read back with getStr. Any other type, Float included, matches no branch, yet apply
        // still runs.
        when (value) {
            is String -> {
                editor?.putString(key, value)
            }

            is Boolean -> {
                editor?.putBoolean(key, value)
            }

            is Int -> {
                editor?.putInt(key, value)
            }

            is Long -> {
                editor?.putLong(key, value)
            }

            is Double -> {
                editor?.putString(key, value.toString())
            }
        }
        // apply writes to disk asynchronously, but the in-memory values change at once, so a read
        // right after put already sees the new value.
        editor?.apply()
    }

    fun getInt(key: String): Int? {
        // Absent keys read as 0; null comes back only when no store was opened.
        return sp?.getInt(key, 0)
    }

    fun getBool(key: String): Boolean {
        return sp?.getBoolean(key, false) ?: false
    }

    fun getBool(key: String, default: Boolean): Boolean {
        // When sp is null this returns false, whatever default was passed.
        return sp?.getBoolean(key, default) ?: false
    }

    fun getLong(key: String): Long? {
        return sp?.getLong(key, 0)
    }

    fun getLong(key: String, default: Long): Long? {
        return sp?.getLong(key, default)
    }

    fun getInt(key: String, default: Int): Int? {
        return sp?.getInt(key, default)
    }

    fun getStr(key: String, defaultData: String): String {
        // The !! throws if no store was opened; with a store, the non-null default keeps the
        // result non-null.
        return sp?.getString(key, defaultData)!!
    }

    fun getStr(key: String): String {
        return sp?.getString(key, "")!!
    }

    fun remove(key: String) {
        editor?.remove(key)
        editor?.apply()
    }

    companion object {
        private var mInstance: SpUtils? = null
        private val instance: SpUtils?
            get() {
                // Double-checked: the outer test skips the lock once an instance exists, and the
                // inner test stops two threads that both saw null from each building an instance.
                if (mInstance == null) {
                    synchronized(SpUtils::class.java) {
                        if (mInstance == null) {
                            mInstance = SpUtils()
                        }
                    }
                }
                return mInstance
            }

        @Synchronized
        fun get(): SpUtils {
            // The getter assigns mInstance before returning, so this !! fails only if the
            // constructor itself throws; its own encryption errors are caught inside.
            return instance!!
        }
    }
}
