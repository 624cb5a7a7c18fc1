/*
 * Holds one version's name, notes and latest flag; update_at defaults to the string 0.
 */
package io.token.talk.base.business.network.entity.setting

class Versions {

    var version_content: List<String>? = null
    var version_name: String = ""
    var is_latest: Boolean = false
    var update_at: String = "0"
    var time: String = ""
}
