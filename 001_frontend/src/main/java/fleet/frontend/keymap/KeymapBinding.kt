/*
 * Pairs a chord with its trigger and source, and the trigger uses TriggerSerializer for
 * serialization.
 */
package fleet.frontend.keymap

import kotlinx.serialization.Serializable
import noria.model.Trigger
import noria.ui.events.Chord

@Serializable
data class KeymapBinding(
  val chord: Chord,
  @Serializable(TriggerSerializer::class)
  val trigger: Trigger,
  val source: KeymapSource,
)
