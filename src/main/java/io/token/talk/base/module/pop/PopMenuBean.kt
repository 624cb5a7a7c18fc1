/*
 * Menu entry: an index, an icon resource (0 for none) and a title.
 */
package io.token.talk.base.module.pop

data class PopMenuBean(var index : Int,var icon : Int,var title : String)
