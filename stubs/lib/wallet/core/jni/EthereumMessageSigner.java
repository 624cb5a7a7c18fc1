/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.EthereumMessageSigner), written for this project
 * from its callers; no native library. EIP-712 hashing through web3j's StructuredDataEncoder.
 */
package wallet.core.jni;

import org.web3j.crypto.StructuredDataEncoder;
import org.web3j.utils.Numeric;

public final class EthereumMessageSigner {
    private EthereumMessageSigner() {
    }

    /**
     * Signs the EIP-712 hash of the typed-data JSON. Returns r||s||v as hex without "0x", v 27 or
     * 28; returns "" when the JSON is not valid typed data.
     */
    public static String signTypedMessage(PrivateKey privateKey, String messageJson) {
        byte[] hash;
        try {
            hash = new StructuredDataEncoder(messageJson).hashStructuredData();
        } catch (Exception e) {
            return "";
        }
        byte[] signature = privateKey.sign(hash, Curve.SECP256K1);
        signature[64] += 27;
        return Numeric.toHexStringNoPrefix(signature);
    }
}
