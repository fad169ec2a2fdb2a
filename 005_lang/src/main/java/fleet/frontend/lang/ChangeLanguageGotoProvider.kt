/*
 * A goto-panel provider that lets the user pick a language for the editor that was last active.
 * Its companion object acts as the factory: it is bound to the ShowLanguageSelector action and
 * builds each provider from the last editor entity and the local plugin scope. The search step
 * turns a database query of unique media types into a flow, so the chooser list is rebuilt from
 * the current data on each emission. Confirming an item schedules an asynchronous change that
 * updates the editor's language, but only if that editor is still present when the change runs.
 */
package fleet.frontend.lang

import androidx.compose.runtime.Composable
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.common.isInternalMode
import fleet.common.language.MediaTypeFileNameDetectionSharedEntity
import fleet.common.language.lookupUniqueMediaTypes
import fleet.frontend.localPluginScope
import fleet.frontend.actions.getLastEditorEntity
import fleet.frontend.editor.actions.EditorActionId
import fleet.frontend.icons.IconKeys
import fleet.frontend.ui.gotoPanel.GotoProviderFactory
import fleet.frontend.ui.gotoPanel.GotoProviderSearchOption
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.GotoProviderWithSimpleList
import fleet.kernel.plugins.PluginScope
import fleet.kernel.queryAsFlow
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import noria.NoriaContext
import noria.ReadScope
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.model.Trigger

internal class ChangeLanguageGotoProvider(
  private val editor: EditorEntity?,
  val pluginScope: PluginScope
) : GotoProviderWithSimpleList<ChangeLanguageGoToProviderItem>() {
  override val reactive: Boolean
    get() = true

  companion object : GotoProviderFactory<GotoProviderWithListResult<ChangeLanguageGoToProviderItem>> {
    override val name: String
      get() = "Change Language"

    override val plaqueText: String
      get() = "Language"

    override val trigger: Trigger
      get() = EditorActionId.ShowLanguageSelector.id

    override val useSelectionForInitialQuery: Boolean
      get() = false

    override val ReadScope.placeholderText: String
      get() = "Select language"

    @Composable
    override fun NoriaContext.createProvider(actionContext: ActionContext): ChangeLanguageGotoProvider {
      // The editor entity may be null when no editor was last active, and onConfirm then leaves
      // everything unchanged.
      return ChangeLanguageGotoProvider(getLastEditorEntity(actionContext), localPluginScope.current)
    }
  }

  override fun emptyText(): String = "No languages found"

  override fun itemName(item: ChangeLanguageGoToProviderItem): String = when (item) {
    ChangeLanguageGoToProviderItem.AutoDetect -> "Auto Detect"
    is ChangeLanguageGoToProviderItem.LanguageDefinition -> item.name
  }

  /**
   * Gives extra match strings for a language item: the presentable text of every file name
   * detection registered for its media type, followed by the media type's subtype. AutoDetect, or
   * an item without a media type, yields an empty list.
   */
  override fun synonyms(item: ChangeLanguageGoToProviderItem): List<String> {
    val mediaType = (item as? ChangeLanguageGoToProviderItem.LanguageDefinition)?.definition?.mediaType
    return mediaType?.let {
      // file name detections registered for this media type
      lookupImpl(DbContext.threadBound.impl, MediaTypeFileNameDetectionSharedEntity::mediaType, it,
                 MediaTypeFileNameDetectionSharedEntity::class)
        .map { fileNameDetectionSharedEntity -> fileNameDetectionSharedEntity.presentableText }
        .plus(it.subType)
    } ?: emptyList()
  }

  /**
   * AutoDetect shows no icon, and a language without its own icon falls back to the plain text
   * file-type icon.
   */
  override fun itemIcon(item: ChangeLanguageGoToProviderItem): ThemeKey<String>? = when (item) {
    ChangeLanguageGoToProviderItem.AutoDetect -> null
    is ChangeLanguageGoToProviderItem.LanguageDefinition -> item.icon ?: IconKeys.FileTypes.text
  }

  /**
   * The tail text appears only in internal mode; otherwise the result is null.
   */
  override fun tailText(item: ChangeLanguageGoToProviderItem): String? =
    (item as? ChangeLanguageGoToProviderItem.LanguageDefinition)?.tailText?.takeIf { isInternalMode() }

  /**
   * Each emission maps the current unique media types to the full chooser item list and passes
   * queryText through with the result.
   */
  override suspend fun search(queryText: String, options: Map<GotoProviderSearchOption, Boolean>, limit: Int): Flow<GotoProviderWithListResult<ChangeLanguageGoToProviderItem>> =
    queryAsFlow { lookupUniqueMediaTypes() }.map { languages ->
      GotoProviderWithListResult(languages.languageChooserItems(), queryText, null)
    }

  override fun onConfirm(actionContext: ActionContext, confirmedItem: ChangeLanguageGoToProviderItem) {
    pluginScope.changeAsync {
      // The existence check runs inside the change because the editor entity may be removed
      // between opening the panel and this asynchronous change running.
      if (editor != null && editor.exists()) updateEditorLanguage(editor, confirmedItem)
    }
  }
}
