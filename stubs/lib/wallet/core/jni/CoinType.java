/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.CoinType), written for this project from its
 * callers; no native library. Only the two coins the project uses.
 */
package wallet.core.jni;

import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Keys;

public enum CoinType {
    /** BIP44 m/44'/60'/0'/0/0 on secp256k1; addresses are EIP-55 checksummed hex. */
    ETHEREUM(Curve.SECP256K1, "m/44'/60'/0'/0/0"),
    /**
     * ed25519; addresses are the Base58 public key. The project derives Solana keys only through
     * Derivation.SOLANASOLANA, so this stand-in gives the coin no default path.
     */
    SOLANA(Curve.ED25519, null);

    final Curve curve;
    final String path;

    CoinType(Curve curve, String path) {
        this.curve = curve;
        this.path = path;
    }

    String address(PrivateKey key) {
        if (this == ETHEREUM) {
            return Keys.toChecksumAddress(Keys.getAddress(ECKeyPair.create(key.data()).getPublicKey()));
        }
        return Base58.encodeNoCheck(key.ed25519PublicKey());
    }
}
