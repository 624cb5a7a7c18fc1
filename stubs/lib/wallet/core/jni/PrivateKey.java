/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.PrivateKey), written for this project from its
 * callers; no native library. secp256k1 signing through web3j, ed25519 through BouncyCastle.
 */
package wallet.core.jni;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;
import org.web3j.crypto.ECKeyPair;
import org.web3j.crypto.Sign;

public class PrivateKey {
    private final byte[] bytes;

    PrivateKey(byte[] bytes) {
        if (bytes.length != 32) {
            throw new IllegalArgumentException("A private key is 32 bytes");
        }
        this.bytes = bytes.clone();
    }

    /** The 32 key bytes (for ed25519 the seed). */
    public byte[] data() {
        return bytes.clone();
    }

    /**
     * SECP256K1: signs a 32-byte digest as it is (no hashing) and returns r||s||v, 65 bytes, with
     * v the recovery id 0 or 1. ED25519: signs the message and returns the 64-byte signature.
     */
    public byte[] sign(byte[] digest, Curve curve) {
        if (curve == Curve.ED25519) {
            Ed25519Signer signer = new Ed25519Signer();
            signer.init(true, new Ed25519PrivateKeyParameters(bytes, 0));
            signer.update(digest, 0, digest.length);
            return signer.generateSignature();
        }
        if (digest == null || digest.length != 32) {
            throw new IllegalArgumentException("A secp256k1 digest is 32 bytes");
        }
        Sign.SignatureData signature = Sign.signMessage(digest, ECKeyPair.create(bytes), false);
        byte[] out = new byte[65];
        System.arraycopy(signature.getR(), 0, out, 0, 32);
        System.arraycopy(signature.getS(), 0, out, 32, 32);
        out[64] = (byte) (signature.getV()[0] - 27);
        return out;
    }

    byte[] ed25519PublicKey() {
        return new Ed25519PrivateKeyParameters(bytes, 0).generatePublicKey().getEncoded();
    }
}
