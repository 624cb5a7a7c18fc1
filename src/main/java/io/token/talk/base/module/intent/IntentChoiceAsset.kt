/*
 * Serializable holder of a chosen asset type and two address strings.
 */
package io.token.talk.base.module.intent

import java.io.Serializable

class IntentChoiceAsset : Serializable {

    var type: ChoiceAssetTypeEnum = ChoiceAssetTypeEnum.ASSET
    var address: String? = ""
    var solAddress: String? = ""
}
