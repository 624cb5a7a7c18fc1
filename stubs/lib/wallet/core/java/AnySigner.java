/*
 * Stand-in for Trust Wallet Core (wallet.core.java.AnySigner), written for this project from its
 * callers; no native library. Solana only: builds the transaction's message in Solana's legacy
 * wire format (or takes a decoded raw message), signs it with ed25519 (BouncyCastle) and returns
 * the signed transaction Base58-encoded.
 */
package wallet.core.java;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.bouncycastle.crypto.params.Ed25519PrivateKeyParameters;
import org.bouncycastle.crypto.signers.Ed25519Signer;

import wallet.core.jni.Base58;
import wallet.core.jni.CoinType;
import wallet.core.jni.proto.Solana;

public final class AnySigner {
    private static final String SYSTEM_PROGRAM = "11111111111111111111111111111111";
    private static final String COMPUTE_BUDGET_PROGRAM = "ComputeBudget111111111111111111111111111111";
    private static final String TOKEN_PROGRAM = "TokenkegQfeZyiNwAJbNbGKPFXCWuBvf9Ss623VQ5DA";
    private static final String TOKEN_2022_PROGRAM = "TokenzQdBNbLqP5VEhdkAS6EPFLC1PHnBqCXEpPxuEb";
    private static final String ASSOCIATED_TOKEN_PROGRAM = "ATokenGPvbdGVxr1b2hvZbsiqW5xWH25efTNsLJA8knL";

    private AnySigner() {
    }

    /**
     * Signs the input's transaction with its private key as fee payer and sole signer (raw
     * messages: as the signer whose key matches; other signers' slots keep their signatures).
     * A raw message that did not decode, or that the key does not sign, gives an output without
     * signatures. Other unusable input throws IllegalArgumentException.
     */
    public static Solana.SigningOutput sign(Solana.SigningInput input, CoinType coin, Solana.SigningOutput.Parser parser) {
        // The parser argument is ignored and the output is built directly; in Wallet Core,
        // AnySigner.sign passes the native signer's bytes to this parser.
        if (coin != CoinType.SOLANA) {
            throw new IllegalArgumentException("This stand-in signs Solana transactions only");
        }
        byte[] seed = input.getPrivateKey().toByteArray();
        if (seed.length != 32) {
            throw new IllegalArgumentException("An ed25519 private key is 32 bytes");
        }
        Ed25519PrivateKeyParameters key = new Ed25519PrivateKeyParameters(seed, 0);
        byte[] payer = key.generatePublicKey().getEncoded();
        if (input.getRawMessage() != null) {
            return signRaw(input.getRawMessage(), key, payer);
        }

        List<Instruction> instructions = new ArrayList<>();
        if (input.getPriorityFeeLimit() != null) {
            instructions.add(new Instruction(COMPUTE_BUDGET_PROGRAM,
                    le(new byte[5], 0, 2, 1, input.getPriorityFeeLimit().getLimit(), 4)));
        }
        if (input.getPriorityFeePrice() != null) {
            instructions.add(new Instruction(COMPUTE_BUDGET_PROGRAM,
                    le(new byte[9], 0, 3, 1, input.getPriorityFeePrice().getPrice(), 8)));
        }
        Solana.Transfer transfer = input.getTransferTransaction();
        Solana.TokenTransfer tokenTransfer = input.getTokenTransferTransaction();
        Solana.CreateAndTransferToken create = input.getCreateAndTransferTokenTransaction();
        if (transfer != null) {
            // System program Transfer: u32 instruction 2, u64 lamports.
            instructions.add(new Instruction(SYSTEM_PROGRAM, le(new byte[12], 0, 2, 4, transfer.getValue(), 8))
                    .account(payer, true, true)
                    .account(key(transfer.getRecipient()), false, true));
        } else if (tokenTransfer != null) {
            instructions.add(transferChecked(payer, tokenTransfer.getTokenProgramId(), tokenTransfer.getSenderTokenAddress(),
                    tokenTransfer.getTokenMintAddress(), tokenTransfer.getRecipientTokenAddress(),
                    tokenTransfer.getAmount(), tokenTransfer.getDecimals()));
        } else if (create != null) {
            // Associated token account program Create (empty data): payer, new account, owner,
            // mint, system program, token program.
            String tokenProgram = tokenProgram(create.getTokenProgramId());
            instructions.add(new Instruction(ASSOCIATED_TOKEN_PROGRAM, new byte[0])
                    .account(payer, true, true)
                    .account(key(create.getRecipientTokenAddress()), false, true)
                    .account(key(create.getRecipientMainAddress()), false, false)
                    .account(key(create.getTokenMintAddress()), false, false)
                    .account(key(SYSTEM_PROGRAM), false, false)
                    .account(key(tokenProgram), false, false));
            instructions.add(transferChecked(payer, create.getTokenProgramId(), create.getSenderTokenAddress(),
                    create.getTokenMintAddress(), create.getRecipientTokenAddress(),
                    create.getAmount(), create.getDecimals()));
        } else {
            throw new IllegalArgumentException("The signing input holds no transaction");
        }

        byte[] message = compile(payer, instructions, input.getRecentBlockhash());
        byte[] signature = ed25519(key, message);
        ByteArrayOutputStream tx = new ByteArrayOutputStream();
        writeCompactU16(tx, 1);
        tx.write(signature, 0, 64);
        tx.write(message, 0, message.length);
        // Each PubkeySignature gets only its signature here; in Wallet Core's Solana output it
        // also carries the signer's public key.
        return Solana.SigningOutput.newBuilder()
                .setEncoded(Base58.encodeNoCheck(tx.toByteArray()))
                .addSignatures(Solana.PubkeySignature.newBuilder().setSignature(Base58.encodeNoCheck(signature)).build())
                .build();
    }

