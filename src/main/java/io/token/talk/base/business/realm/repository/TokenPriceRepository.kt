/*
 * Stores one price per chain id and token address in Realm. insert looks for an existing row by
 * chain id and address (case-insensitive), creates one with a random id if none exists, then
 * writes the price and a lowercased address. Because addresses are stored lowercased and getToken
 * lowercases its argument, lookups match whatever case the caller uses.
 */
package io.token.talk.base.business.realm.repository

import io.realm.Case
import io.token.talk.base.business.network.entity.wallet.TokenSymbolPrice
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmTokenPrice
import io.token.talk.base.business.utils.RandomUtil

/**
 * 代币价格保存到 Realm
 */
class TokenPriceRepository {

    private val realm by lazy { RealmManager.get().realm }

    fun insert(chainId: Long, priceList: TokenSymbolPrice?) {
        realm.executeTransaction {
            // The lookup runs inside the transaction so the find-or-create step and the field
            // writes commit together.
            var rmTokenPrice = realm.where(RmTokenPrice::class.java).equalTo("chainId", chainId).equalTo("address", priceList?.token_address, Case.INSENSITIVE).findFirst()
            if (rmTokenPrice == null) {
                rmTokenPrice = it.createObject(RmTokenPrice::class.java, RandomUtil.randomId())
            }
            rmTokenPrice?.chainId = chainId
            // A missing price list or price is stored as 0.0.
            rmTokenPrice?.price = priceList?.price?: 0.0
            // Lowercasing here keeps stored addresses in one case for getToken.
            rmTokenPrice?.address = priceList?.token_address?.lowercase()
            rmTokenPrice?.let { rmPrice ->
                it.insertOrUpdate(rmPrice)
            }
        }
    }
    /**
     * Returns null when no price has been stored for this chain and address.
     */
    fun getToken(chainId: Long, address: String): RmTokenPrice? {
        return realm.where(RmTokenPrice::class.java).equalTo("chainId", chainId).equalTo("address", address.lowercase(), Case.INSENSITIVE).findFirst()
    }
    companion object {

        private const val TAG = "TokenPriceRepository"

        private var mInstance: TokenPriceRepository? = null
        /**
         * Private; callers go through get(), which is synchronized as well.
         */
        private fun getInstance(): TokenPriceRepository? {
            if (mInstance == null) {
                synchronized(TokenPriceRepository::class.java) {
                    if (mInstance == null) {
                        mInstance = TokenPriceRepository()
                    }
                }
            }
            return mInstance
        }
        @Synchronized
        fun get(): TokenPriceRepository {
            return getInstance()!!
        }
    }
}
