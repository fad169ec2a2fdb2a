/*
 * Pairs a key with the modifier state held alongside it.
 */
package fleet.frontend.run.impl.terminal.view.keyencoder

import noria.windowManagement.api.Key
import noria.windowManagement.api.ModifiersState

data class KeyAndModifier(val key: Key, val modifier: ModifiersState)