    private static Solana.SigningOutput signRaw(Solana.RawMessage raw, Ed25519PrivateKeyParameters key, byte[] signer) {
        byte[] message = raw.getMessageData();
        int required = raw.getRequiredSignatures();
        int mine = -1;
        for (int i = 0; i < required && mine < 0; i++) {
            if (Arrays.equals(raw.getAccountKey(i), signer)) {
                mine = i;
            }
        }
        if (message == null || mine < 0) {
            return Solana.SigningOutput.newBuilder().build();
        }
        Solana.SigningOutput.Builder output = Solana.SigningOutput.newBuilder();
        ByteArrayOutputStream tx = new ByteArrayOutputStream();
        writeCompactU16(tx, required);
        for (int i = 0; i < required; i++) {
            byte[] signature = i == mine ? ed25519(key, message) : raw.getSignature(i);
            tx.write(signature, 0, 64);
            output.addSignatures(Solana.PubkeySignature.newBuilder().setSignature(Base58.encodeNoCheck(signature)).build());
        }
        tx.write(message, 0, message.length);
        return output.setEncoded(Base58.encodeNoCheck(tx.toByteArray())).build();
    }

    /** SPL token TransferChecked: u8 instruction 12, u64 amount, u8 decimals; source, mint, destination, owner. */
    private static Instruction transferChecked(byte[] owner, Solana.TokenProgramId program, String source,
            String mint, String destination, long amount, int decimals) {
        byte[] data = le(new byte[10], 0, 12, 1, amount, 8);
        data[9] = (byte) decimals;
        return new Instruction(tokenProgram(program), data)
                .account(key(source), false, true)
                .account(key(mint), false, false)
                .account(key(destination), false, true)
                .account(owner, true, false);
    }

    private static String tokenProgram(Solana.TokenProgramId id) {
        return id == Solana.TokenProgramId.Token2022Program ? TOKEN_2022_PROGRAM : TOKEN_PROGRAM;
    }

