/*
 * Copies the route extras "targetId", "conversationTypeCode" and "indexTime" into a
 * ConversationActivity, keeping each field's current value when its extra is absent.
 */
package io.token.talk.im.conversation

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ConversationActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ConversationActivity
        // A null extras bundle also keeps the existing id.
        substitute.targetId = substitute.intent.extras?.getString("targetId", substitute.targetId) ?: substitute.targetId
        substitute.conversationTypeCode = substitute.intent.getIntExtra("conversationTypeCode", substitute.conversationTypeCode)
        substitute.indexTime = substitute.intent.getLongExtra("indexTime", substitute.indexTime)
    }
}
