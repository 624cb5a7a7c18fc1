/*
 * Stand-in for Trust Wallet Core's Solana messages (wallet.core.jni.proto.Solana), written for this
 * project from its callers; plain classes with builders, no native library. The messages that
 * travel as bytes (MessageSigningInput/Output, DecodingTransactionOutput) use the protobuf wire
 * format with this stand-in's own field numbers. RawMessage holds a Solana transaction decoded
 * from its wire format (legacy or v0 message).
 */
package wallet.core.jni.proto;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.google.protobuf.ByteString;
import com.google.protobuf.CodedInputStream;
import com.google.protobuf.CodedOutputStream;
import com.google.protobuf.WireFormat;

import wallet.core.jni.Base58;

public final class Solana {
    private Solana() {
    }

    public enum TokenProgramId {
        TokenProgram,
        Token2022Program
    }

    /** Native SOL transfer of {@code value} lamports. */
    public static final class Transfer {
        private final String recipient;
        private final long value;

        private Transfer(Builder b) {
            recipient = b.recipient;
            value = b.value;
        }

        public String getRecipient() {
            return recipient;
        }

        public long getValue() {
            return value;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String recipient = "";
            private long value;

            public Builder setRecipient(String v) {
                // A null argument is stored as given, here and in every other setter of this stub.
                // Generated protobuf setters throw NullPointerException on null.
                recipient = v;
                return this;
            }

            public Builder setValue(long v) {
                value = v;
                return this;
            }

            public Transfer build() {
                return new Transfer(this);
            }
        }
    }

    /** SPL token TransferChecked between existing token accounts; amount in the mint's smallest units. */
    public static final class TokenTransfer {
        private final String tokenMintAddress;
        private final String senderTokenAddress;
        private final String recipientTokenAddress;
        private final long amount;
        private final int decimals;
        private final TokenProgramId tokenProgramId;

        private TokenTransfer(Builder b) {
            tokenMintAddress = b.tokenMintAddress;
            senderTokenAddress = b.senderTokenAddress;
            recipientTokenAddress = b.recipientTokenAddress;
            amount = b.amount;
            decimals = b.decimals;
            tokenProgramId = b.tokenProgramId;
        }

        public String getTokenMintAddress() {
            return tokenMintAddress;
        }

        public String getSenderTokenAddress() {
            return senderTokenAddress;
        }

        public String getRecipientTokenAddress() {
            return recipientTokenAddress;
        }

        public long getAmount() {
            return amount;
        }

        public int getDecimals() {
            return decimals;
        }

        public TokenProgramId getTokenProgramId() {
            return tokenProgramId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String tokenMintAddress = "";
            private String senderTokenAddress = "";
            private String recipientTokenAddress = "";
            private long amount;
            private int decimals;
            private TokenProgramId tokenProgramId = TokenProgramId.TokenProgram;

            public Builder setTokenMintAddress(String v) {
                tokenMintAddress = v;
                return this;
            }

            public Builder setSenderTokenAddress(String v) {
                senderTokenAddress = v;
                return this;
            }

            public Builder setRecipientTokenAddress(String v) {
                recipientTokenAddress = v;
                return this;
            }

            public Builder setAmount(long v) {
                amount = v;
                return this;
            }

            public Builder setDecimals(int v) {
                decimals = v;
                return this;
            }

            public Builder setTokenProgramId(TokenProgramId v) {
                tokenProgramId = v;
                return this;
            }

            public TokenTransfer build() {
                return new TokenTransfer(this);
            }
        }
    }

    /** Creates the recipient's associated token account, then transfers as TokenTransfer does. */
    public static final class CreateAndTransferToken {
        private final String recipientMainAddress;
        private final String tokenMintAddress;
        private final String senderTokenAddress;
        private final String recipientTokenAddress;
        private final long amount;
        private final int decimals;
        private final TokenProgramId tokenProgramId;

        private CreateAndTransferToken(Builder b) {
            recipientMainAddress = b.recipientMainAddress;
            tokenMintAddress = b.tokenMintAddress;
            senderTokenAddress = b.senderTokenAddress;
            recipientTokenAddress = b.recipientTokenAddress;
            amount = b.amount;
            decimals = b.decimals;
            tokenProgramId = b.tokenProgramId;
        }

        public String getRecipientMainAddress() {
            return recipientMainAddress;
        }

        public String getTokenMintAddress() {
            return tokenMintAddress;
        }

        public String getSenderTokenAddress() {
            return senderTokenAddress;
        }

        public String getRecipientTokenAddress() {
            return recipientTokenAddress;
        }

        public long getAmount() {
            return amount;
        }

