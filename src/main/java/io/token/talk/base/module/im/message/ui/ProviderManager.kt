package io.token.talk.base.module.im.message.ui

/**
 * Picks the provider of a list item. Providers are asked in the order they were added; the first
 * that accepts an item handles it, and the default provider takes whatever none accepts. A
 * provider's view type is its position in the list plus one, and the default provider's is 0.
 */
class ProviderManager<T> {

    private val providers: MutableList<IViewProvider<T>> = ArrayList()
    private var defaultProvider: IViewProvider<T>? = null

    fun addProvider(provider: IViewProvider<T>) {
        providers.add(provider)
    }

    fun setDefaultProvider(provider: IViewProvider<T>) {
        defaultProvider = provider
    }

    fun getItemViewType(item: T): Int {
        val index = providers.indexOfFirst { it.isItemViewType(item) }
        return if (index >= 0) index + 1 else DEFAULT_VIEW_TYPE
    }

    /**
     * Null when viewType belongs to no provider and no default provider is set.
     */
    fun getProvider(viewType: Int): IViewProvider<T>? {
        return if (viewType in 1..providers.size) providers[viewType - 1] else defaultProvider
    }

    fun getProvider(item: T): IViewProvider<T>? {
        return getProvider(getItemViewType(item))
    }

    companion object {
        const val DEFAULT_VIEW_TYPE = 0
    }
}
