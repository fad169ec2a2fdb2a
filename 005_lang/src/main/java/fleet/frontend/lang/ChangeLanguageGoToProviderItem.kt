package fleet.frontend.lang

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.workspace.document.MediaType
import fleet.common.document.EditorEntity
import fleet.common.isInternalMode
import fleet.common.language.MediaTypeDefinitionSharedEntity
import fleet.common.language.getDefinitions
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.language.icons
import noria.model.ThemeKey

/** An entry of the language picker: detect the language again, or one defined language. */
sealed interface ChangeLanguageGoToProviderItem {
  data object AutoDetect : ChangeLanguageGoToProviderItem

  data class LanguageDefinition(
    val definition: MediaTypeDefinitionSharedEntity,
    val name: String,
    val icon: ThemeKey<String>?,
    val tailText: String?,
  ) : ChangeLanguageGoToProviderItem
}

/**
 * The picker's entries for these media types: AutoDetect first, then one entry per media type (its
 * highest-priority definition) by name; internal definitions only in internal mode.
 */
internal fun Collection<MediaType>.languageChooserItems(): List<ChangeLanguageGoToProviderItem> =
  listOf(ChangeLanguageGoToProviderItem.AutoDetect) +
  mapNotNull { mediaType -> getDefinitions(mediaType).firstOrNull { !it.internal || isInternalMode() } }
    .map { definition ->
      ChangeLanguageGoToProviderItem.LanguageDefinition(
        definition = definition,
        name = definition.displayName ?: definition.mediaType.subtype,
        icon = definition.mediaType.icons().firstOrNull(),
        tailText = definition.mediaType.toString(),
      )
    }
    .sortedBy { it.name.lowercase() }

/**
 * Sets the language of the editor's document: a chosen language is kept as the user's choice;
 * AutoDetect detects it again.
 */
internal fun ChangeScope.updateEditorLanguage(editor: EditorEntity, item: ChangeLanguageGoToProviderItem) {
  when (item) {
    ChangeLanguageGoToProviderItem.AutoDetect -> initSyntax(editor.document)
    is ChangeLanguageGoToProviderItem.LanguageDefinition ->
      initSyntax(editor.document, DetectedLanguage(item.definition.mediaType, item.definition.languageId))
  }
}
