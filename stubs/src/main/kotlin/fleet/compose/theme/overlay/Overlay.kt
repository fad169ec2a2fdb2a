// Stand-in for the host's overlays: content drawn above the rest, hosted under a key.
package fleet.compose.theme.overlay

import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.core.OverlayHostKey

/** What overlay content renders in. */
interface OverlayScope : NoriaContext {
  /** Where the element that the overlay belongs to lies, in the overlay host. */
  val anchorBounds: androidx.compose.ui.unit.IntRect get() = androidx.compose.ui.unit.IntRect.Zero

  /** Places the element within the overlay host by [alignment] (here: where the host puts it). */
  fun Modifier.align(alignment: androidx.compose.ui.Alignment): Modifier = this
}

/** The form that compiled callers (built before overlay content was composable) link against. */
@Deprecated("content is composable", level = DeprecationLevel.HIDDEN)
fun Modifier.overlay(hostKey: OverlayHostKey? = null, content: OverlayScope.() -> Unit = {}): Modifier = this

/** Draws [content] over the rest in the overlay host of [hostKey] (here no overlay is drawn). */
@JvmName("overlayComposable")
fun Modifier.overlay(hostKey: OverlayHostKey? = null, content: @androidx.compose.runtime.Composable OverlayScope.() -> Unit = {}): Modifier = this

/** The same on the host's overlay [layer] (a higher layer above a lower one). */
fun Modifier.overlay(hostKey: OverlayHostKey?, layer: Int, content: OverlayScope.() -> Unit): Modifier = this

fun NoriaContext.OverlayHost(hostKey: OverlayHostKey, content: NoriaContext.() -> Unit = {}) = content()
