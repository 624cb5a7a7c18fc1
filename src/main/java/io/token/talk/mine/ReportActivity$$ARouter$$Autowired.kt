/*
 * Copies the launching intent's extras into a ReportActivity's type and targetId fields, and keeps
 * each field's current value when its extra is missing.
 */
package io.token.talk.mine

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `ReportActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ReportActivity
        substitute.type = substitute.intent.getIntExtra("type", substitute.type)
        // When the intent carries no extras bundle, extras is null, and the elvis fallback keeps
        // targetId unchanged.
        substitute.targetId = substitute.intent.extras?.getString("targetId", substitute.targetId)
            ?: substitute.targetId
    }
}