        public int getDecimals() {
            return decimals;
        }

        public TokenProgramId getTokenProgramId() {
            return tokenProgramId;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String recipientMainAddress = "";
            private String tokenMintAddress = "";
            private String senderTokenAddress = "";
            private String recipientTokenAddress = "";
            private long amount;
            private int decimals;
            private TokenProgramId tokenProgramId = TokenProgramId.TokenProgram;

            public Builder setRecipientMainAddress(String v) {
                recipientMainAddress = v;
                return this;
            }

            public Builder setTokenMintAddress(String v) {
                tokenMintAddress = v;
                return this;
            }

            public Builder setSenderTokenAddress(String v) {
                senderTokenAddress = v;
                return this;
            }

            public Builder setRecipientTokenAddress(String v) {
                recipientTokenAddress = v;
                return this;
            }

            public Builder setAmount(long v) {
                amount = v;
                return this;
            }

            public Builder setDecimals(int v) {
                decimals = v;
                return this;
            }

            public Builder setTokenProgramId(TokenProgramId v) {
                tokenProgramId = v;
                return this;
            }

            public CreateAndTransferToken build() {
                return new CreateAndTransferToken(this);
            }
        }
    }

    /** Compute unit limit (ComputeBudget SetComputeUnitLimit). */
    public static final class PriorityFeeLimit {
        private final int limit;

        private PriorityFeeLimit(int limit) {
            this.limit = limit;
        }

        public int getLimit() {
            return limit;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private int limit;

            public Builder setLimit(int v) {
                limit = v;
                return this;
            }

            public PriorityFeeLimit build() {
                return new PriorityFeeLimit(limit);
            }
        }
    }

    /** Compute unit price in micro-lamports (ComputeBudget SetComputeUnitPrice). */
    public static final class PriorityFeePrice {
        private final long price;

        private PriorityFeePrice(long price) {
            this.price = price;
        }

        public long getPrice() {
            return price;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private long price;

            public Builder setPrice(long v) {
                price = v;
                return this;
            }

            public PriorityFeePrice build() {
                return new PriorityFeePrice(price);
            }
        }
    }

    /**
     * What AnySigner signs: one of a raw message, a transfer, a token transfer or a create-and-
     * transfer (setting one clears the others). Getters of unset messages return null.
     */
    public static final class SigningInput {
        private final ByteString privateKey;
        private final String recentBlockhash;
        private final Object transaction;
        private final PriorityFeeLimit priorityFeeLimit;
        private final PriorityFeePrice priorityFeePrice;

        private SigningInput(Builder b) {
            privateKey = b.privateKey;
            recentBlockhash = b.recentBlockhash;
            transaction = b.transaction;
            priorityFeeLimit = b.priorityFeeLimit;
            priorityFeePrice = b.priorityFeePrice;
        }

        public ByteString getPrivateKey() {
            return privateKey;
        }

        public String getRecentBlockhash() {
            return recentBlockhash;
        }

        public RawMessage getRawMessage() {
            // An unset transaction gives null here, as do the other transaction getters and the
            // priority-fee getters. Generated protobuf getters return the field type's default
            // instance instead, so callers written against this stub must check for null.
            return transaction instanceof RawMessage ? (RawMessage) transaction : null;
        }

        public Transfer getTransferTransaction() {
            return transaction instanceof Transfer ? (Transfer) transaction : null;
        }

        public TokenTransfer getTokenTransferTransaction() {
            return transaction instanceof TokenTransfer ? (TokenTransfer) transaction : null;
        }

        public CreateAndTransferToken getCreateAndTransferTokenTransaction() {
            return transaction instanceof CreateAndTransferToken ? (CreateAndTransferToken) transaction : null;
        }

        public PriorityFeeLimit getPriorityFeeLimit() {
            return priorityFeeLimit;
        }

        public PriorityFeePrice getPriorityFeePrice() {
            return priorityFeePrice;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ByteString privateKey = ByteString.EMPTY;
            private String recentBlockhash = "";
            private Object transaction;
            private PriorityFeeLimit priorityFeeLimit;
            private PriorityFeePrice priorityFeePrice;

            public Builder setPrivateKey(ByteString v) {
                privateKey = v;
                return this;
            }

            public Builder setRecentBlockhash(String v) {
                recentBlockhash = v;
                return this;
            }

            public Builder setRawMessage(RawMessage v) {
                transaction = v;
                return this;
            }

            public Builder setTransferTransaction(Transfer v) {
                transaction = v;
                return this;
            }

            public Builder setTokenTransferTransaction(TokenTransfer v) {
                transaction = v;
                return this;
            }

            public Builder setCreateAndTransferTokenTransaction(CreateAndTransferToken v) {
                transaction = v;
                return this;
            }

            public Builder setPriorityFeeLimit(PriorityFeeLimit v) {
                priorityFeeLimit = v;
                return this;
            }

            public Builder setPriorityFeePrice(PriorityFeePrice v) {
                priorityFeePrice = v;
                return this;
            }

            public SigningInput build() {
                return new SigningInput(this);
            }
        }
    }

