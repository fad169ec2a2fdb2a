package fleet.frontend.ui.root

import fleet.compose.theme.overlay.OverlayHost
import noria.NoriaContext
import noria.ui.core.MainOverlayHost

/** Renders [content], the window's, as the host of the window's main overlays (its dialogs and popups draw over it). */
internal fun NoriaContext.overlaysSupport(content: (NoriaContext) -> Unit) {
  OverlayHost(MainOverlayHost) { content(this) }
}
