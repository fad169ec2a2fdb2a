package fleet.frontend.stickyLinesView

import fleet.kernel.plugins.ContributionScope

/** Registers the sticky lines renderer, which the editor view looks up by type. */
fun ContributionScope.stickyLinesViewExt() {
  new(StickyLinesViewRendererImpl::class)
}
