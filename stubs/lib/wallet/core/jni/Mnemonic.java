/*
 * Stand-in for Trust Wallet Core (wallet.core.jni.Mnemonic), written for this project from its
 * callers; no native library. BIP39 English word list and checksum through web3j.
 */
package wallet.core.jni;

import java.util.List;

import org.web3j.crypto.MnemonicUtils;

public final class Mnemonic {
    private Mnemonic() {
    }

    /** 12 to 24 (a multiple of 3) English BIP39 words separated by single spaces, with a valid checksum. */
    public static boolean isValid(String mnemonic) {
        if (mnemonic == null) {
            return false;
        }
        String[] words = mnemonic.split(" ", -1);
        if (words.length < 12 || words.length > 24 || words.length % 3 != 0) {
            return false;
        }
        List<String> list = MnemonicUtils.getWords();
        for (String word : words) {
            if (!list.contains(word)) {
                return false;
            }
        }
        return MnemonicUtils.validateMnemonic(mnemonic);
    }
}
