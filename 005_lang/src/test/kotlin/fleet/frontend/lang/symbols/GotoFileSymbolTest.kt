package fleet.frontend.lang.symbols

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import fleet.api.UserId
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.FrontendPlugin
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.LangPlugin
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.parser
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.user.CurrentUserEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.model.ActionContext
import noria.model.ThemeKey
import kotlin.test.Test
import kotlin.test.assertEquals

private val json = LanguageId("json")

/** A language as its plugin joins: JSON, whose properties are declarations named by their keys. */
private class JsonDeclarations : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonDeclarations

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(json, jsonParser)
    nodeAspects {
      register(NodeAspectKey(PresentableNodeAspect.Id, JsonElementTypes.PROPERTY)) {
        object : PresentableNodeAspect {
          override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
          override fun presentation(node: SyntaxNode): String? = null
          override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
        }
      }
    }
  }
}

class GotoFileSymbolTest {
  @Test
  fun `Go to Symbol in File lists the file's declarations by depth and moves the caret to the one confirmed`() = runBlocking {
    // The start's user, whom editors belong to.
    if (byEntityType(CurrentUserEntity::class).isEmpty()) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    listOf(FrontendPlugin(), FrontendUiPlugin(), LangPlugin(), JsonDeclarations()).forEach { PluginHost.load(it) }
    val text = "{\"a\": {\"b\": 1}, \"c\": 2}"
    val editor = change {
      createEditor(shared { createDocument(Text.makeText(text), writable = true, languageId = json, mediaType = MediaType("application", "json")) },
                   listOf(CaretPosition(0)))
    }
    withTimeout(10_000) {
      while (lookup(DocumentSyntaxEntity::document, editor.document).isEmpty()) delay(20)
      lookup(DocumentSyntaxEntity::document, editor.document).single().ast.getActualAst()
    }
    val provider = GotoFileSymbolProvider(editor, findPluginScope(LangPlugin))
    val items = provider.search("", emptyMap(), 100).first().items
    assertEquals(listOf("\"a\"", "  \"b\"", "\"c\""), items.map { provider.itemName(it) })

    provider.onConfirm(ActionContext(), items.last())
    withTimeout(10_000) {
      while (editor.multiCaret.primaryCaret.offset != text.indexOf("\"c\"").toLong()) delay(20)
    }
  }
}
