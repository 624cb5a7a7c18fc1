/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.Curve), written for this project from its
 * callers; no native library. Only the curves the project names.
 */
package wallet.core.jni;

public enum Curve {
    SECP256K1,
    ED25519
}
