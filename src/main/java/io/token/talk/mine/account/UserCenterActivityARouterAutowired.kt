/*
 * Copies the gid and userId string extras from the launching intent into the UserCenterActivity
 * passed to inject. Each field keeps its current value when there are no extras or its key is
 * missing. The target must be a UserCenterActivity, or the cast fails.
 */
package io.token.talk.mine.account

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter

class `UserCenterActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any?) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as UserCenterActivity
        substitute.gid = substitute.intent.extras?.run {
            getString("gid", substitute.gid)
        } ?: substitute.gid
        substitute.userId = substitute.intent.extras?.run {
            getString("userId", substitute.userId)
        } ?: substitute.userId
    }
}
