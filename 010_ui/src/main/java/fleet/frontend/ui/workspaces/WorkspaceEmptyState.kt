/*
 * Registers an empty-state renderer as a new EmptyStateRendererEntity that holds the renderer and
 * its window filter.
 */
package fleet.frontend.ui.workspaces

import fleet.frontend.layout.WindowEntity
import fleet.kernel.plugins.ContributionScope

fun ContributionScope.emptyStateRenderer(renderer: EmptyStateRendererBuilder.() -> EmptyStateRenderer) {
  val builder = object : EmptyStateRendererBuilder {
    // Matches every window unless match is called, and a later call replaces an earlier one.
    var myMatch: (WindowEntity) -> Boolean = { true }

    override fun match(match: (WindowEntity) -> Boolean) {
      myMatch = match
    }
  }
  val render = renderer(builder)
  new(EmptyStateRendererEntity) {
    it[EmptyStateRendererEntity.Match] = builder.myMatch
    it[EmptyStateRendererEntity.Render] = render
  }
}
