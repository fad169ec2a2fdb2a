package fleet.frontend.lang

import fleet.frontend.actions.actions
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.kernel.plugins.ContributionScope
import noria.model.Propagate

/** The id the language picker is registered under and opened with. */
internal val changeLanguageGotoProviderID = GotoProviderFactory.ID("change-language")

/**
 * Registers the language picker of the editor and the action that opens it.
 */
fun ContributionScope.languageGotoProvider() {
  gotoProviderFactory(changeLanguageGotoProviderID, ChangeLanguageGotoProvider)
  actions {
    action(EditorActionId.ShowLanguageSelector.id, "Change Language…") {
      callback {
        if (ChangeLanguageGotoPanelAction(coroutineScope, actionContext) == Propagate.CONTINUE) propagate()
      }
    }
  }
}
