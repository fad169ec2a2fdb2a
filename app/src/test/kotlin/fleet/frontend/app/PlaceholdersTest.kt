package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.frontend.code.highlighting.FoldableRegion
import fleet.frontend.code.highlighting.PlaceholderHighlighterInfo
import fleet.frontend.code.highlighting.PlaceholdersHighlighterEntity
import fleet.frontend.code.highlighting.dropPlaceholder
import fleet.frontend.code.highlighting.installCustomPlaceholderHighlighter
import fleet.frontend.code.highlighting.selectNextPlaceholder
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

private val template = LanguageId("template")

/** A language as its plugin joins: its placeholders are the `$name$` spans, shown as their name. */
private class TemplatePlaceholders : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = TemplatePlaceholders

  override fun ContributionScope.load(pluginScope: PluginScope) {
    installCustomPlaceholderHighlighter(template, PlaceholderHighlighterInfo { text, range ->
      Regex("\\$(\\w+)\\$").findAll(text.toString().substring(range.start.toInt(), range.end.toInt())).map {
        FoldableRegion(TextRange(range.start + it.range.first, range.start + it.range.last + 1), it.groupValues[1])
      }.toList()
    })
  }
}

class PlaceholdersTest {
  @Test
  fun `an editor's placeholders become folds that Tab selects in turn, and a dropped one leaves its text`() = runBlocking {
    Started.plugins
    PluginHost.load(TemplatePlaceholders())
    // A language and media type given together are the user's choice, which language detection keeps.
    val editor = change {
      val document = shared { createDocument(Text.makeText("for (\$item\$ in \$list\$) {}"), writable = true, languageId = template,
                                      mediaType = MediaType("text", "x-template")) }
      createEditor(document, listOf(CaretPosition(0)))
    }
    val highlighter = Started.await(PlaceholdersHighlighterEntity::class) { it.editor == editor && it.cachedFolds.size >= 2 }
    highlighter.selectNextPlaceholder()
    assertEquals(TextRange(5, 11), editor.multiCaret.primaryCaret.selection)
    highlighter.selectNextPlaceholder()
    assertEquals(TextRange(15, 21), editor.multiCaret.primaryCaret.selection)
    val listFold = editor.layout!!.editorMarkup.folds.asIterable().single { it.from == 15L }
    highlighter.dropPlaceholder(listFold.id)
    assertEquals("for (\$item\$ in list) {}", editor.document.text.toString())
  }
}
