package fleet.frontend.code.snippets

import com.jetbrains.rhizomedb.ChangeScope
import fleet.api.workspace.document.LanguageId
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.frontend.editor.editorconfig.EditorConfigs
import fleet.frontend.editor.editorconfig.relatedEditorConfig
import fleet.kernel.change
import fleet.kernel.kernel
import kotlinx.coroutines.CoroutineScope

/**
 * The snippets offered for [languageId], grouped by key; null when it has none. No snippet
 * definitions come with this program yet, so every language has none.
 */
fun snippetsByLanguage(languageId: LanguageId?): Map<String, List<SnippetDescriptor>>? = null

/**
 * Inserts the TextMate-style [snippet] at every caret of [editor] (the completion left the first one at
 * [pendingOffset]) and selects its first placeholder; while it has placeholders to move between, a
 * [SnippetComponentEntity] keeps them (SnippetCreationResult).
 */
fun emplaceSnippet(snippet: String, editor: EditorEntity, coroutineScope: CoroutineScope, pendingOffset: Long?) {
  val parsed = TextmateSnippet.parse(snippet)
  val result = change { placeSnippet(editor, parsed) }
  snippetLogger.debug { "Snippet at $pendingOffset: $result" }
}

/** Places [snippet] at the carets of [editor] in this change, in place of [prefixToRemove], indented as its file is. */
internal fun ChangeScope.placeSnippet(editor: EditorEntity, snippet: TextmateSnippet, prefixToRemove: String = ""): SnippetInsertionResult {
  val editorConfig = editor.document.documentFileEntity?.fileAddress?.relatedEditorConfig() ?: EditorConfigs.empty
  return SnippetCreationResult(editor, snippet, null, null, kernel(), prefixToRemove, true, editorConfig)(this)
}
