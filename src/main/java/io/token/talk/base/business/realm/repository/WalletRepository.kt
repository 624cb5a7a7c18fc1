package io.token.talk.base.business.realm.repository

import com.app.common.utils.DateUtils
import io.realm.Case
import io.realm.Realm
import io.realm.Sort
import io.token.talk.base.business.enums.LoginStateEnum
import io.token.talk.base.business.network.entity.account.LoginUser
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmWallet
import io.token.talk.base.business.wallet.Wallet

/**
 * Wallet Repository - A singleton for Wallet table management
 */
class WalletRepository private constructor() {

    /**
     * Realm instance
     */
    private val realm: Realm by lazy {
        // Obtained on first use and then kept. Realm instances are bound to their thread, so every
        // later call must come from that same thread.
        RealmManager.get().realm
    }

    /**
     * Insert/update a wallet
     *
     * @param wallet Wallet
     * @param onSuccess Success callback
     */
    fun insert(wallet: Wallet,onSuccess: () -> Unit) {
        // clearSelectWallet opens its own transaction, so it runs before this one rather than
        // inside it. Afterwards only the wallet written here has select set.
        clearSelectWallet()
        realm.executeTransaction {
            // The address match ignores case. A new wallet's primary key is the creation time in
            // milliseconds. This ordering is what getFirstWallet (oldest) and getAll (newest
            // first) rely on.
            val rmWallet = getWalletByAddress(wallet.address)
                ?: it.createObject(RmWallet::class.java, DateUtils.currentTimeMillis())

            rmWallet.select = true
            rmWallet.address = wallet.address
            rmWallet.solAddress = wallet.solAddress
            rmWallet.privateKey = wallet.privateKey
            rmWallet.mnemonic = wallet.mnemonic

            it.insertOrUpdate(rmWallet)

            // Runs inside the transaction, before commit. If it throws, the whole write is
            // cancelled.
            onSuccess.invoke()
        }
    }

    /**
     * Update wallet login information
     *
     * @param address Wallet address
     * @param user LoginUser
     */
    fun update(address: String, user: LoginUser?) {
        // A null user or an unknown address leaves the stored data unchanged.
        if(user == null) return
        realm.executeTransaction {
            val rmWallet = getWalletByAddress(address)

            rmWallet?.select = true
            rmWallet?.userId = user.user_code
            rmWallet?.name = user.username
            rmWallet?.imToken = user.im_token
            rmWallet?.isNewUser = user.is_new_user
            rmWallet?.loginState = LoginStateEnum.SUCCESS.code

            rmWallet?.let { wallet ->
                it.insertOrUpdate(wallet)
            }
        }
    }

    /**
     * Update wallet login state
     *
     * @param address Wallet address
     * @param state LoginStateEnum
     */
    fun updateLoginState(address: String, state: LoginStateEnum) {
        realm.executeTransaction {
            val rmWallet = getWalletByAddress(address)

            rmWallet?.loginState = state.code

            rmWallet?.let { wallet ->
                it.insertOrUpdate(wallet)
            }
        }
    }

    /**
     * Update wallet is new user
     *
     * @param address Wallet address
     * @param v Boolean
     */
    fun updateNewUser(address: String, v: Boolean) {
        realm.executeTransaction {
            val rmWallet = getWalletByAddress(address)
            rmWallet?.isNewUser = v
            rmWallet?.let { wallet -> it.insertOrUpdate(wallet) }
        }
    }

    /**
     * Get the selected wallet
     *
     * @return RmWallet
     */
    fun getSelectWallet(): RmWallet? {
        // Returns the first match. insert and setSelectState clear every flag before setting one,
        // which normally leaves a single selected wallet.
        return realm.where(RmWallet::class.java).equalTo("select", true).findFirst()
    }

    /**
     * Get a wallet by wallet ID
     *
     * @param id Long
     * @return RmWallet
     */
    fun getSelectWalletById(id: Long): RmWallet? {
        return realm.where(RmWallet::class.java).equalTo("id", id).findFirst()
    }

    /**
     * Set a wallet to selected
     *
     * @param address Wallet address
     */
    fun setSelectState(address: String) {
        // Flags are cleared even if the address matches no wallet. In that case no wallet is left
        // selected.
        clearSelectWallet()
        realm.executeTransaction {
            val rmWallet = getWalletByAddress(address)
            rmWallet?.select = true
            rmWallet?.let { wallet ->
                it.insertOrUpdate(wallet)
            }
        }
    }

    /**
     * Get the first wallet
     *
     * @return RmWallet
     */
    fun getFirstWallet(): RmWallet? {
        return realm.where(RmWallet::class.java).sort("id", Sort.ASCENDING).findFirst()
    }

    /**
     * Get all wallets
     *
     * @return List<Wallet>
     */
    fun getAll(): List<Wallet> {
        val list = arrayListOf<Wallet>()
        val rmWallets = realm.where(RmWallet::class.java)
            .sort("id", Sort.DESCENDING).findAll()
        rmWallets.forEach {
            // Rows that coverFromRmWallet cannot convert (null) are left out of the list.
            val wallet = Wallet.coverFromRmWallet(it)
            wallet?.let { w -> list.add(w) }
        }
        return list
    }

    /**
     * Delete a wallet by wallet ID
     *
     * @param id Wallet ID
     */
    fun deleteWalletById(id: Long) {
        realm.executeTransaction {
            val rmWallet = it.where(RmWallet::class.java).equalTo("id", id).findFirst()
            // An id with no matching row deletes nothing.
            rmWallet?.deleteFromRealm()
        }
    }

    /**
     * Get a wallet by address
     *
     * @param address Wallet address
     * @return RmWallet
     */
    fun getWalletByAddress(address: String): RmWallet? {
        // Addresses that differ only in letter case resolve to the same wallet.
        return realm.where(RmWallet::class.java)
            .equalTo("address", address, Case.INSENSITIVE).findFirst()
    }

    /**
     * Get a wallet's mnemonic
     *
     * @param address Wallet address
     * @return String?
     */
    fun getWalletMnemonic(address: String): String? {
        return realm.where(RmWallet::class.java)
            .equalTo("address", address, Case.INSENSITIVE).findFirst()?.mnemonic
    }

    /**
     * Check whether a mnemonic is used by an existing wallet
     *
     * @param mnemonic Mnemonic
     * @return Boolean
     */
    fun checkWallet(mnemonic: String): Boolean {
        // The mnemonic comparison also ignores case.
        return realm.where(RmWallet::class.java)
            .equalTo("mnemonic", mnemonic, Case.INSENSITIVE).findFirst() != null
    }

    /**
     * Clear the selected state of all wallets
     *
     */
    private fun clearSelectWallet() {
        realm.executeTransaction {
            val rmWallets = realm.where(RmWallet::class.java).findAll()
            rmWallets.forEach { w ->
                w.select = false
                it.insertOrUpdate(w)
            }
        }
    }

    companion object {

        private var mInstance: WalletRepository? = null

        /**
         * Get the repository instance
         *
         * @return WalletRepository?
         */
        private fun getInstance(): WalletRepository? {
            if (mInstance == null) {
                synchronized(WalletRepository::class.java) {
                    if (mInstance == null) {
                        mInstance = WalletRepository()
                    }
                }
            }
            return mInstance
        }

        /**
         * Get the repository instance
         *
         * @return WalletRepository
         */
        @Synchronized
        fun get(): WalletRepository {
            // getInstance always assigns mInstance before returning, so the non-null assertion
            // holds.
            return getInstance()!!
        }

    }

}
