/*
 * Caches suggested gas fees for each chain in Realm, one row per chain id. insert converts the
 * high, medium and low fee tiers to JSON strings and writes them over any existing row. getGas
 * reads the row back and turns the strings into fee objects again.
 */
package io.token.talk.base.business.realm.repository

import com.alibaba.fastjson.JSON
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFees
import io.token.talk.base.business.network.entity.wallet.SuggestedGasFeesItem
import io.token.talk.base.business.realm.RealmManager
import io.token.talk.base.business.realm.table.RmGas

/**
 * Gas
 */
class GasRepository {

    private val realm by lazy { RealmManager.get().realm }

    fun insert(chainId: Long, fees: SuggestedGasFees?) {
        // Null fees leave the stored value unchanged.
        if (null == fees) return
        realm.executeTransaction { database ->
            val rmGas = get(chainId) ?: RmGas().apply { id = chainId }
            // Each fee tier is stored as a fastjson string, and getGas parses it back into a
            // SuggestedGasFeesItem.
            rmGas.high = JSON.toJSONString(fees.high)
            rmGas.low = JSON.toJSONString(fees.low)
            rmGas.medium = JSON.toJSONString(fees.medium)
            rmGas.estimatedBaseFee = fees.estimatedBaseFee
            database.insertOrUpdate(rmGas)
        }
    }

    private fun get(chainId: Long): RmGas? {
        return realm.where(RmGas::class.java).equalTo("id", chainId).findFirst()
    }

    fun getGas(chainId: Long): SuggestedGasFees? {
        val rmGas = realm.where(RmGas::class.java).equalTo("id", chainId).findFirst()
        if (rmGas != null) {
            SuggestedGasFees().apply {
                // A base fee that was never stored is returned as "0".
                estimatedBaseFee = rmGas.estimatedBaseFee ?: "0"
                high = JSON.parseObject(rmGas.high, SuggestedGasFeesItem::class.java)
                low = JSON.parseObject(rmGas.low, SuggestedGasFeesItem::class.java)
                medium = JSON.parseObject(rmGas.medium, SuggestedGasFeesItem::class.java)
            }.let {
                return it
            }
        }
        // Returns null when nothing is cached for the chain.
        return null
    }

    companion object {
        private var mInstance: GasRepository? = null

        @Synchronized
        fun get(): GasRepository {
            return getInstance()!!
        }

        private fun getInstance(): GasRepository? {
            synchronized(GasRepository::class.java) {
                if (null == mInstance) {
                    mInstance = GasRepository()
                }
                return mInstance
            }
        }
    }
}
