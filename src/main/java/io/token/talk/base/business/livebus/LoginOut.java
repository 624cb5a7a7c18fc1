/*
 * Holds no state: the constructor accepts a Wallet and does not store it.
 */
package io.token.talk.base.business.livebus;

import io.token.talk.base.business.wallet.Wallet;

import org.jetbrains.annotations.Nullable;

public class LoginOut {
    public LoginOut(@Nullable Wallet wallet) {
    }
}
