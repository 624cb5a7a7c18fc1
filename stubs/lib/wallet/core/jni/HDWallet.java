/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.HDWallet), written for this project from its
 * callers; no native library. BIP39 mnemonic and seed (web3j's MnemonicUtils), BIP32/BIP44
 * secp256k1 keys (web3j's Bip32ECKeyPair), SLIP-0010 ed25519 keys (HMAC-SHA512, BouncyCastle).
 */
package wallet.core.jni;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.util.Arrays;

import org.bouncycastle.crypto.digests.SHA512Digest;
import org.bouncycastle.crypto.macs.HMac;
import org.bouncycastle.crypto.params.KeyParameter;
import org.web3j.crypto.Bip32ECKeyPair;
import org.web3j.crypto.MnemonicUtils;
import org.web3j.utils.Numeric;

public class HDWallet {
    private static final int HARDENED = 0x80000000;

    private final String mnemonic;
    private final byte[] seed;

    /** A new wallet from {@code strength} bits of fresh entropy (128 bits give 12 words). */
    public HDWallet(int strength, String passphrase) {
        if (strength < 128 || strength > 256 || strength % 32 != 0) {
            throw new IllegalArgumentException("Invalid strength " + strength);
        }
        byte[] entropy = new byte[strength / 8];
        new SecureRandom().nextBytes(entropy);
        this.mnemonic = MnemonicUtils.generateMnemonic(entropy);
        this.seed = MnemonicUtils.generateSeed(mnemonic, passphrase);
    }

    /** Throws IllegalArgumentException when the mnemonic is not valid (see Mnemonic.isValid). */
    public HDWallet(String mnemonic, String passphrase) {
        if (!Mnemonic.isValid(mnemonic)) {
            throw new IllegalArgumentException("Invalid mnemonic");
        }
        this.mnemonic = mnemonic;
        this.seed = MnemonicUtils.generateSeed(mnemonic, passphrase);
    }

    public String mnemonic() {
        return mnemonic;
    }

    public PrivateKey getKeyForCoin(CoinType coin) {
        // This stub gives Solana no default path, so `getKeyForCoin` and `getAddressForCoin` throw
        // for it. Wallet Core, by contrast, derives a Solana key with the coin's default path;
        // here that key is reached only through `getKeyDerivation` with a `Derivation`.
        if (coin.path == null) {
            throw new IllegalArgumentException(coin + " needs a Derivation in this stand-in");
        }
        return derive(coin.curve, coin.path);
    }

    public String getAddressForCoin(CoinType coin) {
        return coin.address(getKeyForCoin(coin));
    }

    public PrivateKey getKeyDerivation(CoinType coin, Derivation derivation) {
        return derive(coin.curve, derivation.path);
    }

    public String getAddressDerivation(CoinType coin, Derivation derivation) {
        return coin.address(getKeyDerivation(coin, derivation));
    }

    private PrivateKey derive(Curve curve, String path) {
        String[] parts = path.split("/");
        int[] indexes = new int[parts.length - 1];
        for (int i = 1; i < parts.length; i++) {
            String part = parts[i];
            boolean hardened = part.endsWith("'");
            int index = Integer.parseInt(hardened ? part.substring(0, part.length() - 1) : part);
            indexes[i - 1] = hardened ? index | HARDENED : index;
        }
        if (curve == Curve.SECP256K1) {
            Bip32ECKeyPair key = Bip32ECKeyPair.deriveKeyPair(Bip32ECKeyPair.generateKeyPair(seed), indexes);
            return new PrivateKey(Numeric.toBytesPadded(key.getPrivateKey(), 32));
        }
        // SLIP-0010 for ed25519: I = HMAC-SHA512(chain code, 0x00 || key || index), hardened only.
        byte[] node = hmacSha512("ed25519 seed".getBytes(StandardCharsets.US_ASCII), seed);
        for (int index : indexes) {
            if ((index & HARDENED) == 0) {
                throw new IllegalArgumentException("ed25519 derivation takes hardened indexes only: " + path);
            }
            byte[] data = new byte[37];
            System.arraycopy(node, 0, data, 1, 32);
            data[33] = (byte) (index >>> 24);
            data[34] = (byte) (index >>> 16);
            data[35] = (byte) (index >>> 8);
            data[36] = (byte) index;
            node = hmacSha512(Arrays.copyOfRange(node, 32, 64), data);
        }
        return new PrivateKey(Arrays.copyOf(node, 32));
    }

    private static byte[] hmacSha512(byte[] key, byte[] data) {
        HMac mac = new HMac(new SHA512Digest());
        mac.init(new KeyParameter(key));
        mac.update(data, 0, data.length);
        byte[] out = new byte[64];
        mac.doFinal(out, 0);
        return out;
    }
}
