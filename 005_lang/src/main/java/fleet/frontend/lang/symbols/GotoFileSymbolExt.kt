package fleet.frontend.lang.symbols

import fleet.frontend.actions.actions
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.showGotoProviderAction
import fleet.kernel.plugins.ContributionScope
import noria.model.ActionId
import noria.model.CommonTrigger

/** The id the file symbols provider is registered under and opened with. */
val gotoFileSymbolProviderID: GotoProviderFactory.ID = GotoProviderFactory.ID("go-to-file-symbol")

/**
 * Registers Go to Symbol in File: the provider that lists the file's declarations and the action
 * that opens it.
 */
fun ContributionScope.gotoFileSymbolExt() {
  gotoProviderFactory(gotoFileSymbolProviderID, GotoFileSymbolProvider)
  actions(
    showGotoProviderAction(
      ActionId("lang/show-goto-file-symbols"),
      "Go to Symbol in File",
      listOf(gotoFileSymbolProviderID),
      alias = CommonTrigger.ShowGotoFileSymbols,
      nameAliases = listOf("File Structure"),
    )
  )
}
