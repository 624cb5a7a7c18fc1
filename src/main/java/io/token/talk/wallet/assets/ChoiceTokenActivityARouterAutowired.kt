/*
 * Gives ChoiceTokenActivity its choiceAsset argument by reading the intent's "choiceAsset"
 * serializable extra and assigning it to the activity's field.
 */
package io.token.talk.wallet.assets

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.module.intent.IntentChoiceAsset

class `ChoiceTokenActivity$$ARouter$$Autowired` : ISyringe {

    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)

        // The unchecked cast fails with ClassCastException if inject is handed anything other than
        // a ChoiceTokenActivity.
        val substitute: ChoiceTokenActivity = target as ChoiceTokenActivity
        substitute.choiceAsset = substitute.intent.getSerializableExtra("choiceAsset") as IntentChoiceAsset?
    }
}
