/*
 * Copies the "targetId" string extra from the launching intent into the admin screen's targetId
 * field. The field keeps its current value when the intent has no extras or lacks that key.
 */
package io.token.talk.im.activity;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

public class GroupSetAdminActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object o) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);
        GroupSetAdminActivity substitute = (GroupSetAdminActivity) o;
        // getString with a default returns substitute.targetId when the key is missing, so the
        // null check only guards against absent extras.
        substitute.targetId = substitute.getIntent().getExtras() == null ? substitute.targetId
                : substitute.getIntent().getExtras().getString("targetId", substitute.targetId);
    }
}
