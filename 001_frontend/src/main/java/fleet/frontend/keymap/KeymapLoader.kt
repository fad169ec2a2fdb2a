/*
 * Wraps a suspend function that supplies a keymap's text when called.
 */
package fleet.frontend.keymap

data class KeymapLoader(internal val inputProvider: suspend () -> String)
