/*
 * Has no fields or methods, so an instance carries nothing beyond its type.
 */
package io.token.talk.base.business.livebus;

public class OnDismissProgress {
}
