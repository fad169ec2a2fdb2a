/*
 * Checks that a document in a language with a registered parser gets a syntax tree of its whole
 * text, and that changing its language to "text" removes its syntax entities. Each test loads the
 * frontend, UI and language plugins plus a plugin that registers the JSON parser, creates a JSON
 * document, then polls the document's syntax entities until they meet a condition rather than
 * reading them at once.
 */
package fleet.frontend.lang

import andel.text.Text
import com.jetbrains.rhizomedb.lookup
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.children
import fleet.common.document.DocumentEntity
import fleet.common.document.documentCodeProfile
import fleet.frontend.FrontendPlugin
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertEquals

private val json = LanguageId("json")

/** A language as its plugin joins: JSON, parsed by its parser. */
private class JsonLanguage : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonLanguage

  override fun ContributionScope.load(pluginScope: PluginScope) {
    // Registers jsonParser for the "json" language id, which is what gives the test documents a
    // syntax entity.
    parser(json, jsonParser)
  }
}

class DocumentSyntaxTest {
  /** A JSON document (the user's choice of language), once the plugins that parse it are loaded. */
  private fun jsonDocument(text: String): DocumentEntity {
    listOf(FrontendPlugin(), FrontendUiPlugin(), LangPlugin(), JsonLanguage()).forEach { PluginHost.load(it) }
    return change { shared { createDocument(Text.makeText(text), writable = true, languageId = json, mediaType = MediaType("application", "json")) } }
  }

  /** Waits (up to 10 s) until the document's syntax entities meet [test]. */
  private fun DocumentEntity.awaitSyntaxes(test: (List<DocumentSyntaxEntity>) -> Boolean): List<DocumentSyntaxEntity> = runBlocking {
    // A lambda rather than a value, so every poll and the final result query the entities again.
    val syntaxes = { lookup(DocumentSyntaxEntity::document, this@awaitSyntaxes).toList() }
    // If the condition never holds, withTimeout throws and the test fails.
    withTimeout(10_000) {
      while (!test(syntaxes())) delay(20)
      syntaxes()
    }
  }

  @Test
  fun `the parser of a document's language gives it the syntax tree of its text`() {
    // 21 characters long, with two properties.
    val text = "{\"a\": 1, \"b\": [true]}"
    val syntax = jsonDocument(text).awaitSyntaxes { it.isNotEmpty() }.single()
    val root = runBlocking { syntax.ast.getActualAst() }.root()
    // The root ends at offset 21, so the tree covers the whole text.
    assertEquals(text.length.toLong(), root.endOffset)
    // Walks the tree depth first, node before children, collecting the first child's text of each
    // PROPERTY node, the key with its quotes, in document order.
    fun properties(node: SyntaxNode): List<String> =
      (if (node.type == JsonElementTypes.PROPERTY) listOf(node.firstChild()!!.text) else emptyList()) + node.children().flatMap { properties(it) }
    assertEquals(listOf("\"a\"", "\"b\""), properties(root))
  }

  @Test
  fun `a document whose language changes to one without a parser loses its syntax`() {
    val document = jsonDocument("[1, 2]")
    // Waits for the first parse, so the empty list later means the syntax was removed, not that it
    // was not yet made.
    document.awaitSyntaxes { it.isNotEmpty() }
    change { shared { document.documentCodeProfile!!.languageId = LanguageId("text") } }
    assertEquals(emptyList(), document.awaitSyntaxes { it.isEmpty() })
  }
}
