/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.TransactionDecoder), written for this project
 * from its callers; no native library. Solana only.
 */
package wallet.core.jni;

import wallet.core.jni.proto.Solana;

public final class TransactionDecoder {
    private TransactionDecoder() {
    }

    /**
     * Decodes a Solana transaction in its wire format (legacy or v0) and returns a serialised
     * Solana.DecodingTransactionOutput. A transaction that does not decode gives an output with an
     * empty RawMessage (no message, no signatures).
     */
    public static byte[] decode(CoinType coin, byte[] encodedTx) {
        if (coin != CoinType.SOLANA) {
            throw new IllegalArgumentException("This stand-in decodes Solana transactions only");
        }
        return Solana.DecodingTransactionOutput.decode(encodedTx).toByteArray();
    }
}
