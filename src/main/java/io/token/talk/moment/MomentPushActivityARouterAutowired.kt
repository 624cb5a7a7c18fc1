/*
 * Injects the "moment" serializable extra from the launching intent into MomentPushActivity. A
 * missing extra sets moment to null, and an extra of another type throws ClassCastException; the
 * fetched serialization service is stored but not read here.
 */
package io.token.talk.moment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import io.token.talk.base.business.network.entity.moment.MomentInfo

class `MomentPushActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentPushActivity
        substitute.moment = substitute.intent.getSerializableExtra("moment") as MomentInfo?
    }
}
