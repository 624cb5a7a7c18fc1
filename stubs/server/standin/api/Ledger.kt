// Stand-in for the chain nodes behind the app's API server (written for this project, not a real
// node): a ledger of balances on one EVM chain (native coin + one ERC-20 token) and on Solana, the
// Ethereum JSON-RPC calls the app makes (signed raw transactions decoded and checked with web3j),
// and plain block-explorer pages.
package standin.api

import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import org.web3j.crypto.Hash
import org.web3j.crypto.Keys
import org.web3j.crypto.Sign
import org.web3j.crypto.SignedRawTransaction
import org.web3j.crypto.TransactionDecoder
import org.web3j.crypto.TransactionEncoder
import org.web3j.crypto.transaction.type.Transaction1559
import org.web3j.utils.Numeric
import java.math.BigDecimal
import java.math.BigInteger

/** A coin or token the ledger keeps; `address` is the app's main-coin placeholder for native coins. */
class Asset(val chainId: Long, val address: String, val symbol: String, val name: String, val decimals: Int, val native: Boolean) {
    /** Price in USD over time, oldest first: no market can be had, so it is what was set (0 until then). */
    private val prices = arrayListOf(0L to BigDecimal.ZERO)
    val price: BigDecimal get() = prices.last().second
    fun setPrice(price: BigDecimal, now: Long = System.currentTimeMillis()) { prices.add(now to price) }
    fun priceAt(time: Long): BigDecimal = prices.last { it.first <= time }.second
    fun units(amount: BigInteger): BigDecimal = BigDecimal(amount).movePointLeft(decimals).stripTrailingZeros()
    fun baseUnits(units: BigDecimal): BigInteger = units.movePointRight(decimals).toBigInteger()
}

/** One movement on a chain. `from`/`to` are wallet addresses (for SPL tokens: the accounts' owners). */
class LedgerTx(val chainId: Long, val hash: String, val from: String, val to: String, val amount: BigInteger, val asset: Asset,
               val fee: BigInteger, val time: Long, val kind: String, val block: Long) {
    var nonce = 0L
    var gasLimit: BigInteger = BigInteger.ZERO
    var gasUsed: BigInteger = BigInteger.ZERO
    var gasPrice: BigInteger = BigInteger.ZERO
    var input = "0x"
}

class Ledger {
    val evmChainId = 1L
    val solChainId = 501L
    var explorerRoot = ""

    val eth = Asset(evmChainId, MAIN_EVM, "ETH", "Ether", 18, true)
    val usdx = Asset(evmChainId, "0x" + Numeric.toHexStringNoPrefix(Hash.sha3("standin:usdx".toByteArray())).takeLast(40), "USDX", "Stand-in Dollar", 6, false)
    val sol = Asset(solChainId, MAIN_SOL, "SOL", "Solana", 9, true)
    val splUsdx = Asset(solChainId, Base58.encode(Hash.sha256("standin:usdx-mint".toByteArray())), "USDX", "Stand-in Dollar", 6, false)
    val assets = listOf(eth, usdx, sol, splUsdx)

    /** Starting balance of every new wallet, so transfers can be tried. */
    var startingEth: BigDecimal = BigDecimal("10")
    var startingTokens: BigDecimal = BigDecimal("1000")

    /**
     * Unlike a real EIP-1559 chain, where the base fee moves from block to block with demand, this
     * base fee stays at whatever value is set here.
     */
    var baseFeeWei: BigInteger = GWEI                       // constant base fee of the EVM chain
    var blockNumber = 0L
    private val evmBalances = HashMap<String, BigInteger>()  // "token|address" (lower case) -> base units
    private val nonces = HashMap<String, Long>()
    val txs = ArrayList<LedgerTx>()

    init {
        usdx.setPrice(BigDecimal.ONE, 0)   // a dollar token is worth a dollar; other prices stay 0 unless set
        splUsdx.setPrice(BigDecimal.ONE, 0)
    }

