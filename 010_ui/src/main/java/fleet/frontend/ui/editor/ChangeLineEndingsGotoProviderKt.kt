/*
 * Registers the line-endings picker: a goto provider factory under a fixed ID, and an editor
 * action that opens the goto panel with only that factory.
 */
@file:JvmName("ChangeLineEndingsGotoProviderKt")

package fleet.frontend.ui.editor

import com.jetbrains.rhizomedb.exists
import fleet.common.document.documentFileEntity
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.gotoProviderFactory
import fleet.frontend.ui.gotoPanel.performGotoPanelAction
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import noria.model.Propagate

/**
 * The same ID registers the factory and selects it when the panel opens, so both uses must match.
 */
internal val ChangeLineEndingsProviderFactoryID = GotoProviderFactory.ID("change-line-endings")

fun ContributionScope.registerChangeLineEndingsAction(pluginScope: PluginScope) {
  gotoProviderFactory(ChangeLineEndingsProviderFactoryID, ChangeLineEndingsGotoProvider)
  actions {
    action(EditorActionId.ShowLineEndingsSelector.id, "Change Line Endings…") {
      val editor = required(FleetDataKeys.LastEditorEntity)
      dynamic {
        // Only offered when the last editor still exists and is backed by a file
        if (editor.value.exists() && editor.value.document.documentFileEntity != null) {
          callback {
            performGotoPanelAction(listOf(ChangeLineEndingsProviderFactoryID), pluginScope, __internalActionContext)
            Propagate.STOP
          }
          // Returning here skips hidden = true, so the action is hidden whenever the check fails.
          return@dynamic
        }
        hidden = true
      }
    }
  }
}
