/*
 * Event carrying a LoginStateEnum value for the login state.
 */
package io.token.talk.base.business.livebus

import io.token.talk.base.business.enums.LoginStateEnum

open class LoginStateEvent(var state:LoginStateEnum)
