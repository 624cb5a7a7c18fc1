/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.MessageSigner), written for this project from
 * its callers; no native library. Solana only: ed25519 over the message's UTF-8 bytes.
 */
package wallet.core.jni;

import java.nio.charset.StandardCharsets;

import wallet.core.jni.proto.Solana;

public final class MessageSigner {
    private MessageSigner() {
    }

    /** Takes a serialised Solana.MessageSigningInput; returns a serialised Solana.MessageSigningOutput (Base58 signature). */
    public static byte[] sign(CoinType coin, byte[] input) {
        if (coin != CoinType.SOLANA) {
            throw new IllegalArgumentException("This stand-in signs messages for Solana only");
        }
        Solana.MessageSigningInput signingInput = Solana.MessageSigningInput.parseFrom(input);
        byte[] signature = new PrivateKey(signingInput.getPrivateKey().toByteArray())
                .sign(signingInput.getMessage().getBytes(StandardCharsets.UTF_8), Curve.ED25519);
        return Solana.MessageSigningOutput.newBuilder()
                .setSignature(Base58.encodeNoCheck(signature))
                .build()
                .toByteArray();
    }
}
