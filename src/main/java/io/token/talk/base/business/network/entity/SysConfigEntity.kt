package io.token.talk.base.business.network.entity

/**
 * The app settings from common/config: the customer service user, the web site and the X
 * (Twitter) page.
 */
class SysConfigEntity {
    var customer: String? = ""
    var website: String? = ""
    var x: String? = ""
}
