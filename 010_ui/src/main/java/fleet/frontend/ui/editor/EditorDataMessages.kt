/*
 * Shows at most one suggestion message in an editor with no interlines: a language selector, a
 * prompt to choose a file template, or a prompt to generate code.
 */
package fleet.frontend.ui.editor

import androidx.compose.runtime.Composable
import andel.intervals.IntervalsQuery
import andel.lines.Interline

import fleet.api.FileAddress
import fleet.api.workspace.document.LanguageId
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.template.AiFileTemplate
import fleet.frontend.template.fileTemplates
import fleet.frontend.template.fileTemplateChooser
import fleet.util.openmap.BoundedOpenMap

import noria.NoriaContext
import noria.model.components.editor.EditorSettingsDomain
import noria.ui.components.editor.EditorData

internal class EditorDataMessages(
  private val settings: BoundedOpenMap<EditorSettingsDomain, Any>,
  private val interlines: IntervalsQuery<Long, Interline>,
  private val languageId: LanguageId?,
  private val dbDocument: DocumentEntity,
  private val fileAddress: FileAddress?,
  private val dbEditor: EditorEntity,
) : @Composable (NoriaContext, BoundedOpenMap<EditorData, Any>) -> Unit {
  @Composable
  override fun invoke(context: NoriaContext, meta: BoundedOpenMap<EditorData, Any>) {
    // The setting must be exactly true, so an absent setting counts as off.
    val showLanguageSelector =
      (settings[EditorSettingsKey(EditorRenderingSettingsKeys.showChooseLanguageSuggestion)] == true) && interlines.asIterable().none() && languageId == null
    // Template suggestions need a writable document as well as the setting.
    val showTemplateSelector =
      dbDocument.writable && interlines.asIterable().none() && (settings[EditorSettingsKey(EditorRenderingSettingsKeys.showFileTemplatesSuggestion)] == true)
    val templates = fileTemplates(languageId, fileAddress)
    // Branch order sets priority: the language selector wins; the template prompt needs templates
    // and no open chooser; the generate-code branch can only be reached with an open chooser,
    // because a single template already makes the list non-empty.
    when {
      showLanguageSelector -> selectLanguageMessageView(context, meta)
      showTemplateSelector && templates.isNotEmpty() && dbEditor.fileTemplateChooser == null -> chooseTemplateMessageView(meta)
      showTemplateSelector && templates.singleOrNull() is AiFileTemplate -> context.generateCodeMessageView()
    }

  }
}
