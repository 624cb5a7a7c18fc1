/*
 * Fetches a remote JSON configuration file through the shared file cache, reads its "host" field
 * and stores it as the app's domain before notifying the caller. getInstance lazily creates one
 * shared DomainManager. init passes the configured URL to FileCacheManager, whose callback
 * receives a local file path. The file is read line by line and parsed with fastjson, and only a
 * non-empty host both updates SpTokenTalkUtils and runs the caller's onSuccess.
 */
package io.token.talk.base.module

import android.text.TextUtils
import androidx.fragment.app.FragmentActivity
import com.alibaba.fastjson.JSON
import com.app.common.download.FileCacheManager
import com.app.common.download.FileType
import io.token.talk.base.business.sp.SpTokenTalkUtils
import java.io.BufferedReader
import java.io.FileInputStream
import java.io.InputStream
import java.io.InputStreamReader

class DomainManager {

    companion object {
        private var mInstance: DomainManager? = null
        fun getInstance(): DomainManager? {
            if (mInstance == null) {
                mInstance = DomainManager()
            }
            return mInstance
        }
    }

    /**
     * 拉取域名服务器的配置文件
     */
    private val mDomainUrl = "https://config-bucket.example/download/conf.json"

    fun init(activity: FragmentActivity, onSuccess: () -> Unit) {
        FileCacheManager.get().loadFile(
            activity,
            FileType.JSON,
            true,
            mDomainUrl,
            onSuccess = { value ->
                var jsonStr = ""
                try {
                    val `is`: InputStream = FileInputStream(value)
                    val reader1 = BufferedReader(InputStreamReader(`is`))
                    var _str: String? = ""
                    // Lines are joined with no separator, so line breaks are dropped. JSON allows
                    // this because whitespace between its tokens carries no meaning.
                    while (reader1.readLine().also { _str = it } != null) {
                        jsonStr += _str
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                if (!TextUtils.isEmpty(jsonStr)){
                    val jsonObject = JSON.parseObject(jsonStr)
                    val strHost = jsonObject.getString("host")
                    // An empty file, a read error or a missing or empty host leaves the caller's
                    // onSuccess uncalled.
                    if (!TextUtils.isEmpty(strHost)) {
                        SpTokenTalkUtils.setDomain(strHost!!)
                        onSuccess()
                    }
                }
            }
        )
    }

}
