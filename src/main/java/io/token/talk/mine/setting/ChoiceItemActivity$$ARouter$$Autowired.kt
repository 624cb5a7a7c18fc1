/*
 * Copies the extras of the Intent that started a ChoiceItemActivity into its title, label, item
 * and list fields. The cast below requires the target to be that activity.
 */
package io.token.talk.mine.setting

import com.alibaba.android.arouter.facade.service.SerializationService
import com.alibaba.android.arouter.facade.template.ISyringe
import com.alibaba.android.arouter.launcher.ARouter
import io.token.talk.base.business.network.entity.setting.ChoiceItem

class `ChoiceItemActivity$$ARouter$$Autowired` : ISyringe {
    private var serializationService: SerializationService? = null
    override fun inject(target: Any) {
        serializationService = ARouter.getInstance().navigation(SerializationService::class.java)
        val substitute = target as ChoiceItemActivity
        // With no extras bundle at all, nothing is assigned and every field keeps its value.
        val extras = substitute.intent.extras ?: return
        // A missing key keeps the field's initial value.
        substitute.title = extras.getString("title", substitute.title)
        substitute.label = extras.getString("label", substitute.label)
        // Unlike the strings, item is assigned even when the key is absent, so a missing "item"
        // sets it to null.
        substitute.item = substitute.intent.getSerializableExtra("item") as ChoiceItem?
        @Suppress("UNCHECKED_CAST")
        (substitute.intent.getSerializableExtra("list") as ArrayList<ChoiceItem>?)?.let { substitute.list = it }
    }
}