    /**
     * A legacy message: header, account keys (payer first; signer-writable, signer-readonly,
     * nonsigner-writable, nonsigner-readonly), recent blockhash, instructions.
     */
    private static byte[] compile(byte[] payer, List<Instruction> instructions, String recentBlockhash) {
        Map<String, Meta> metas = new LinkedHashMap<>();
        merge(metas, payer, true, true);
        for (Instruction instruction : instructions) {
            for (Meta account : instruction.accounts) {
                merge(metas, account.key, account.signer, account.writable);
            }
            merge(metas, instruction.program, false, false);
        }
        List<Meta> keys = new ArrayList<>(metas.values());
        Collections.sort(keys, Comparator.comparingInt(Meta::group)); // stable: payer stays first
        List<String> order = new ArrayList<>();
        int signers = 0;
        int readonlySigners = 0;
        int readonlyOthers = 0;
        for (Meta meta : keys) {
            order.add(Base58.encodeNoCheck(meta.key));
            signers += meta.signer ? 1 : 0;
            readonlySigners += meta.signer && !meta.writable ? 1 : 0;
            readonlyOthers += !meta.signer && !meta.writable ? 1 : 0;
        }
        byte[] blockhash = Base58.decodeNoCheck(recentBlockhash);
        if (blockhash.length != 32) {
            throw new IllegalArgumentException("A blockhash is 32 bytes: " + recentBlockhash);
        }

        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(signers);
        out.write(readonlySigners);
        out.write(readonlyOthers);
        writeCompactU16(out, keys.size());
        for (Meta meta : keys) {
            out.write(meta.key, 0, 32);
        }
        out.write(blockhash, 0, 32);
        writeCompactU16(out, instructions.size());
        for (Instruction instruction : instructions) {
            out.write(order.indexOf(Base58.encodeNoCheck(instruction.program)));
            writeCompactU16(out, instruction.accounts.size());
            for (Meta account : instruction.accounts) {
                out.write(order.indexOf(Base58.encodeNoCheck(account.key)));
            }
            writeCompactU16(out, instruction.data.length);
            out.write(instruction.data, 0, instruction.data.length);
        }
        return out.toByteArray();
    }

    private static void merge(Map<String, Meta> metas, byte[] key, boolean signer, boolean writable) {
        Meta meta = metas.computeIfAbsent(Base58.encodeNoCheck(key), k -> new Meta(key, false, false));
        meta.signer |= signer;
        meta.writable |= writable;
    }

    private static byte[] key(String address) {
        byte[] key = Base58.decodeNoCheck(address);
        if (key.length != 32) {
            throw new IllegalArgumentException("Not a Solana address: " + address);
        }
        return key;
    }

    private static byte[] ed25519(Ed25519PrivateKeyParameters key, byte[] message) {
        Ed25519Signer signer = new Ed25519Signer();
        signer.init(true, key);
        signer.update(message, 0, message.length);
        return signer.generateSignature();
    }

    /** Writes {@code tag} in {@code tagSize} bytes at {@code at}, then {@code value} in {@code valueSize} bytes, little-endian. */
    private static byte[] le(byte[] out, int at, long tag, int tagSize, long value, int valueSize) {
        for (int i = 0; i < tagSize; i++) {
            out[at + i] = (byte) (tag >>> (8 * i));
        }
        for (int i = 0; i < valueSize; i++) {
            out[at + tagSize + i] = (byte) (value >>> (8 * i));
        }
        return out;
    }

    private static void writeCompactU16(ByteArrayOutputStream out, int value) {
        do {
            int b = value & 0x7f;
            value >>>= 7;
            out.write(value != 0 ? b | 0x80 : b);
        } while (value != 0);
    }

    private static final class Meta {
        final byte[] key;
        boolean signer;
        boolean writable;

        Meta(byte[] key, boolean signer, boolean writable) {
            this.key = key;
            this.signer = signer;
            this.writable = writable;
        }

        int group() {
            return signer ? (writable ? 0 : 1) : (writable ? 2 : 3);
        }
    }

    private static final class Instruction {
        final byte[] program;
        final byte[] data;
        final List<Meta> accounts = new ArrayList<>();

        Instruction(String program, byte[] data) {
            this.program = key(program);
            this.data = data;
        }

        Instruction account(byte[] key, boolean signer, boolean writable) {
            accounts.add(new Meta(key, signer, writable));
            return this;
        }
    }
}
