package io.token.talk.base.business.livebus

/**
 * Posted by HttpRequest for every failed request with its code, so token listeners (MainActivity)
 * see overdue or invalid tokens.
 */
class AccountTokenState(var code: Int)
