package io.token.talk.base.business.livebus

import com.raldazo.im.JIMConst

/**
 * Description: login im connected状态 event;
 */
open class LoginIMStateEvent(var status:JIMConst.ConnectionStatus, var code:Int)