    fun asset(chainId: Long, token: String?): Asset? = assets.firstOrNull {
        it.chainId == chainId && if (isMain(token)) it.native else it.address.equals(token, ignoreCase = it.chainId != solChainId)
    }

    fun isMain(token: String?) = token.isNullOrEmpty() || token.equals(MAIN_EVM, true) || token == MAIN_SOL || token == ZERO_ADDRESS

    // ---- EVM balances ----

    fun evmBalance(asset: Asset, address: String): BigInteger = evmBalances["${asset.address}|${address.lowercase()}"] ?: BigInteger.ZERO
    private fun setEvm(asset: Asset, address: String, value: BigInteger) { evmBalances["${asset.address}|${address.lowercase()}"] = value }
    fun nonce(address: String): Long = nonces[address.lowercase()] ?: 0L

    fun fundEvm(address: String, now: Long) {
        for ((asset, amount) in listOf(eth to startingEth, usdx to startingTokens)) {
            val value = asset.baseUnits(amount)
            setEvm(asset, address, evmBalance(asset, address) + value)
            blockNumber++
            record(LedgerTx(evmChainId, Numeric.toHexString(Hash.sha3("faucet|$address|${asset.symbol}|$now|${txs.size}".toByteArray())),
                ZERO_ADDRESS, address, value, asset, BigInteger.ZERO, now, "faucet", blockNumber))
        }
    }

    fun record(tx: LedgerTx) { txs.add(tx) }

    // ---- Ethereum JSON-RPC ----

    /** Answers one JSON-RPC request for EVM chain [chainId] as a node would (result or error). */
    fun evmRpc(chainId: Long, request: JSONObject): JSONObject {
        val id = request["id"]
        val params = request.getJSONArray("params") ?: JSONArray()
        if (chainId != evmChainId) return rpcError(id, -32000, "Unknown chain $chainId")
        return try {
            // Only the methods listed below are answered. Others that a real Ethereum node serves,
            // such as eth_getBlockByNumber, eth_getCode or eth_feeHistory, get the -32601 "Method
            // not found" error instead.
            rpcResult(id, when (request.getString("method")) {
                "eth_chainId" -> Numeric.toHexStringWithPrefix(BigInteger.valueOf(evmChainId))
                "net_version" -> evmChainId.toString()
                "eth_blockNumber" -> Numeric.toHexStringWithPrefix(BigInteger.valueOf(blockNumber))
                "eth_gasPrice" -> Numeric.toHexStringWithPrefix(baseFeeWei + GWEI)
                "eth_maxPriorityFeePerGas" -> Numeric.toHexStringWithPrefix(GWEI)
                "eth_getBalance" -> Numeric.toHexStringWithPrefix(evmBalance(eth, params.getString(0)))
                "eth_getTransactionCount" -> Numeric.toHexStringWithPrefix(BigInteger.valueOf(nonce(params.getString(0))))
                "eth_estimateGas" -> Numeric.toHexStringWithPrefix(estimate(params.getJSONObject(0)))
                "eth_sendRawTransaction" -> sendRaw(params.getString(0), System.currentTimeMillis())
                "eth_getTransactionByHash" -> txs.firstOrNull { it.chainId == evmChainId && it.hash.equals(params.getString(0), true) }?.let(::txJson)
                "eth_getTransactionReceipt" -> txs.firstOrNull { it.chainId == evmChainId && it.hash.equals(params.getString(0), true) }?.let(::receiptJson)
                "eth_call" -> call(params.getJSONObject(0))
                else -> return rpcError(id, -32601, "Method not found")
            })
        } catch (e: RpcException) {
            rpcError(id, e.code, e.message ?: "")
        } catch (e: RuntimeException) {
            rpcError(id, -32602, "Invalid params: ${e.message}")
        }
    }

    class RpcException(val code: Int, message: String) : RuntimeException(message)

