/*
 * Copies the "topic" string extra into MomentTopicActivity.topic. The current value is kept when
 * the intent has no extras, has no "topic" key, or maps that key to null, since getString falls
 * back to the given default.
 */
package io.token.talk.moment

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `MomentTopicActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    public override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as MomentTopicActivity
        substitute.topic =
            if (substitute.intent.extras == null) substitute.topic else substitute.intent.extras!!.getString(
                "topic",
                substitute.topic
            )
    }
}
