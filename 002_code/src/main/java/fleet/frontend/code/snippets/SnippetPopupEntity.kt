package fleet.frontend.code.snippets

import andel.editor.DocumentComponent
import andel.editor.EditorComponentKey
import fleet.common.document.getLanguageId
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.kernel.change
import noria.NoriaContext
import noria.ui.components.list.listModel
import noria.ui.components.list.listView

/** A popup over an editor listing the snippets of its document's language; choosing one inserts it at the popup's anchor. */
interface SnippetPopupEntity : EditorPopupEntity {
  override val editorKey: EditorComponentKey<DocumentComponent>
    get() = Companion

  companion object : EditorComponentKey<DocumentComponent>
}

/** The body of a [SnippetPopupEntity]: a row per snippet (SnippetPopupListModel); confirming one places it and closes the popup. */
internal fun NoriaContext.snippetsPopup(entity: SnippetPopupEntity) {
  val snippets = (snippetsByLanguage(entity.document.getLanguageId()) ?: emptyMap()).entries.sortedBy { it.key }.flatMap { it.value }
  val model = listModel(
    items = snippets,
    itemKey = { item -> item.key to snippets.indexOfFirst { it === item } },
    onConfirm = { chosen ->
      chosen.firstOrNull()?.let { snippet ->
        change {
          val editor = entity.editor
          entity.close(this)
          placeSnippet(editor, TextmateSnippet.parse(snippet.body))
        }
      }
    },
    renderer = { item, opts -> SnippetPopupListModel(this, item, opts) },
  )
  listView(model, requestFocus = true)
}
