/*
 * Copies the launch Intent's extras onto the GroupNoticeActivity passed to inject: group id,
 * notice flag, text and member role. Each field keeps its current value when its extra is absent,
 * so the activity's field defaults apply.
 */
package io.token.talk.im.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.business.enums.MemberRoleType

class `GroupNoticeActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null
  override fun inject(`object`: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    val substitute = `object` as GroupNoticeActivity
    substitute.targetId = substitute.intent.extras?.getString("targetId", substitute.targetId) ?: substitute.targetId
    substitute.isNotice = substitute.intent.getBooleanExtra("isNotice", substitute.isNotice)
    substitute.content = substitute.intent.extras?.getString("content", substitute.content) ?: substitute.content
    // A missing "role" extra gives null here, so the role already on the activity stays.
    substitute.role = substitute.intent.getSerializableExtra("role") as MemberRoleType? ?: substitute.role
  }
}