    /** One signature of a signed transaction, Base58. */
    public static final class PubkeySignature {
        private final String signature;

        private PubkeySignature(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String signature = "";

            public Builder setSignature(String v) {
                signature = v;
                return this;
            }

            public PubkeySignature build() {
                return new PubkeySignature(signature);
            }
        }
    }

    /**
     * The signed transaction in Solana's wire format, Base58 (the default encoding of the RPC
     * sendTransaction and simulateTransaction), and its signatures in signer order.
     */
    public static final class SigningOutput {
        private static final Parser PARSER = new Parser();

        private final String encoded;
        private final List<PubkeySignature> signatures;

        private SigningOutput(Builder b) {
            encoded = b.encoded;
            signatures = new ArrayList<>(b.signatures);
        }

        public String getEncoded() {
            return encoded;
        }

        public int getSignaturesCount() {
            return signatures.size();
        }

        public PubkeySignature getSignatures(int index) {
            return signatures.get(index);
        }

        /** Names the output type to AnySigner.sign. */
        public static Parser parser() {
            // The returned parser has no parse methods. A generated protobuf `parser()` returns
            // one that turns serialised bytes into a `SigningOutput`.
            return PARSER;
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        /**
         * The body is empty, so this type only names `SigningOutput` and cannot parse anything,
         * unlike the Parser of generated protobuf code.
         */
        public static final class Parser {
            private Parser() {
            }
        }

        public static final class Builder {
            private String encoded = "";
            private final List<PubkeySignature> signatures = new ArrayList<>();

            public Builder setEncoded(String v) {
                encoded = v;
                return this;
            }

            public Builder addSignatures(PubkeySignature v) {
                signatures.add(v);
                return this;
            }

            public SigningOutput build() {
                return new SigningOutput(this);
            }
        }
    }

    /** Serialised as field 1 private key, field 2 message. */
    public static final class MessageSigningInput {
        private final ByteString privateKey;
        private final String message;

        private MessageSigningInput(ByteString privateKey, String message) {
            this.privateKey = privateKey;
            this.message = message;
        }

        public ByteString getPrivateKey() {
            return privateKey;
        }

        public String getMessage() {
            return message;
        }

        public byte[] toByteArray() {
            return serialize(privateKey, ByteString.copyFromUtf8(message));
        }

        public static MessageSigningInput parseFrom(byte[] data) {
            ByteString[] fields = parseFields(data, 2);
            return new MessageSigningInput(fields[0], fields[1].toStringUtf8());
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private ByteString privateKey = ByteString.EMPTY;
            private String message = "";

            public Builder setPrivateKey(ByteString v) {
                privateKey = v;
                return this;
            }

            public Builder setMessage(String v) {
                message = v;
                return this;
            }

            public MessageSigningInput build() {
                return new MessageSigningInput(privateKey, message);
            }
        }
    }

    /** The signature in Base58; serialised as field 1. */
    public static final class MessageSigningOutput {
        private final String signature;

        private MessageSigningOutput(String signature) {
            this.signature = signature;
        }

        public String getSignature() {
            return signature;
        }

        public byte[] toByteArray() {
            return serialize(ByteString.copyFromUtf8(signature));
        }

        public static MessageSigningOutput parseFrom(byte[] data) {
            return new MessageSigningOutput(parseFields(data, 1)[0].toStringUtf8());
        }

        public static Builder newBuilder() {
            return new Builder();
        }

        public static final class Builder {
            private String signature = "";

            public Builder setSignature(String v) {
                signature = v;
                return this;
            }

            public MessageSigningOutput build() {
                return new MessageSigningOutput(signature);
            }
        }
    }

    /**
     * A decoded Solana transaction: its signature slots and its message, legacy or v0 (one of
     * them; both null when the transaction did not decode).
     */
    public static final class RawMessage {
        private static final byte[] NO_SIGNATURE = new byte[64];

        private final List<byte[]> signatures;
        private final Message legacy;
        private final Message v0;

        private RawMessage(List<byte[]> signatures, Message legacy, Message v0) {
            this.signatures = signatures;
            this.legacy = legacy;
            this.v0 = v0;
        }

