package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.run.impl.DocumentBasedRunConfigGroupEntity
import fleet.common.run.impl.RunConfigDocumentEntity
import fleet.frontend.code.completion.CompletionSessionEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.parser
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import kotlin.test.Test

private val runJson = LanguageId("json")

/** The JSON language as the host's plugin joins it: run configuration files are parsed by its parser. */
private class RunJsonLanguage : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = RunJsonLanguage

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(runJson, jsonParser)
  }
}

class RunConfigAutoCompletionTest {
  @Test
  fun `the caret in an empty object of a run configuration file, in the user's focused editor, opens completion by itself`() {
    Started.plugins
    PluginHost.load(RunJsonLanguage())
    val text = "{\"configurations\": [{}]}"
    val (runDocument, editor) = change {
      val document = shared { createDocument(Text.makeText(text), writable = true, languageId = runJson, mediaType = MediaType("application", "json")) }
      new(RunConfigDocumentEntity::class) { this.document = document } to createEditor(document, listOf(CaretPosition(text.indexOf("{}") + 1L)))
    }
    try {
      Started.await(DocumentSyntaxEntity::class) { it.document == editor.document }
      change {
        // completion opens by itself only while no editor shows a popup: close those that other editors left open
        byEntityType(EditorPopupEntity::class).forEach { delete(it) }
        editor.focused = true
      }
      Started.await(CompletionSessionEntity::class) { it.editor == editor }
    }
    finally {
      change {
        delete(editor)
        // with the configurations read from it, as when its file goes (a group left without its run document breaks Run & Debug's list)
        lookup(DocumentBasedRunConfigGroupEntity::runDocument, runDocument).forEach { group -> group.configs().forEach { delete(it) }; delete(group) }
        delete(runDocument)
      }
    }
  }
}
