/*
 * When ARouter injects an activity, copies the "group" Serializable extra from its intent into the
 * group field. The target is cast to GroupJoinTypeActivity, so any other type throws
 * ClassCastException.
 */
package io.token.talk.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.business.network.entity.chat.GroupInfo

class `GroupJoinTypeActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as GroupJoinTypeActivity
        substitute.group = substitute.intent.getSerializableExtra("group") as io.token.talk.base.business.network.entity.chat.GroupInfo?
    }
}