    private fun bigOf(v: Any?): BigInteger = when (v) {
        null -> BigInteger.ZERO
        is Number -> BigInteger(v.toString())
        else -> v.toString().let { if (it.isEmpty()) BigInteger.ZERO else if (it.startsWith("0x")) Numeric.toBigInt(it) else BigInteger(it) }
    }

    /** Gas the call would use: 21000 + calldata, plus the token's own work for an ERC-20 transfer. */
    private fun gasNeeded(from: String, to: String?, value: BigInteger, data: ByteArray): BigInteger {
        // A real node accepts a transaction with no recipient as a contract deployment, but this
        // ledger rejects it. It also runs no contract code other than the one token's transfer.
        if (to.isNullOrEmpty() || to == "0x") throw RpcException(-32000, "contract creation is not supported by this ledger")
        var gas = 21000L + data.sumOf { if (it.toInt() == 0) 4L else 16L }
        if (to.equals(usdx.address, true)) {
            val (recipient, amount) = tokenTransfer(data) ?: throw RpcException(-32000, "execution reverted: only transfer(address,uint256) is supported")
            if (value.signum() != 0) throw RpcException(-32000, "execution reverted: the token takes no ether")
            if (evmBalance(usdx, from) < amount) throw RpcException(-32000, "execution reverted: ERC20: transfer amount exceeds balance")
            if (!Numeric.cleanHexPrefix(recipient).matches(Regex("[0-9a-fA-F]{40}"))) throw RpcException(-32000, "execution reverted: bad recipient")
            gas += TOKEN_TRANSFER_GAS
        }
        if (evmBalance(eth, from) < value) throw RpcException(-32000, "insufficient funds for transfer")
        return BigInteger.valueOf(gas)
    }

    private fun tokenTransfer(data: ByteArray): Pair<String, BigInteger>? {
        if (data.size != 68 || Numeric.toHexString(data, 0, 4, true) != TRANSFER_SELECTOR) return null
        return "0x" + Numeric.toHexStringNoPrefix(data.copyOfRange(16, 36)) to BigInteger(1, data.copyOfRange(36, 68))
    }

    private fun estimate(tx: JSONObject): BigInteger =
        gasNeeded(tx.getString("from") ?: ZERO_ADDRESS, tx.getString("to"), bigOf(tx["value"]), Numeric.hexStringToByteArray(tx.getString("data") ?: "0x"))

