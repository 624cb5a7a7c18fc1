/*
 * Describes the newest app release: its name, code, minimum code, notes in two lists, and download
 * link.
 */
package io.token.talk.base.business.network.entity.setting

import java.io.Serializable

class LatestVersion : Serializable {
    var version_name: String = ""
    var version_code: Int = 0
    var min_version_code: Int = 0
    var version_content: List<String>? = null
    var en_version_content: List<String>? = null
    var apk_download_link: String = ""
    var is_latest: Boolean = false // 是否是最新版本
}
