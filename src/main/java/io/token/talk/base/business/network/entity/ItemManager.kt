/*
 * Builds an Item through chained calls. builder() makes a fresh manager, and each setter writes
 * one field on the private Item and returns the same manager. build() then hands back that Item,
 * and any field left unset keeps Item's default.
 */
package io.token.talk.base.business.network.entity

class ItemManager {
    /**
     * Each manager owns exactly one Item, created with the manager and never replaced.
     */
    private var entity: Item = Item()

    fun style(style: ItemStyle): ItemManager {
        entity.style = style
        return this
    }

    fun icon(icon: Int): ItemManager {
        entity.icon = icon
        return this
    }

    fun id(id: Int): ItemManager {
        entity.id = id
        return this
    }

    fun title(title: Any): ItemManager {
        entity.title = title
        return this
    }

    fun content(content: Any): ItemManager {
        entity.content = content
        return this
    }

    fun contentStyle(contentStyle: Int): ItemManager {
        entity.contentStyle = contentStyle
        return this
    }

    fun check(check: Boolean): ItemManager {
        entity.check = check
        return this
    }

    fun unRead(unRead: Boolean): ItemManager {
        // Turns the flag into Item's numeric field: true gives 0, false gives -1, which equals
        // Item's default.
        entity.unRead = if (unRead) 0 else -1
        return this
    }

    fun onItemClick(function: ((position: Int, item: Item) -> Unit)? = null): ItemManager {
        entity.onItemClick = function
        return this
    }

    fun onSwitch(onSwitch: (position: Int, item: Boolean, model: Item) -> Unit): ItemManager {
        entity.onSwitch = onSwitch
        return this
    }


    /**
     * Returns the same instance rather than a copy, so setter calls made after build() still
     * change the Item already returned.
     */
    fun build(): Item {
        return entity
    }

    companion object {
        fun builder(): ItemManager {
            return ItemManager()
        }
    }
}