    /** eth_sendRawTransaction: decode, recover the sender, check chain, nonce, gas and funds, then apply. */
    fun sendRaw(hex: String, now: Long): String {
        val bytes = Numeric.hexStringToByteArray(hex)
        val hash = Numeric.toHexString(Hash.sha3(bytes))
        if (txs.any { it.hash == hash }) throw RpcException(-32000, "already known")
        val raw = runCatching { TransactionDecoder.decode(hex) }.getOrNull() as? SignedRawTransaction
            ?: throw RpcException(-32000, "invalid transaction: not a signed transaction")
        val typed = raw.transaction as? Transaction1559
        val chainId = typed?.chainId ?: raw.chainId ?: throw RpcException(-32000, "only replay-protected (EIP-155) transactions allowed")
        if (chainId != evmChainId) throw RpcException(-32000, "invalid chain id $chainId, this chain is $evmChainId")
        val from = Keys.toChecksumAddress(sender(raw, typed != null))
        val nonce = raw.nonce.toLong()
        if (nonce < nonce(from)) throw RpcException(-32000, "nonce too low: next nonce ${nonce(from)}, tx nonce $nonce")
        // A go-ethereum node keeps a transaction whose nonce is ahead of the account's next nonce
        // in its queue until the gap is filled. This ledger rejects such a transaction outright.
        if (nonce > nonce(from)) throw RpcException(-32000, "nonce too high: next nonce ${nonce(from)}, tx nonce $nonce")
        val data = Numeric.hexStringToByteArray(raw.data ?: "0x")
        val gasUsed = gasNeeded(from, raw.to, raw.value, data)
        if (raw.gasLimit < gasUsed) throw RpcException(-32000, "intrinsic gas too low: needs $gasUsed, gas limit ${raw.gasLimit}")
        val maxPrice = typed?.maxFeePerGas ?: raw.gasPrice
        if (maxPrice < baseFeeWei) throw RpcException(-32000, "max fee per gas less than block base fee: $maxPrice < $baseFeeWei")
        val price = typed?.let { (baseFeeWei + it.maxPriorityFeePerGas).min(it.maxFeePerGas) } ?: raw.gasPrice
        if (evmBalance(eth, from) < raw.value + raw.gasLimit * maxPrice) throw RpcException(-32000, "insufficient funds for gas * price + value")

        val fee = gasUsed * price
        setEvm(eth, from, evmBalance(eth, from) - raw.value - fee)
        nonces[from.lowercase()] = nonce + 1
        // Each accepted transaction is applied at once and becomes its own block, so a receipt can
        // be fetched right after sending. On a real chain the transaction would stay pending until
        // a block includes it.
        blockNumber++
        val to = Keys.toChecksumAddress(raw.to)
        val token = tokenTransfer(data)?.takeIf { to.equals(usdx.address, true) }
        val tx = if (token != null) {
            val recipient = Keys.toChecksumAddress(token.first)
            setEvm(usdx, from, evmBalance(usdx, from) - token.second)
            setEvm(usdx, recipient, evmBalance(usdx, recipient) + token.second)
            LedgerTx(evmChainId, hash, from, recipient, token.second, usdx, fee, now, "transfer", blockNumber)
        } else {
            setEvm(eth, to, evmBalance(eth, to) + raw.value)
            LedgerTx(evmChainId, hash, from, to, raw.value, eth, fee, now, "transfer", blockNumber)
        }
        tx.nonce = nonce; tx.gasLimit = raw.gasLimit; tx.gasUsed = gasUsed; tx.gasPrice = price
        tx.input = raw.data?.let { if (it.startsWith("0x")) it else "0x$it" } ?: "0x"
        record(tx)
        return hash
    }

    /** The sender of a signed transaction; typed (EIP-1559) signatures carry v = 0/1 over the typed encoding. */
    private fun sender(raw: SignedRawTransaction, typed: Boolean): String = try {
        if (!typed) raw.from else {
            val sig = raw.signatureData
            val v = (sig.v[0].toInt() and 0xff).let { if (it < 27) it + 27 else it }
            // TransactionEncoder.encode leaves the signature out: the typed payload that was signed.
            "0x" + Keys.getAddress(Sign.signedMessageToKey(TransactionEncoder.encode(raw), Sign.SignatureData(v.toByte(), sig.r, sig.s)))
        }
    } catch (e: Exception) {
        throw RpcException(-32000, "invalid sender: ${e.message}")
    }

    /** eth_call against the token contract: balanceOf, decimals, symbol, name, totalSupply. */
    private fun call(tx: JSONObject): String {
        if (!(tx.getString("to") ?: "").equals(usdx.address, true)) return "0x"
        val data = tx.getString("data") ?: tx.getString("input") ?: "0x"
        fun word(v: BigInteger) = Numeric.toHexStringWithPrefixZeroPadded(v, 64)
        fun text(s: String) = "0x" + Numeric.toHexStringNoPrefixZeroPadded(BigInteger.valueOf(32), 64) +
            Numeric.toHexStringNoPrefixZeroPadded(BigInteger.valueOf(s.length.toLong()), 64) +
            Numeric.toHexStringNoPrefix(s.toByteArray()).padEnd(64, '0')
        // A real node runs any function of any contract. Here only the token's balanceOf,
        // decimals, symbol, name and totalSupply are answered, and every other selector reverts.
        return when (data.take(10).lowercase()) {
            selector("balanceOf(address)") -> word(evmBalance(usdx, "0x" + data.drop(10).takeLast(40)))
            selector("decimals()") -> word(BigInteger.valueOf(usdx.decimals.toLong()))
            selector("symbol()") -> text(usdx.symbol)
            selector("name()") -> text(usdx.name)
            // totalSupply is the sum of every balance the ledger has recorded for the token, so it
            // grows each time the faucet credits a wallet.
            selector("totalSupply()") -> word(evmBalances.filterKeys { it.startsWith(usdx.address + "|") }.values.fold(BigInteger.ZERO, BigInteger::add))
            else -> throw RpcException(-32000, "execution reverted")
        }
    }

