/*
 * Exposes chordToTriggers as a context function that maps each keyboard chord to its set of
 * triggers.
 */
package fleet.frontend.ui.root

import fleet.frontend.keymap.chordToTriggers
import noria.NoriaContext
import noria.model.Trigger
import noria.ui.events.Chord

internal val ChordTriggersProvider: NoriaContext.() -> Map<Chord, Set<Trigger>> = { chordToTriggers() }
