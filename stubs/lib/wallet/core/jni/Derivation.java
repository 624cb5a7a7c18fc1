/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.Derivation), written for this project from its
 * callers; no native library. Only the derivation the project names.
 */
package wallet.core.jni;

public enum Derivation {
    /** Solana's m/44'/501'/0'/0' (SLIP-0010 ed25519, hardened only). */
    SOLANASOLANA("m/44'/501'/0'/0'");

    final String path;

    Derivation(String path) {
        this.path = path;
    }
}
