package io.token.talk.base.business.network.entity.solana;

import org.jetbrains.annotations.Nullable;

/**
 * The value of getFees: the fee calculator of the recent blockhash.
 */
public final class SolanaGasFee {

    @Nullable
    private FeeCalculator feeCalculator;

    @Nullable
    public final FeeCalculator getFeeCalculator() {
        return this.feeCalculator;
    }

    public final void setFeeCalculator(@Nullable FeeCalculator feeCalculator) {
        this.feeCalculator = feeCalculator;
    }

    /**
     * The fee of one signature, in lamports.
     */
    public static final class FeeCalculator {

        @Nullable
        private Long lamportsPerSignature;

        @Nullable
        public final Long getLamportsPerSignature() {
            return this.lamportsPerSignature;
        }

        public final void setLamportsPerSignature(@Nullable Long lamportsPerSignature) {
            this.lamportsPerSignature = lamportsPerSignature;
        }
    }
}