    /**
     * A real node's transaction object also carries fields such as blockHash, transactionIndex,
     * type, the EIP-1559 fee caps and the v/r/s signature values. None of these appear here.
     */
    private fun txJson(t: LedgerTx) = obj("hash" to t.hash, "from" to t.from.lowercase(), "to" to (if (t.asset === usdx) usdx.address else t.to.lowercase()),
        "value" to Numeric.toHexStringWithPrefix(if (t.asset === eth) t.amount else BigInteger.ZERO), "nonce" to Numeric.toHexStringWithPrefix(BigInteger.valueOf(t.nonce)),
        "gas" to Numeric.toHexStringWithPrefix(t.gasLimit), "gasPrice" to Numeric.toHexStringWithPrefix(t.gasPrice), "input" to t.input,
        "blockNumber" to Numeric.toHexStringWithPrefix(BigInteger.valueOf(t.block)), "chainId" to Numeric.toHexStringWithPrefix(BigInteger.valueOf(t.chainId)))

    /**
     * Every receipt reports success with an empty logs list. On a real chain an ERC-20 transfer
     * emits a Transfer event log, and cumulativeGasUsed covers every earlier transaction in the
     * block, not just this one.
     */
    private fun receiptJson(t: LedgerTx) = obj("transactionHash" to t.hash, "from" to t.from.lowercase(), "to" to (if (t.asset === usdx) usdx.address else t.to.lowercase()),
        "status" to "0x1", "gasUsed" to Numeric.toHexStringWithPrefix(t.gasUsed), "cumulativeGasUsed" to Numeric.toHexStringWithPrefix(t.gasUsed),
        "effectiveGasPrice" to Numeric.toHexStringWithPrefix(t.gasPrice), "blockNumber" to Numeric.toHexStringWithPrefix(BigInteger.valueOf(t.block)),
        "logs" to emptyList<Any>(), "contractAddress" to null)

    // ---- explorer ----

    /** explorer/<chainId>/tx/<hash> or explorer/<chainId>/address/<address>: a plain HTML page from the ledger. */
    fun explorerPage(path: String): String {
        val parts = path.split('/')
        val chainId = parts.getOrNull(0)?.toLongOrNull() ?: 0
        val key = parts.getOrNull(2) ?: ""
        val rows = when (parts.getOrNull(1)) {
            "tx" -> txs.filter { it.chainId == chainId && it.hash.equals(key, true) }
            "address" -> txs.filter { it.chainId == chainId && (it.from.equals(key, true) || it.to.equals(key, true)) }.reversed()
            else -> emptyList()
        }
        val body = if (rows.isEmpty()) "<p>Nothing found for ${esc(key)}.</p>" else rows.joinToString("", "<table border=1 cellpadding=4>", "</table>") {
            "<tr><td>${esc(it.hash)}</td><td>${fmtTime(it.time)}</td><td>${esc(it.from)}</td><td>${esc(it.to)}</td>" +
                "<td>${it.asset.units(it.amount).toPlainString()} ${it.asset.symbol}</td><td>fee ${assets.first { a -> a.chainId == it.chainId && a.native }.units(it.fee).toPlainString()}</td><td>${it.kind}</td></tr>"
        }
        return "<html><head><meta name=viewport content='width=device-width'></head><body><h3>Chain $chainId</h3>$body</body></html>"
    }

