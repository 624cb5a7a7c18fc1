/*
 * Copies the "token" serializable extra from the launching intent into
 * TransferAddressActivity.token when ARouter runs autowired injection.
 */
package io.token.talk.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.business.network.entity.wallet.TokenItem

class `TransferAddressActivity$$ARouter$$Autowired` : ISyringe {
  private var serializationService: SerializationService? = null

  override fun inject(target: Any) {
    serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
    // The target must be a TransferAddressActivity, or this cast throws ClassCastException.
    val substitute = target as TransferAddressActivity
    // A missing extra leaves token null, and an extra of another type makes the cast throw.
    substitute.token = substitute.intent.getSerializableExtra("token") as TokenItem?
  }
}
