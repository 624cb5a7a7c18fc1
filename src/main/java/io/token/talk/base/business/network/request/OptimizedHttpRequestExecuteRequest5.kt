/*
 * A private suspend function with an empty body, so calling it has no effect.
 */
package io.token.talk.base.business.network.request

private suspend fun executeRequest5() {
}
