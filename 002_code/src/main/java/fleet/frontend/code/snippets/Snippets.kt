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
import kotlinx.serialization.ExperimentalSerializationApi
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonArray
import kotlinx.serialization.json.jsonObject
import kotlinx.serialization.json.jsonPrimitive

/**
 * The snippets offered for [languageId], grouped by key; null when it has none. A language's plugins bring them as the
 * resource `snippets/<language id>.json`: a snippet a name, with its key ("prefix"), its TextMate-style "body" (a string,
 * or its lines) and "description"; the file may hold comments.
 */
fun snippetsByLanguage(languageId: LanguageId?): Map<String, List<SnippetDescriptor>>? = languageId?.let { id ->
  snippetDefinitions.getOrPut(id) {
    SnippetDescriptor::class.java.classLoader.getResources("snippets/${id.id}.json").toList().flatMap { url ->
      snippetsJson.parseToJsonElement(url.readText()).jsonObject.values.map { it.jsonObject }.map { snippet ->
        val body = snippet.getValue("body").let { (it as? JsonArray)?.joinToString("\n") { line -> line.jsonPrimitive.content } ?: it.jsonPrimitive.content }
        SnippetDescriptor(snippet.getValue("prefix").jsonPrimitive.content, snippet["description"]?.jsonPrimitive?.content, body, true)
      }
    }.groupBy { it.key }
  }.takeIf { it.isNotEmpty() }
}

private val snippetDefinitions = java.util.concurrent.ConcurrentHashMap<LanguageId, Map<String, List<SnippetDescriptor>>>()

@OptIn(ExperimentalSerializationApi::class)
private val snippetsJson = Json { allowComments = true }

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
