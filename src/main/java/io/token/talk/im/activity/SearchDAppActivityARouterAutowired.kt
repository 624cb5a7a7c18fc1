/*
 * Sets SearchDAppActivity.keyword from the launching intent's "keyword" extra, keeping the field's
 * current value when there are no extras or the key is missing.
 */
package io.token.talk.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchDAppActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a SearchDAppActivity.
        val substitute: SearchDAppActivity = target as SearchDAppActivity
        substitute.keyword =
            if (substitute.intent.extras == null) substitute.keyword else substitute.intent.extras!!
                .getString("keyword", substitute.keyword)
    }
}
