/*
 * Mutable holder that pairs a public key string with a nested token account object. Neither field
 * is given a default, so both read null until set.
 */
package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

public final class SolanaTokenAccounts {

    @Nullable
    private String pubkey;
    @Nullable
    private SolanaTokenAccount account;

    @Nullable
    public final String getPubkey() {
        return this.pubkey;
    }

    public final void setPubkey(@Nullable String pubkey) {
        this.pubkey = pubkey;
    }

    @Nullable
    public final SolanaTokenAccount getAccount() {
        return this.account;
    }

    public final void setAccount(@Nullable SolanaTokenAccount account) {
        this.account = account;
    }
}