    private fun esc(s: String) = s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")

    companion object {
        const val MAIN_EVM = "0xeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeeee"
        const val MAIN_SOL = "11111111111111111111111111111111"
        const val ZERO_ADDRESS = "0x0000000000000000000000000000000000000000"
        val GWEI: BigInteger = BigInteger.TEN.pow(9)
        const val TOKEN_TRANSFER_GAS = 30000L
        fun selector(signature: String): String = Hash.sha3String(signature).substring(0, 10)
        val TRANSFER_SELECTOR = selector("transfer(address,uint256)")
    }
}

/** The assets/ endpoints of the API, read from the ledger and the Solana node. */
class Assets(private val server: ApiServer) {
    private val ledger = server.ledger
    private val solana = server.solana

    fun register(r: MutableMap<String, Route>) {
        r["assets/chains"] = { _ -> chains() }
        r["assets/rpc"] = ::rpc
        r["assets/summary"] = ::summary
        r["assets/default_token"] = { c ->
            val asset = ledger.asset(c.qLong("chain_id"), c.q("token_address")) ?: throw ApiError(Codes.NOT_FOUND, "Unknown token")
            listOf(tokenItem(asset, balanceOf(c.me, asset), c.now - 86400_000L))
        }
        r["assets/transactions"] = ::transactions
        r["assets/gas"] = { c ->
            if (c.qLong("chain_id") != ledger.evmChainId) throw ApiError(Codes.BAD_REQUEST, "No gas market for chain ${c.qLong("chain_id")}")
            val base = BigDecimal(ledger.baseFeeWei).movePointLeft(9)
            fun tier(tip: String, minMs: Long, maxMs: Long) = obj("maxWaitTimeEstimate" to maxMs, "minWaitTimeEstimate" to minMs,
                "suggestedMaxPriorityFeePerGas" to tip, "suggestedMaxFeePerGas" to (base * BigDecimal(2) + BigDecimal(tip)).toPlainString())
            obj("low" to tier("0.5", 15000, 60000), "medium" to tier("1", 12000, 30000), "high" to tier("2", 6000, 15000),
                "estimatedBaseFee" to base.toPlainString())
        }
        r["assets/token_price"] = { c ->
            val asset = ledger.asset(c.qLong("chain_id"), c.q("token_address")) ?: throw ApiError(Codes.NOT_FOUND, "Unknown token")
            obj("chain_id" to asset.chainId, "token_address" to asset.address, "price" to asset.price.toDouble())
        }
        r["assets/methodid/info"] = { c ->
            val hex = c.q("hex_signature").lowercase()
            val text = KNOWN_METHODS.firstOrNull { Ledger.selector(it) == hex } ?: ""
            obj("is_approve" to (text.startsWith("approve(") || text.startsWith("setApprovalForAll(") || text.startsWith("increaseAllowance(")),
                "hex_signature" to hex, "text_signature" to text, "approveAddress" to "", "approveValue" to 0)
        }
        r["messages/transfer_success"] = { c ->
            val hash = c.require("tx_hash")
            val tx = ledger.txs.firstOrNull { it.hash.equals(hash, it.chainId != ledger.solChainId) } ?: throw ApiError(Codes.NOT_FOUND, "No such transaction")
            if (!tx.from.equals(c.me.evmAddress, true) && tx.from != c.me.solAddress) throw ApiError(Codes.FORBIDDEN, "Not your transaction")
            c.store.transferNotices.add(JSONObject(c.body).fluentPut("user_code", c.me.code))
            // The transfer goes into the private chat of the sender and the owner of to_address, as the
            // app's TransferMessage (jg:transfer, kept and counted: flags 3). It is sent off this thread:
            // the IM stand-in asks this server's store while holding its own lock.
            val to = c.store.userByEvm(c.str("to_address")) ?: c.store.userBySol(c.str("to_address"))
            val extra = obj("id" to c.me.code, "name" to c.me.username, "avatar" to c.me.avatar).toJSONString()
            val content = obj("chain_id" to tx.chainId, "amount" to c.str("amount"), "symbol" to c.str("token_symbol"),
                "hash" to hash, "extra" to extra).toJSONString()
            if (to != null) kotlin.concurrent.thread { server.im?.send(c.me.code, standin.im.ImServer.PRIVATE, to.code, "jg:transfer", content, 3) }
            null
        }
    }

