/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.SolanaAddress), written for this project from
 * its callers; no native library. Associated token addresses are program-derived addresses of the
 * associated token account program (seeds: owner, token program, mint).
 */
package wallet.core.jni;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class SolanaAddress {
    private static final String TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA";
    private static final String TOKEN_2022_PROGRAM = "TokenzQdBNbLqP5VEhdkAS6EPFLC1PHnBqCXEpPxuEb";
    private static final String ASSOCIATED_TOKEN_PROGRAM = "ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL";
    private static final BigInteger P = BigInteger.ONE.shiftLeft(255).subtract(BigInteger.valueOf(19));
    // Edwards d = -121665 / 121666 mod p
    private static final BigInteger D = BigInteger.valueOf(-121665)
            .multiply(BigInteger.valueOf(121666).modInverse(P)).mod(P);

    private final byte[] key;

    /** Throws IllegalArgumentException unless the text is Base58 of 32 bytes. */
    public SolanaAddress(String address) {
        key = Base58.decodeNoCheck(address);
        if (key.length != 32) {
            throw new IllegalArgumentException("Not a Solana address: " + address);
        }
    }

    /** The associated token account of this owner for the mint under the SPL token program. */
    public String defaultTokenAddress(String tokenMintAddress) {
        return associatedTokenAddress(tokenMintAddress, TOKEN_PROGRAM);
    }

    /** The associated token account of this owner for the mint under the Token-2022 program. */
    public String token2022Address(String tokenMintAddress) {
        return associatedTokenAddress(tokenMintAddress, TOKEN_2022_PROGRAM);
    }

    private String associatedTokenAddress(String mint, String tokenProgram) {
        byte[][] seeds = {key, new SolanaAddress(tokenProgram).key, new SolanaAddress(mint).key};
        byte[] program = Base58.decodeNoCheck(ASSOCIATED_TOKEN_PROGRAM);
        try {
            // findProgramAddress: the first bump from 255 down whose hash is not an ed25519 point.
            for (int bump = 255; bump >= 0; bump--) {
                MessageDigest sha256 = MessageDigest.getInstance("SHA-256");
                for (byte[] seed : seeds) {
                    sha256.update(seed);
                }
                sha256.update((byte) bump);
                sha256.update(program);
                sha256.update("ProgramDerivedAddress".getBytes(StandardCharsets.US_ASCII));
                byte[] candidate = sha256.digest();
                if (!isOnCurve(candidate)) {
                    return Base58.encodeNoCheck(candidate);
                }
            }
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
        throw new IllegalArgumentException("No program address for " + mint);
    }

    /** Whether 32 bytes decompress to a point of edwards25519: x^2 = (y^2 - 1) / (d y^2 + 1) has a root. */
    private static boolean isOnCurve(byte[] point) {
        byte[] be = new byte[32];
        for (int i = 0; i < 32; i++) {
            be[i] = point[31 - i];
        }
        be[0] &= 0x7f;
        BigInteger y = new BigInteger(1, be).mod(P);
        BigInteger y2 = y.multiply(y).mod(P);
        BigInteger u = y2.subtract(BigInteger.ONE).mod(P);
        BigInteger v = D.multiply(y2).add(BigInteger.ONE).mod(P);
        BigInteger x2 = u.multiply(v.modInverse(P)).mod(P);
        return x2.signum() == 0 || x2.modPow(P.subtract(BigInteger.ONE).shiftRight(1), P).equals(BigInteger.ONE);
    }
}
