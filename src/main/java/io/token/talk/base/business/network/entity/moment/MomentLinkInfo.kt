package io.token.talk.base.business.network.entity.moment

import java.io.Serializable

/**
 * The preview of a link (url/validate, MomentInfo.link_info): the page's URL, title, description
 * and icon.
 */
class MomentLinkInfo : Serializable {
    var url: String? = ""
    var title: String? = ""
    var description: String? = ""
    var favicon: String? = ""
}
