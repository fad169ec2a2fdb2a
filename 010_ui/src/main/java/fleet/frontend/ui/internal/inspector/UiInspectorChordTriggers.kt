/*
 * Returns the chord-to-trigger map built by chordToTriggers; the Noria context it receives plays
 * no part in the result.
 */
package fleet.frontend.ui.internal.inspector

import fleet.frontend.keymap.chordToTriggers
import noria.NoriaContext
import noria.model.Trigger
import noria.ui.events.Chord

private object UiInspectorChordTriggers : (NoriaContext) -> Map<Chord, Set<Trigger>> {
  override fun invoke(context: NoriaContext): Map<Chord, Set<Trigger>> {
    return chordToTriggers()
  }
}
