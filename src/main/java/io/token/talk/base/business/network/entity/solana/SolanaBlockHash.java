/*
 * Mutable holder that pairs a block hash string with the last valid block height. Both fields
 * accept null through their setters, and the getters return whatever was last stored.
 */
package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

public final class SolanaBlockHash {

    @Nullable
    private String blockhash;
    @Nullable
    private Integer lastValidBlockHeight;

    /**
     * Only the height gets a default here: it reads 0 until set, while the hash stays null.
     */
    public SolanaBlockHash() {
        lastValidBlockHeight = 0;
    }

    @Nullable
    public final String getBlockhash() {
        return this.blockhash;
    }

    public final void setBlockhash(@Nullable String blockhash) {
        this.blockhash = blockhash;
    }

    @Nullable
    public final Integer getLastValidBlockHeight() {
        return this.lastValidBlockHeight;
    }

    public final void setLastValidBlockHeight(@Nullable Integer lastValidBlockHeight) {
        this.lastValidBlockHeight = lastValidBlockHeight;
    }
}
