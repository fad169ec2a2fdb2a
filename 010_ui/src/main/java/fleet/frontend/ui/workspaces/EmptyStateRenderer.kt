package fleet.frontend.ui.workspaces

import fleet.frontend.layout.WindowEntity
import noria.NoriaContext

/** Draws a window's main panel while the window has no tab open (emptyStateRenderer registers one). */
fun interface EmptyStateRenderer {
  fun NoriaContext.render()
}

/** What an empty state renderer is built with: which windows it is for (all, unless [match] is called). */
interface EmptyStateRendererBuilder {
  fun match(match: (WindowEntity) -> Boolean)
}
