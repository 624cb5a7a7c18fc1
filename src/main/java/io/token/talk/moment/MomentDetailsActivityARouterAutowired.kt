package io.token.talk.moment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

import io.token.talk.base.business.network.entity.moment.MomentIntent

class `MomentDetailsActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentDetailsActivity
        // A missing "momentIntent" extra keeps the activity's default, but an extra of another type
        // throws ClassCastException here.
        substitute.momentIntent = substitute.intent.getSerializableExtra("momentIntent") as MomentIntent?
            ?: substitute.momentIntent
    }
}
