package io.token.talk.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import com.raldazo.im.model.Conversation

class `FavorListActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as FavorListActivity
        // Without a "conversation" extra the list is opened from Mine and no chat is picked for
        // sending.
        substitute.conversation = substitute.intent.getSerializableExtra("conversation") as Conversation?
    }
}
