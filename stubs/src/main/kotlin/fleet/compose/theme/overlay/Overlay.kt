// Stand-in for the host's overlays: content drawn above the rest, hosted under a key.
package fleet.compose.theme.overlay

import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.core.OverlayHostKey

/** What overlay content renders in. */
interface OverlayScope : NoriaContext

fun Modifier.overlay(hostKey: OverlayHostKey? = null, content: OverlayScope.() -> Unit = {}): Modifier = this

fun NoriaContext.OverlayHost(hostKey: OverlayHostKey, content: NoriaContext.() -> Unit = {}) = content()
