/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.Hash), written for this project from its
 * callers; no native library. Keccak-256 through web3j.
 */
package wallet.core.jni;

public final class Hash {
    private Hash() {
    }

    public static byte[] keccak256(byte[] data) {
        return org.web3j.crypto.Hash.sha3(data);
    }
}
