/*
 * Renders a hint in an editor that asks the user to choose a language. The enclosing Box registers
 * a Choose Language context action, bound to the QuickFixes trigger, that opens the language
 * selector. The text below only fires that same trigger, so clicking the link and pressing the
 * shortcut both reach that action.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier

import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.editor.actions.EditorActionId
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.model.Action
import noria.model.ActionPresentation
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.performAction
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.editorTextSpec
import noria.ui.components.triggerToShortcut
import noria.ui.text.Link

internal val selectLanguageMessageView: @Composable NoriaContext.(BoundedOpenMap<EditorData, Any>) -> Unit = {
  Box(Modifier.contextActions(
        Action(EditorViewActionIds.ChooseLanguage.id,
               setOf(CommonDataKeys.editorModel),
               ActionPresentation("Choose Language"),
               { ac, presentation ->
                 // The action is not offered when invoked from a menu
                 if (ac.get(CommonDataKeys.invokedFromMenu) != null) null else presentation
               },
               setOf(CommonTrigger.QuickFixes)
        ) { actionContext ->
          actionContext.performAction(EditorActionId.ShowLanguageSelector.id)
          // Returning STOP ends handling of the trigger here once the selector has been requested.
          Propagate.STOP
        }
      ),
      Alignment.TopStart
  ) {
    Row(verticalAlignment = Alignment.Bottom) {
      // This is null when QuickFixes has no shortcut bound, and then only a capitalized link is
      // shown instead of the "Press ... to" sentence.
      val shortcut = triggerToShortcut(CommonTrigger.QuickFixes)
      val textSpec = editorTextSpec()
      if (shortcut != null) {
        // The non-breaking space keeps "to" on the same line as the link that follows.
        UiText("Press $shortcut to\u00a0", theme[ThemeKeys.textDimmed], textSpec = textSpec)
        Link("select language", textSpec = textSpec) {
          actionContext.performAction(CommonTrigger.QuickFixes)
        }
      }
      else {
        Link("Select language", textSpec = textSpec) {
          actionContext.performAction(CommonTrigger.QuickFixes)
        }
      }
    }
  }
}
