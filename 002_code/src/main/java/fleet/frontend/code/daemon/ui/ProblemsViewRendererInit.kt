package fleet.frontend.code.daemon.ui

private object ProblemsViewRendererInit : (ProblemsViewRendererImpl) -> Unit {
  /**
   * Leaves the renderer untouched; running it has no effect.
   */
  override fun invoke(impl: ProblemsViewRendererImpl) {
  }
}
