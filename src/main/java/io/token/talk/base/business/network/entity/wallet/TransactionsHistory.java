/*
 * Holds one page of transaction records together with a cursor string. The list has no default and
 * reads null until set, while the cursor starts empty.
 */
package io.token.talk.base.business.network.entity.wallet;

import java.util.List;

import org.jetbrains.annotations.Nullable;

public final class TransactionsHistory {

    /**
     * Starts null, so callers must handle a null list as well as an empty one.
     */
    @Nullable
    private List<TransactionList> transaction_list;
    @Nullable
    private String cursor;

    public TransactionsHistory() {
        cursor = "";
    }

    @Nullable
    public final String getCursor() {
        return this.cursor;
    }

    public final void setCursor(@Nullable String cursor) {
        this.cursor = cursor;
    }

    @Nullable
    public final List<TransactionList> getTransaction_list() {
        // Returns the stored list itself, so changes a caller makes to it also change this
        // holder's contents.
        return this.transaction_list;
    }

    public final void setTransaction_list(@Nullable List<TransactionList> transaction_list) {
        this.transaction_list = transaction_list;
    }
}
