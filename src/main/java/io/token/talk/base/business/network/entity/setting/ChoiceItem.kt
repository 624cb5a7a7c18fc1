/*
 * Holds a serializable choice: a type code, an optional title and optional content.
 */
package io.token.talk.base.business.network.entity.setting

import java.io.Serializable

data class ChoiceItem(
    var type: Int = 0,
    var title: String? = null,
    var content: String? = null
) : Serializable
