package fleet.frontend.code.daemon.ui

import fleet.kernel.plugins.ContributionScope

private object ProblemsViewRendererInit : (ProblemsViewRendererImpl) -> Unit {
  /**
   * Leaves the renderer untouched; running it has no effect.
   */
  override fun invoke(impl: ProblemsViewRendererImpl) {
  }
}

/** Contributes the renderer of the editors' problems view: the analysis status, and the problems list when open. */
fun ContributionScope.problemsViewRenderer() {
  new(ProblemsViewRendererImpl::class) { ProblemsViewRendererInit(this) }
}