        public boolean hasV0() {
            return v0 != null;
        }

        /**
         * A message that was not decoded gives null here and from `getLegacy`. Generated protobuf
         * getters return a default instance instead, so `hasV0` or a null check must come first.
         */
        public Message getV0() {
            return v0;
        }

        public Message getLegacy() {
            return legacy;
        }

        public Builder toBuilder() {
            return new Builder(this);
        }

        // The members below are what this stand-in's AnySigner reads.

        /** The number of signers the message requires (0 without a message). */
        public int getRequiredSignatures() {
            Message m = message();
            return m == null ? 0 : m.requiredSignatures;
        }

        public byte[] getAccountKey(int index) {
            return message().accountKeys.get(index).clone();
        }

        /** The signature in slot {@code index}, or 64 zero bytes when there is none. */
        public byte[] getSignature(int index) {
            return (index < signatures.size() ? signatures.get(index) : NO_SIGNATURE).clone();
        }

        /** The message in its wire format (what signers sign), or null without a message. */
        public byte[] getMessageData() {
            Message m = message();
            if (m == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            if (m == v0) {
                out.write(0x80);
            }
            out.write(m.head, 0, m.head.length);
            byte[] blockhash = Base58.decodeNoCheck(m.recentBlockhash);
            if (blockhash.length != 32) {
                throw new IllegalArgumentException("A blockhash is 32 bytes: " + m.recentBlockhash);
            }
            out.write(blockhash, 0, 32);
            out.write(m.tail, 0, m.tail.length);
            return out.toByteArray();
        }

        private Message message() {
            return v0 != null ? v0 : legacy;
        }

        private byte[] toWire() {
            byte[] message = getMessageData();
            if (message == null) {
                return new byte[0];
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            writeCompactU16(out, signatures.size());
            for (byte[] signature : signatures) {
                out.write(signature, 0, 64);
            }
            out.write(message, 0, message.length);
            return out.toByteArray();
        }

        private static RawMessage parseWire(byte[] wire) {
            Reader r = new Reader(wire);
            List<byte[]> signatures = new ArrayList<>();
            for (int i = r.compactU16(); i > 0; i--) {
                signatures.add(r.take(64));
            }
            boolean versioned = (r.peek() & 0x80) != 0;
            if (versioned && (r.u8() & 0x7f) != 0) {
                throw new IllegalArgumentException("Unsupported message version");
            }
            int headStart = r.pos;
            int requiredSignatures = r.u8();
            r.take(2);
            List<byte[]> keys = new ArrayList<>();
            for (int i = r.compactU16(); i > 0; i--) {
                keys.add(r.take(32));
            }
            if (requiredSignatures > keys.size()) {
                throw new IllegalArgumentException("More signers than accounts");
            }
            byte[] head = Arrays.copyOfRange(wire, headStart, r.pos);
            String blockhash = Base58.encodeNoCheck(r.take(32));
            int tailStart = r.pos;
            for (int i = r.compactU16(); i > 0; i--) {
                r.u8();
                r.take(r.compactU16());
                r.take(r.compactU16());
            }
            if (versioned) {
                for (int i = r.compactU16(); i > 0; i--) {
                    r.take(32);
                    r.take(r.compactU16());
                    r.take(r.compactU16());
                }
            }
            if (r.pos != wire.length) {
                throw new IllegalArgumentException("Trailing bytes after the message");
            }
            Message m = new Message(requiredSignatures, keys, head, blockhash,
                    Arrays.copyOfRange(wire, tailStart, wire.length));
            return versioned ? new RawMessage(signatures, null, m) : new RawMessage(signatures, m, null);
        }

        /** A legacy or v0 message: header and account keys, recent blockhash, instructions (and v0 lookups). */
        public static final class Message {
            private final int requiredSignatures;
            private final List<byte[]> accountKeys;
            private final byte[] head;
            private final String recentBlockhash;
            private final byte[] tail;

            private Message(int requiredSignatures, List<byte[]> accountKeys, byte[] head,
                    String recentBlockhash, byte[] tail) {
                this.requiredSignatures = requiredSignatures;
                this.accountKeys = accountKeys;
                this.head = head;
                this.recentBlockhash = recentBlockhash;
                this.tail = tail;
            }

            public Builder toBuilder() {
                return new Builder(this);
            }

            public static final class Builder {
                private final Message base;
                private String recentBlockhash;

                private Builder(Message base) {
                    this.base = base;
                    this.recentBlockhash = base.recentBlockhash;
                }

                public Builder setRecentBlockhash(String v) {
                    recentBlockhash = v;
                    return this;
                }

                public Message build() {
                    return new Message(base.requiredSignatures, base.accountKeys, base.head, recentBlockhash, base.tail);
                }
            }
        }

        public static final class Builder {
            private final List<byte[]> signatures;
            private Message legacy;
            private Message v0;

            private Builder(RawMessage base) {
                signatures = base.signatures;
                legacy = base.legacy;
                v0 = base.v0;
            }

            public int getSignaturesCount() {
                return signatures.size();
            }

            public Message getV0() {
                return v0;
            }

            public Builder setV0(Message v) {
                v0 = v;
                legacy = null;
                return this;
            }

            public Message getLegacy() {
                return legacy;
            }

            public Builder setLegacy(Message v) {
                legacy = v;
                v0 = null;
                return this;
            }

            public RawMessage build() {
                return new RawMessage(signatures, legacy, v0);
            }
        }
    }

    /**
     * TransactionDecoder's output; serialised as field 1, the transaction in Solana's wire format
     * (empty when it did not decode).
     */
    public static final class DecodingTransactionOutput {
        private final RawMessage transaction;

        private DecodingTransactionOutput(RawMessage transaction) {
            this.transaction = transaction;
        }

        public RawMessage getTransaction() {
            return transaction;
        }

        public byte[] toByteArray() {
            return serialize(ByteString.copyFrom(transaction.toWire()));
        }

        public static DecodingTransactionOutput parseFrom(byte[] data) {
            return decode(parseFields(data, 1)[0].toByteArray());
        }

        /** Decodes a transaction in Solana's wire format (what TransactionDecoder does). */
        public static DecodingTransactionOutput decode(byte[] wire) {
            try {
                return new DecodingTransactionOutput(RawMessage.parseWire(wire));
            } catch (IllegalArgumentException e) {
                return new DecodingTransactionOutput(new RawMessage(new ArrayList<>(), null, null));
            }
        }
    }

    /** Solana's compact-u16 length: 7 bits a byte, low bits first, high bit set when more follow. */
    private static void writeCompactU16(ByteArrayOutputStream out, int value) {
        do {
            int b = value & 0x7f;
            value >>>= 7;
            out.write(value != 0 ? b | 0x80 : b);
        } while (value != 0);
    }

    private static final class Reader {
        private final byte[] data;
        private int pos;

        Reader(byte[] data) {
            this.data = data;
        }

        int peek() {
            if (pos >= data.length) {
                throw new IllegalArgumentException("Transaction too short");
            }
            return data[pos] & 0xff;
        }

        int u8() {
            int b = peek();
            pos++;
            return b;
        }

        int compactU16() {
            int value = 0;
            for (int shift = 0; shift < 21; shift += 7) {
                int b = u8();
                value |= (b & 0x7f) << shift;
                if ((b & 0x80) == 0) {
                    return value;
                }
            }
            throw new IllegalArgumentException("Bad compact-u16");
        }

        byte[] take(int n) {
            if (n > data.length - pos) {
                throw new IllegalArgumentException("Transaction too short");
            }
            pos += n;
            return Arrays.copyOfRange(data, pos - n, pos);
        }
    }

    /** Length-delimited fields 1..n in the protobuf wire format; empty fields are left out. */
    private static byte[] serialize(ByteString... fields) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        CodedOutputStream out = CodedOutputStream.newInstance(bytes);
        try {
            for (int i = 0; i < fields.length; i++) {
                if (!fields[i].isEmpty()) {
                    out.writeBytes(i + 1, fields[i]);
                }
            }
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    /** Reads length-delimited fields 1..count (missing ones are empty); skips other fields. */
    private static ByteString[] parseFields(byte[] data, int count) {
        ByteString[] fields = new ByteString[count];
        Arrays.fill(fields, ByteString.EMPTY);
        CodedInputStream in = CodedInputStream.newInstance(data);
        try {
            for (int tag = in.readTag(); tag != 0; tag = in.readTag()) {
                int number = WireFormat.getTagFieldNumber(tag);
                if (number >= 1 && number <= count && WireFormat.getTagWireType(tag) == WireFormat.WIRETYPE_LENGTH_DELIMITED) {
                    fields[number - 1] = in.readBytes();
                } else {
                    in.skipField(tag);
                }
            }
        } catch (IOException e) {
            // Malformed bytes surface as the unchecked IllegalArgumentException, from every
            // `parseFrom` of this stub. Generated protobuf `parseFrom` methods throw the checked
            // InvalidProtocolBufferException.
            throw new IllegalArgumentException("Not a serialised message", e);
        }
        return fields;
    }
}
