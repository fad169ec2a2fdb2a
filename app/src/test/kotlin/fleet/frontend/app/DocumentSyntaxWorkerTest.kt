/*
 * Checks that a language registered by a plugin reaches a file opened in an editor. The DataJson
 * plugin maps the datajson extension to a language that uses the JSON parser. The test writes such
 * a file into the workspace, opens it in a fresh window through navigate and waits for the
 * document's syntax entity. It then compares the document's language id and the text of the parsed
 * tree's root with what was registered and written. The window is deleted in finally, so a failed
 * assertion does not leave it behind.
 */
package fleet.frontend.app

import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.common.document.languageId
import fleet.common.language.FileNameMatcher
import fleet.common.language.registerMediaTypeDefinition
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.parser
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

/**
 * The same value is given to the media type registration and to the parser below, so a file
 * matched by its extension is parsed by jsonParser.
 */
private val dataLanguage = LanguageId("data-json")

/** A language as its plugin joins: files named *.datajson are of it, parsed as JSON. */
private class DataJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = DataJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    registerMediaTypeDefinition(FileNameMatcher.Extension("datajson"), mediaType = MediaType("application", "datajson"), languageId = dataLanguage)
    parser(dataLanguage, jsonParser)
  }
}

class DocumentSyntaxWorkerTest {
  @Test
  fun `a file opened in an editor gets the language its name tells and the syntax tree of its language's parser`() = runBlocking {
    Started.plugins
    PluginHost.load(DataJson())
    // The name ends in .datajson, so the extension matcher registered by DataJson applies to it.
    val path = Files.writeString(Started.workspace.resolve("src/values.datajson"), "{\"a\": [1, 2]}")
    val window = change { createWindow().apply { initialized = true } }
    try {
      // The !! fails the test at once if navigate gives no view.
      val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), null, ShowOpts(windowEntity = window))!!
      val document = (view.userEntity as EditorLayoutEntity).editor.document
      val syntax = Started.await(DocumentSyntaxEntity::class) { it.document == document }
      assertEquals(dataLanguage, document.languageId)
      // The root's text equals the whole written text, so the parse covered the file from start to
      // end.
      assertEquals("{\"a\": [1, 2]}", syntax.ast.getActualAst().root().text)
    }
    finally {
      deleteWindow(window)
    }
  }
}
