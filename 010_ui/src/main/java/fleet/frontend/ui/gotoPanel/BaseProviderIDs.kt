package fleet.frontend.ui.gotoPanel

/** The ids of the goto panel's own tabs, under which their factories are registered (goToPanelExt). */
object BaseProviderIDs {
  val gotoEverywhere: GotoProviderFactory.ID = GotoProviderFactory.ID("goto-everywhere")
  val gotoAction: GotoProviderFactory.ID = GotoProviderFactory.ID("goto-action")
  val gotoTool: GotoProviderFactory.ID = GotoProviderFactory.ID("goto-tool")
  val gotoFile: GotoProviderFactory.ID = GotoProviderFactory.ID("goto-file")
  val gotoSymbol: GotoProviderFactory.ID = GotoProviderFactory.ID("goto-symbol")
  val findInPath: GotoProviderFactory.ID = GotoProviderFactory.ID("find-in-path")
  val switcher: GotoProviderFactory.ID = GotoProviderFactory.ID("switcher")
}

/** The ids of goto panel tabs behind a feature flag. */
object InternalFeatureProviderIDs {
  val findInEmbeddings: GotoProviderFactory.ID = GotoProviderFactory.ID("find-in-embeddings")
}
