/*
 * Caches the chain list in Realm and reads it back through one shared repository instance. insert
 * runs a background transaction that empties the RmChains table and refills it from the given
 * list. Reads query the repository's Realm instance at once and return managed Realm objects.
 */
package io.token.talk.base.business.realm.repository

import com.app.common.utils.ToastUtil
import io.token.talk.base.business.network.entity.wallet.Chains
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmChains

/**
 * Chains
 */
class ChainsRepository {

    private val TAG = "ChainsRepository"
    /**
     * The Realm instance is fetched on first use from the shared manager.
     */
    private val realm by lazy { RealmManager.get().realm }

    fun insert(list: List<Chains>?) {
        // The work runs off the calling thread, so the new rows are not visible yet when this
        // method returns.
        realm.executeTransactionAsync(
            { database ->
                database.where(RmChains::class.java).findAll().deleteAllFromRealm()
                if (list.isNullOrEmpty()) {
                    // A null or empty list leaves the table empty after the delete.
                    return@executeTransactionAsync
                }
                for (item in list) {
                    // The chain_id becomes the primary key. If two items share a chain_id,
                    // createObject throws, the transaction is rolled back and the error callback
                    // shows a toast.
                    val rmChain = database.createObject(RmChains::class.java, item.chain_id)
                    rmChain.name = item.name
                    rmChain.symbol = item.symbol
                    rmChain.decimals = item.decimals
                    rmChain.explorer = item.explorer_url
                    rmChain.logo = item.logo_url
                    rmChain.min_gas_fee = item.min_gas_fee
                    rmChain.public_rpc = item.public_rpc
                    rmChain.reserved_native_balance = item.reserved_native_balance
                    rmChain.rpc_url = item.public_rpc
                    rmChain.small_logo_url = item.small_logo_url
                    rmChain.type = item.type
                    rmChain.supported_eip1559 = item.supported_eip1559
                    rmChain.transfer_logo_url = item.transfer_logo_url
                    database.insertOrUpdate(rmChain)
                }
            },
            {

            },
            { error ->
                ToastUtil.showMessage("$TAG ---> ${error.message}")
            }
        )
    }

    fun getChainById(chainId: Long): RmChains? {
        return realm.where(RmChains::class.java).equalTo("id", chainId).findFirst()
    }

    fun getChains(): List<RmChains>? {
        return realm.where(RmChains::class.java).findAll()
    }

    companion object {
        private var mInstance: ChainsRepository? = null

        @Synchronized
        fun get(): ChainsRepository {
            return getInstance()!!
        }

        /**
         * Creates the single instance the first time it is requested and returns the same one
         * after that.
         */
        private fun getInstance(): ChainsRepository? {
            synchronized(ChainsRepository::class.java) {
                if (null == mInstance) {
                    mInstance = ChainsRepository()
                }
                return mInstance
            }
        }
    }
}
