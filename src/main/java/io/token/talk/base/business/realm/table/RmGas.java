/*
 * Realm-persisted record of gas values keyed by a numeric id: high, medium and low tiers plus an
 * estimated base fee, all stored as text and read and written through plain getters and setters.
 */
package io.token.talk.base.business.realm.table;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.annotations.RealmClass;

import org.jetbrains.annotations.Nullable;

@RealmClass
public class RmGas extends RealmObject {

    /**
     * Primary key; Realm holds one RmGas per id value.
     */
    @PrimaryKey
    private long id;
    @Nullable private String high;
    @Nullable private String low;
    @Nullable private String medium;
    @Nullable private String estimatedBaseFee;

    /**
     * The three tiers start as empty strings but the base fee starts as the text "0", so a record
     * never filled in shows empty tiers beside a zero base fee.
     */
    public RmGas() {
        high = "";
        low = "";
        medium = "";
        estimatedBaseFee = "0";
    }

    public final long getId() {
        return this.id;
    }

    public final void setId(long id) {
        this.id = id;
    }

    @Nullable
    public final String getHigh() {
        return this.high;
    }

    public final void setHigh(@Nullable String high) {
        this.high = high;
    }

    @Nullable
    public final String getLow() {
        return this.low;
    }

    public final void setLow(@Nullable String low) {
        this.low = low;
    }

    @Nullable
    public final String getMedium() {
        return this.medium;
    }

    public final void setMedium(@Nullable String medium) {
        this.medium = medium;
    }

    @Nullable
    public final String getEstimatedBaseFee() {
        return this.estimatedBaseFee;
    }

    public final void setEstimatedBaseFee(@Nullable String estimatedBaseFee) {
        this.estimatedBaseFee = estimatedBaseFee;
    }

}
