/*
 * Sets SearchResultActivity.keyword from the launching intent's "keyword" extra, keeping the
 * field's current value when there are no extras or the key is missing.
 */
package io.token.talk.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `SearchResultActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null

    override fun inject(target: Any) {
        serializationService =
            ARouter.getInstance().navigation(SerializationService::class.java)
        // The cast throws ClassCastException if the target is not a SearchResultActivity.
        val substitute: SearchResultActivity = target as SearchResultActivity
        substitute.keyword =
            if (substitute.intent.extras == null) substitute.keyword else substitute.intent.extras!!
                .getString("keyword", substitute.keyword)
    }
}
