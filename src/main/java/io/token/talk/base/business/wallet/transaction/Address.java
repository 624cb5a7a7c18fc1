package io.token.talk.base.business.wallet.transaction;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * An account or contract address as a hex string ("0x..."). A null address is kept as "", which
 * is how a contract deployment leaves out its recipient. toString() gives the hex string.
 */
public final class Address {
    private final String hex;

    public Address(@Nullable String hex) {
        this.hex = hex == null ? "" : hex.trim();
    }

    /**
     * True for "", "0x" and the all-zero address.
     */
    public boolean isEmpty() {
        if (TextUtils.isEmpty(hex) || "0x".equalsIgnoreCase(hex)) {
            return true;
        }
        String digits = hex.startsWith("0x") || hex.startsWith("0X") ? hex.substring(2) : hex;
        for (int i = 0; i < digits.length(); i++) {
            if (digits.charAt(i) != '0') {
                return false;
            }
        }
        return true;
    }

    @NonNull
    @Override
    public String toString() {
        return hex;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Address && ((Address) o).hex.equalsIgnoreCase(hex);
    }

    @Override
    public int hashCode() {
        return hex.toLowerCase().hashCode();
    }
}
