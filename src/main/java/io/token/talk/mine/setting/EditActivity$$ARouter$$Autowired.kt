/*
 * Copies launch extras into an EditActivity's title, content and length fields when ARouter
 * injects it; a missing bundle or key keeps each field's current value.
 */
package io.token.talk.mine.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `EditActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(`object`: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws if inject receives anything other than an EditActivity.
        val targetContext = `object` as EditActivity
        targetContext.title =
            if (targetContext.intent.extras == null) targetContext.title else targetContext.intent.extras!!.getString(
                "title",
                targetContext.title
            )
        targetContext.content =
            if (targetContext.intent.extras == null) targetContext.content else targetContext.intent.extras!!.getString(
                "content",
                targetContext.content
            )
        // getIntExtra needs no null check on extras, since it returns the fallback when the bundle
        // or key is absent.
        targetContext.length =
            targetContext.intent.getIntExtra("length", targetContext.length)
    }
}
