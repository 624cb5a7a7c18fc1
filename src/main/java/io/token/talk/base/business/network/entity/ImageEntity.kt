package io.token.talk.base.business.network.entity

import java.io.Serializable

/**
 * One picture of a moment (MomentInfo.media_urls): its URL and pixel size.
 */
class ImageEntity : Serializable {
    var url: String = ""
    var width: Int = 0
    var height: Int = 0
}
