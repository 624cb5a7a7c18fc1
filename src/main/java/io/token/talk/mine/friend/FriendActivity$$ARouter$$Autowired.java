/*
 * Copies the launching intent's extras into a FriendActivity when inject is called with it: "type"
 * is read as a serializable extra and cast to FriendType, and "userId" is read as a string,
 * keeping the field's current value when the intent has no extras or no such key.
 */
package io.token.talk.mine.friend;

import com.alibaba.android.arouter.facade.service.SerializationService;
import com.alibaba.android.arouter.facade.template.ISyringe;
import com.alibaba.android.arouter.launcher.ARouter;

import io.token.talk.base.business.enums.FriendType;

//==================以下代码：ARouter 动态生成============
public class FriendActivity$$ARouter$$Autowired implements ISyringe {
    private SerializationService serializationService;

    @Override
    public void inject(Object object) {
        serializationService = ARouter.getInstance().navigation(SerializationService.class);

        FriendActivity target = (FriendActivity) object;

        target.type = (FriendType) target.getIntent().getSerializableExtra("type");
        target.userId = target.getIntent().getExtras() == null ? target.userId
                : target.getIntent().getExtras().getString("userId", target.userId);
    }
}
