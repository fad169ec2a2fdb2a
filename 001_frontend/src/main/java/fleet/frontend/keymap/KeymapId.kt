/*
 * Wraps a keymap's string identifier, compared by value as a data class.
 */
package fleet.frontend.keymap

data class KeymapId(val ident: String)
