/*
 * Carries one EVM transaction while it is being prepared for signing. The addresses, payload and
 * request id are fixed at construction, while value, the gas figures and the nonce have setters
 * and can change afterwards. The constructor turns missing amounts into zero and a missing
 * recipient into an empty Address, so those getters do not return null; contract and sender may
 * stay null. isConstructor defers to Address.isEmpty on the recipient.
 */
package io.token.talk.base.business.wallet.transaction;

import androidx.annotation.Nullable;

import java.math.BigInteger;

/**
 * An EVM transaction to sign and send (TransactionManager.sendTransaction): recipient, value,
 * gas, nonce and call data (payload, a hex string). A transaction without a recipient deploys a
 * contract (isConstructor). leafPosition is the caller's id for the request (a DApp callback id),
 * handed back on failure.
 */
public class Web3Transaction {
    private final Address recipient;
    private final Address contract;
    private final Address sender;
    private BigInteger value;
    private BigInteger gasPrice;
    private BigInteger gasLimit;
    /**
     * Starts at zero and no constructor takes it, so it holds a non-zero value only after
     * setMaxFeePerGas; maxPriorityFeePerGas below works the same way.
     */
    private BigInteger maxFeePerGas = BigInteger.ZERO;
    private BigInteger maxPriorityFeePerGas = BigInteger.ZERO;
    private long nonce;
    private final String payload;
    private final long leafPosition;

    public Web3Transaction(@Nullable Address recipient, @Nullable Address contract, @Nullable BigInteger value,
                           @Nullable BigInteger gasPrice, @Nullable BigInteger gasLimit, long nonce,
                           @Nullable String payload, long leafPosition) {
        // Delegates with a null sender, so getSender returns null for transactions built through
        // this form.
        this(recipient, contract, null, value, gasPrice, gasLimit, nonce, payload, leafPosition);
    }

    public Web3Transaction(@Nullable Address recipient, @Nullable Address contract, @Nullable Address sender,
                           @Nullable BigInteger value, @Nullable BigInteger gasPrice, @Nullable BigInteger gasLimit,
                           long nonce, @Nullable String payload, long leafPosition) {
        // Example: a null recipient becomes new Address(null), whose text is "", so isConstructor
        // returns true; a recipient of "0x" or of all zeros gives the same result.
        this.recipient = recipient == null ? new Address(null) : recipient;
        this.contract = contract;
        this.sender = sender;
        // Only the constructor replaces null amounts with zero; the setters below store whatever
        // they are given.
        this.value = value == null ? BigInteger.ZERO : value;
        this.gasPrice = gasPrice == null ? BigInteger.ZERO : gasPrice;
        this.gasLimit = gasLimit == null ? BigInteger.ZERO : gasLimit;
        this.nonce = nonce;
        this.payload = payload;
        this.leafPosition = leafPosition;
    }

    public Address getRecipient() {
        return recipient;
    }

    @Nullable
    public Address getContract() {
        return contract;
    }

    @Nullable
    public Address getSender() {
        return sender;
    }

    public BigInteger getValue() {
        return value;
    }

    public void setValue(BigInteger value) {
        this.value = value;
    }

    public BigInteger getGasPrice() {
        return gasPrice;
    }

    public void setGasPrice(BigInteger gasPrice) {
        this.gasPrice = gasPrice;
    }

    public BigInteger getGasLimit() {
        return gasLimit;
    }

    public void setGasLimit(BigInteger gasLimit) {
        this.gasLimit = gasLimit;
    }

    public BigInteger getMaxFeePerGas() {
        return maxFeePerGas;
    }

    public void setMaxFeePerGas(BigInteger maxFeePerGas) {
        this.maxFeePerGas = maxFeePerGas;
    }

    public BigInteger getMaxPriorityFeePerGas() {
        return maxPriorityFeePerGas;
    }

    public void setMaxPriorityFeePerGas(BigInteger maxPriorityFeePerGas) {
        this.maxPriorityFeePerGas = maxPriorityFeePerGas;
    }

    public long getNonce() {
        return nonce;
    }

    public void setNonce(long nonce) {
        this.nonce = nonce;
    }

    public String getPayload() {
        return payload;
    }

    public long getLeafPosition() {
        return leafPosition;
    }

    /**
     * A contract deployment: no recipient address.
     */
    public boolean isConstructor() {
        // True for an empty, "0x" or all-zero recipient, since Address.isEmpty treats all three
        // alike.
        return recipient.isEmpty();
    }
}
