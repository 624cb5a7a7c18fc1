/*
 * Realm-persisted token price keyed by a numeric id, pairing a symbol and an address with a chain
 * id and a double price through plain getters and setters.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmTokenPrice extends RealmObject {

    /**
     * Primary key; as a primitive long it can't be null and reads 0 until setId runs.
     */
    @PrimaryKey
    private long id;
    @Nullable
    private String symbol;
    private long chainId;
    /**
     * A double, so stored prices carry binary floating-point rounding; 0.1, for example, is kept
     * only approximately.
     */
    private double price;
    @Nullable
    private String address;

    /**
     * Only the two strings need seeding; chainId and price already start at 0 and 0.0 as Java
     * primitives.
     */
    public RmTokenPrice() {
        symbol = "";
        address = "";
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Nullable
    public final String getSymbol() {
        return this.symbol;
    }

    public final void setSymbol(@Nullable String symbol) {
        this.symbol = symbol;
    }

    public final long getChainId() {
        return this.chainId;
    }

    public final void setChainId(long chainId) {
        this.chainId = chainId;
    }

    public final double getPrice() {
        return this.price;
    }

    public final void setPrice(double price) {
        this.price = price;
    }

    @Nullable
    public final String getAddress() {
        return this.address;
    }

    public final void setAddress(@Nullable String address) {
        this.address = address;
    }
}
