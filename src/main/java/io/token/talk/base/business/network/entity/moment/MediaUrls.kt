/*
 * Holds a media URL together with its with and height integers.
 */
package io.token.talk.base.business.network.entity.moment

class MediaUrls {
    var with: Int = 0
    var height: Int = 0
    var url: String = ""
}
