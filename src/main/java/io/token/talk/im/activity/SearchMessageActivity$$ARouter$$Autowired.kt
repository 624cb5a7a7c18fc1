/*
 * Copies the launching intent's extras into the fields of a SearchMessageActivity. It reads the
 * serialized conversation, the keyword string and the clearConversation flag. The keyword and the
 * flag keep their current field values when their extras are missing.
 */
package io.token.talk.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.raldazo.im.model.Conversation

class `SearchMessageActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val target = `object` as SearchMessageActivity
        // A missing conversation extra yields null here, which leaves the field at its default of
        // null.
        target.conversation =
            target.intent.getSerializableExtra("conversation") as Conversation?
        target.keyword = target.intent.extras?.getString("keyword", target.keyword) ?: target.keyword
        target.clearConversation =
            target.intent.getBooleanExtra("clearConversation", target.clearConversation)
    }
}
