/*
 * Registers a goto-panel provider for changing encoding and an editor action that opens it. The
 * action is enabled only when the last editor still exists and its document resolves to a file
 * entity. Running it opens the goto panel with just this provider and stops further propagation.
 */
package fleet.frontend.ui.editor.encoding

import com.jetbrains.rhizomedb.takeIfExists
import fleet.common.document.getDocumentFileEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.kernel.plugins.ContributionScope
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.Propagate

/**
 * This one ID ties the factory registration to the panel request in execute, so both must use the
 * same value.
 */
private val ChangeEncodingProviderFactoryID = GotoProviderFactory.ID("change-encoding")

fun ContributionScope.registerChangeEncodingAction() {
  gotoProviderFactory(
    factoryId = ChangeEncodingProviderFactoryID,
    factory = ChangeEncodingGotoProvider.Companion
  )
  // Execute returns Propagate.STOP, so no other handler receives the action after the panel opens.
  actions(
    Action(
      actionId = EditorActionId.ShowEncodingSelector.id,
      dispatchContext = setOf(FleetDataKeys.lastEditorEntity),
      presentation = ActionPresentation("Change Encoding…"),
      presentationModifier = { actionContext, defaultPresentation ->
        // enabled only when the last editor's document has a file entity
        val lastEditorEntity = actionContext[FleetDataKeys.lastEditorEntity]?.takeIfExists()
        val document = lastEditorEntity?.document
        val fileEntity = document?.getDocumentFileEntity()
        defaultPresentation.copy(
          enabled = fileEntity != null
        )
      },
      execute = { _, actionContext ->
        performGotoPanelAction(listOf(ChangeEncodingProviderFactoryID), actionContext)
        Propagate.STOP
      }
    )
  )
}
