// Stand-in for the host's additions to androidx.compose.foundation.interaction: hover state read in a NoriaContext.
package androidx.compose.foundation.interaction

import androidx.compose.runtime.State
import noria.NoriaContext

/** Whether this source is hovered, as state; here it starts and stays false until hover events are tracked. */
fun InteractionSource.noriaCollectIsHoveredAsState(context: NoriaContext): State<Boolean> = noria.SimpleStateCell(false)

/** The form called inside a rendering scope (`scope(key) { source.noriaCollectIsHoveredAsState() }`). */
fun InteractionSource.noriaCollectIsHoveredAsState(): State<Boolean> = noria.SimpleStateCell(false)

/** The form that takes the source first and the rendering context second. */
@JvmName("noriaCollectIsHoveredAsStateOf")
fun noriaCollectIsHoveredAsState(source: InteractionSource, context: NoriaContext): State<Boolean> =
  source.noriaCollectIsHoveredAsState(context)
