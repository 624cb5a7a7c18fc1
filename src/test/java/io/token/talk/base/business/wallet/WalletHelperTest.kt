/*
 * Checks how WalletHelper handles keys. A new wallet has a valid 12-word mnemonic, and importing
 * that mnemonic again gives the same EVM address, Solana address and private key. The BIP-39 test
 * mnemonic gives fixed addresses, and invalid mnemonics throw IllegalArgumentException. The
 * sign-in signatures are checked separately: the EVM one by recovering the signer with web3j, the
 * Solana one with a Bouncy Castle Ed25519 verifier.
 */
package io.token.talk.base.business.wallet

import androidx.test.ext.junit.runners.AndroidJUnit4
import org.bouncycastle.crypto.params.Ed25519PublicKeyParameters
import org.bouncycastle.crypto.signers.Ed25519Signer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertThrows
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.web3j.crypto.Credentials
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.utils.Numeric
import wallet.core.jni.Base58
import wallet.core.jni.Mnemonic

@RunWith(AndroidJUnit4::class)
class WalletHelperTest {
    private val bip39Vector = "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about"

    @Test
    fun aCreatedWalletReimportedFromItsMnemonicHasTheSameAddresses() {
        val created = WalletHelper.createWallet()
        val imported = WalletHelper.createWallet(created.mnemonic)

        assertEquals(12, created.mnemonic.split(" ").size)
        assertTrue(Mnemonic.isValid(created.mnemonic))
        assertEquals(created.address, imported.address)
        assertEquals(created.solAddress, imported.solAddress)
        assertEquals(created.privateKey, imported.privateKey)
        // The address is kept in EIP-55 checksum case and matches the address web3j derives from
        // the private key.
        assertEquals(Keys.toChecksumAddress(created.address), created.address)
        assertEquals(Credentials.create(created.privateKey).address, created.address.lowercase())
        // A second new wallet gets a different address, so createWallet does not return a fixed
        // key.
        assertNotEquals(created.address, WalletHelper.createWallet().address)
    }

    @Test
    fun theBip39TestMnemonicGivesTheStandardAddresses() {
        val wallet = WalletHelper.createWallet(bip39Vector)

        assertEquals("0x9858EfFD232B4033E47d90003D41EC34EcaEda94", wallet.address)
        assertEquals("HAgk14JpMQLgt6rVgv7cBQFJWFto5Dqxi472uT3DKpqk", wallet.solAddress)
        assertEquals(bip39Vector, wallet.mnemonic)
    }

    @Test
    fun anInvalidMnemonicIsRefused() {
        val invalid = listOf(
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon", // checksum
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon abandonx", // not a word
            "abandon abandon abandon abandon abandon abandon abandon abandon abandon abandon about",           // 11 words
        )
        for (words in invalid) {
            // The phrase is the assertion message, so a failure names the phrase that was
            // accepted.
            assertThrows(words, IllegalArgumentException::class.java) { WalletHelper.createWallet(words) }
        }
    }

    /** What sign-in sends: a personal_sign over the server's message and an ed25519 signature of it. */
    @Test
    fun signInSignaturesVerifyAgainstTheWalletsAddresses() {
        val wallet = WalletHelper.createWallet()
        val message = "Sign in to TokenTalk\nNonce: 42"

        val evm = Numeric.hexStringToByteArray(WalletHelper.signPersonalMessage(wallet.mnemonic, message))
        // The 65 bytes are r (bytes 0–31), s (bytes 32–63) and the recovery byte v last, split
        // that way below.
        assertEquals(65, evm.size)
        // signedPrefixedMessageToKey adds the Ethereum personal-message prefix before recovering
        // the public key, the same prefix personal_sign signs over.
        val signer = Sign.signedPrefixedMessageToKey(message.toByteArray(),
            Sign.SignatureData(evm[64], evm.copyOfRange(0, 32), evm.copyOfRange(32, 64)))
        assertEquals(wallet.address.lowercase(), "0x" + Keys.getAddress(signer))

        val sol = WalletHelper.solanaSignMessage(wallet.mnemonic, message)
        assertEquals(wallet.solAddress, sol.address)
        val verifier = Ed25519Signer().apply {
            // The Solana address is the Base58 form of the 32-byte Ed25519 public key, so decoding
            // it gives the verifying key.
            init(false, Ed25519PublicKeyParameters(Base58.decodeNoCheck(sol.address), 0))
            // message.length is used as the byte count. That is correct here only because the
            // message is ASCII.
            update(message.toByteArray(), 0, message.length)
        }
        // The signature arrives as standard Base64.
        assertTrue(verifier.verifySignature(java.util.Base64.getDecoder().decode(sol.signature)))
    }
}
