package fleet.frontend.keymap

import com.jetbrains.rhizomedb.byEntityType
import noria.model.Trigger
import noria.ui.events.Chord

/** The triggers each chord of the loaded keymap performs (empty before a keymap is loaded). */
fun chordToTriggers(): Map<Chord, Set<Trigger>> =
  byEntityType(KeymapEntity::class).flatMap { it.shortcuts }
    .groupBy({ it.chord }, { it.trigger }).mapValues { (_, triggers) -> triggers.toSet() }
