/*
 * Shows a prompt in an editor when file templates match its language and file location and no
 * template chooser is open for it yet. With exactly one template that is an AI template, it shows
 * the generate-code message; otherwise it shows a dimmed "choose file template" line. That line's
 * "Choose Template" action is bound to the quick-fixes trigger and opens the chooser, and the link
 * fires that same trigger.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Modifier
import fleet.common.document.getLocationFileAddress
import fleet.compose.foundation.contextActions
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.intentCallback
import fleet.frontend.localPluginScope
import fleet.frontend.template.AiFileTemplate
import fleet.frontend.template.fileTemplates
import fleet.frontend.template.getFileTemplateChooser
import fleet.frontend.template.openFileTemplateChooser
import fleet.util.openmap.BoundedOpenMap
import noria.NoriaContext
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.model.performAction
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.editorTextSpec
import noria.ui.components.triggerToShortcut
import noria.ui.text.Link

internal object ChooseTemplateMessageView : @Composable (NoriaContext, BoundedOpenMap<EditorData, Any>) -> Unit {
  @Composable
  override fun invoke(cx: NoriaContext, meta: BoundedOpenMap<EditorData, Any>) {
    // With no editor entity in the metadata, nothing is drawn.
    val editor = meta[EditorEntityKey] ?: return
    val languageId = meta[LanguageIdEditorDataKey]
    val templates = fileTemplates(languageId, editor.document.getLocationFileAddress())
    // The prompt disappears once a chooser exists for this editor, so it is not shown over an open
    // chooser.
    if (templates.isNotEmpty() && editor.getFileTemplateChooser() == null) {
      // singleOrNull gives null for two or more templates, so one AI template among several still
      // gets the normal prompt.
      if (templates.singleOrNull() is AiFileTemplate) {
        cx.generateCodeMessageView()
      }
      else {

        // The plugin scope is read during composition, so the callback launched later by the
        // action runs in it.
        val intentScope = cx.getCurrent(localPluginScope)

        cx.Row(
          Modifier.contextActions(
            buildAction(EditorViewActionIds.ChooseTemplate.id, "Choose Template") {
              val editorEntity = required(FleetDataKeys.editorEntity)
              shortcut(CommonTrigger.QuickFixes)
              intentCallback(intentScope) {
                openFileTemplateChooser(editorEntity.value)
              }
            }
          )
        ) {
          val shortcut = triggerToShortcut(CommonTrigger.QuickFixes)
          val textSpec = editorTextSpec()

          // With no key bound to quick fixes, the text is just "Choose"; the non-breaking space
          // keeps it on one line with the link.
          UiText(
            shortcut?.let { "Press $it to choose\u00A0" } ?: "Choose\u00A0",
            getTheme()[ThemeKeys.textDimmed],
            textSpec = textSpec,
          )
          Link("file template", fontSettings = textSpec) {
            actionContext.performAction(CommonTrigger.QuickFixes)
          }
        }
      }
    }
  }

}