    /** A chain's or token's icon, served over HTTPS where the app's image loader fetches it. */
    private fun icon(symbol: String) = server.secureRoot() + "static/icon/${symbol.lowercase()}.png"

    private fun chains(): List<JSONObject> {
        val root = server.root()
        return listOf(
            obj("chain_id" to ledger.evmChainId, "name" to "Ethereum", "decimals" to 18, "explorer_url" to root + "explorer/${ledger.evmChainId}",
                "logo_url" to icon("eth"), "min_gas_fee" to "21000", "public_rpc" to root + "evm/${ledger.evmChainId}",
                "reserved_native_balance" to "0", "rpc_url" to root + "evm/${ledger.evmChainId}", "small_logo_url" to icon("eth"),
                "symbol" to "ETH", "type" to "evm", "supported_eip1559" to true, "transfer_logo_url" to icon("eth")),
            obj("chain_id" to ledger.solChainId, "name" to "Solana", "decimals" to 9, "explorer_url" to root + "explorer/${ledger.solChainId}",
                "logo_url" to icon("sol"), "min_gas_fee" to "5000", "public_rpc" to solana.rpcUrl,
                "reserved_native_balance" to ledger.sol.units(BigInteger.valueOf(SolanaNode.FEE_PER_SIGNATURE)).toPlainString(),
                "rpc_url" to solana.rpcUrl, "small_logo_url" to icon("sol"), "symbol" to "SOL", "type" to "solana",
                "supported_eip1559" to false, "transfer_logo_url" to icon("sol")))
    }

    /** assets/rpc?chain_id=: the node's JSON-RPC answer as `data`; `error.code` 0 on success, as TransactionManager checks. */
    private fun rpc(c: Call): JSONObject {
        val chainId = c.qLong("chain_id")
        val response = if (chainId == ledger.solChainId) solana.handle(c.body) else ledger.evmRpc(chainId, c.body)
        if (response["error"] == null) response["error"] = obj("code" to 0, "message" to "")
        return response
    }

    fun balanceOf(user: User, asset: Asset): BigInteger = when {
        asset.chainId == ledger.solChainId && user.solAddress.isEmpty() -> BigInteger.ZERO
        asset === ledger.sol -> solana.lamports(user.solAddress)
        asset.chainId == ledger.solChainId -> solana.tokenBalance(user.solAddress, asset.address)
        else -> ledger.evmBalance(asset, user.evmAddress)
    }

    private fun holder(user: User, chainId: Long) = if (chainId == ledger.solChainId) user.solAddress else user.evmAddress

    /** One holding; profit is what the price moved since [since] did to it (transfers in or out are not profit). */
    private fun tokenItem(asset: Asset, balance: BigInteger, since: Long): JSONObject {
        val units = asset.units(balance)
        val then = asset.priceAt(since)
        val profit = units * (asset.price - then)
        return obj("chain_id" to asset.chainId, "decimals" to asset.decimals, "is_risk_token" to false,
            "token_icon" to icon(asset.symbol), "symbol" to asset.symbol,
            "token_address" to asset.address, "balance" to units.toPlainString(), "price" to asset.price.toPlainString(),
            "market_cap" to "0", "profit_amount" to profit.stripTrailingZeros().toPlainString(),
            "profit_percent" to percent(asset.price - then, then),
            "token_price" to asset.price.toPlainString(), "token_type" to if (asset.native) "native" else if (asset.chainId == ledger.solChainId) "spl" else "erc20")
    }

