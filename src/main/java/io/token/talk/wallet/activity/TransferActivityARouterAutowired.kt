/*
 * Reads a TransferActivity's launch intent when the router injects it, setting token from the
 * serialized "token" extra and toAddress from the "toAddress" string extra, keeping the current
 * toAddress when that extra is absent.
 */
package io.token.talk.wallet.activity

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.business.network.entity.wallet.TokenItem

class `TransferActivity$$ARouter$$Autowired` : ISyringe {
 private var serializationService: SerializationService? = null
 /**
  * The target must be a TransferActivity, or the cast throws ClassCastException.
  */
 override fun inject(target: Any) {
  serializationService = ARouter.getInstance()
   .navigation(SerializationService::class.java)
  (target as TransferActivity).token = target.intent.getSerializableExtra("token") as TokenItem?
  target.toAddress = target.intent.extras
   ?.getString(
    "toAddress",
    target.toAddress
   ) ?: target.toAddress
 }
}
