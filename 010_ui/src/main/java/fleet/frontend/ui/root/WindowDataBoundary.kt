/*
 * Wraps content in a boundary whose body adds overlay support around it.
 */
package fleet.frontend.ui.root

import noria.NoriaContext
import noria.ui.core.boundary

private val WindowDataBoundary: NoriaContext.((NoriaContext) -> Unit) -> Unit =
  { content ->
    boundary {
      val overlays = overlaysSupport(content)
      overlays
    }
  }