    private fun percent(part: BigDecimal, whole: BigDecimal): String =
        if (whole.signum() == 0) "0" else (part * BigDecimal(100)).divide(whole, 2, java.math.RoundingMode.HALF_UP).stripTrailingZeros().toPlainString()

    /** assets/summary?time_period=1d|7d|30d|12h: holdings, their value now, and the change in value the prices made over the period. */
    private fun summary(c: Call): JSONObject {
        val me = c.me
        val period = Regex("(\\d+)([hdwm]?)").matchEntire(c.q("time_period").lowercase())?.destructured?.let { (n, unit) ->
            n.toLong() * when (unit) { "h" -> 3600_000L; "w" -> 7 * 86400_000L; "m" -> 30 * 86400_000L; else -> 86400_000L }
        } ?: 86400_000L
        val since = c.now - period
        val items = ledger.assets.map { asset -> asset to tokenItem(asset, balanceOf(me, asset), since) }
        val total = items.fold(BigDecimal.ZERO) { s, (a, j) -> s + BigDecimal(j.getString("balance")) * a.price }
        val profit = items.fold(BigDecimal.ZERO) { s, (_, j) -> s + BigDecimal(j.getString("profit_amount")) }
        return obj("tokens" to items.map { it.second }, "total_value" to total.stripTrailingZeros().toPlainString(),
            "total_profit_amount" to profit.stripTrailingZeros().toPlainString(), "total_profit_percent" to percent(profit, total - profit))
    }

    /** assets/transactions?cursor=&chain_id= (0 = every chain): newest first, 20 a page; `cursor` is where the next page starts. */
    private fun transactions(c: Call): JSONObject {
        val me = c.me
        val chainId = c.qLong("chain_id")
        val mine = ledger.txs.filter { t ->
            (chainId == 0L || t.chainId == chainId) && holder(me, t.chainId).let { a -> a.isNotEmpty() && (t.from.equals(a, true) || t.to.equals(a, true)) }
        }.reversed()
        val start = c.q("cursor").toIntOrNull() ?: 0
        val page = mine.drop(start).take(20)
        return obj("transaction_list" to page.map { t ->
            val incoming = t.to.equals(holder(me, t.chainId), true)
            val native = ledger.assets.first { it.chainId == t.chainId && it.native }
            obj("chain_id" to t.chainId, "type" to if (incoming) 1 else 2,
                "type_name" to if (t.kind == "faucet") "Faucet" else if (incoming) "Receive" else "Send",
                "tx_hash" to t.hash, "tx_time" to t.time.toString(), "from" to t.from, "to" to t.to,
                "amount" to t.asset.units(t.amount).toPlainString(), "symbol" to t.asset.symbol,
                "tx_fee" to native.units(t.fee).toPlainString(), "tx_status" to "success", "token_address" to t.asset.address,
                "token_icon" to icon(t.asset.symbol),
                "chain_icon" to icon(native.symbol), "platform" to "")
        }, "cursor" to if (start + page.size < mine.size) (start + page.size).toString() else "")
    }

    companion object {
        val KNOWN_METHODS = listOf("transfer(address,uint256)", "approve(address,uint256)", "transferFrom(address,address,uint256)",
            "increaseAllowance(address,uint256)", "setApprovalForAll(address,bool)", "safeTransferFrom(address,address,uint256)",
            "safeTransferFrom(address,address,uint256,bytes)", "deposit()", "withdraw(uint256)", "multicall(bytes[])",
            "swapExactTokensForTokens(uint256,uint256,address[],address,uint256)", "swapExactETHForTokens(uint256,address[],address,uint256)")
    }
}
