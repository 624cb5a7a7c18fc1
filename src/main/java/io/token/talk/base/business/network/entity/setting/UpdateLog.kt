package io.token.talk.base.business.network.entity.setting

/**
 * The release history (versions): one entry per app version.
 */
class UpdateLog {
    var versions: List<Versions>? = null
}
