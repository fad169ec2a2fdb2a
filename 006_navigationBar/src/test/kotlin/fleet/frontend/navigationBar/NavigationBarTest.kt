package fleet.frontend.navigationBar

import andel.editor.CaretPosition
import andel.text.Text
import androidx.compose.runtime.mutableStateOf
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookup
import fleet.api.UserId
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.frontend.FrontendPlugin
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.LangPlugin
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.name
import fleet.frontend.lang.parser
import fleet.frontend.lang.presentableNodeAspectProvider
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.EditorStatusBarData
import fleet.frontend.user.CurrentUserEntity
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.shared
import fleet.language.json.parser.jsonParser
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import noria.NoriaContextImpl
import noria.model.Action
import noria.model.ActionContext
import noria.model.ThemeKey
import noria.stateCellNoRemember
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

private val json = LanguageId("json")

/** A language as its plugin joins: JSON, whose properties are declarations named by their keys. */
private class JsonDeclarations : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = JsonDeclarations

  override fun ContributionScope.load(pluginScope: PluginScope) {
    parser(json, jsonParser)
    presentableNodeAspectProvider(json) { node -> if (node.type == JsonElementTypes.PROPERTY) Property else null }
  }

  object Property : PresentableNodeAspect {
    override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
    override fun presentation(node: SyntaxNode): String? = null
    override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
  }
}

class NavigationBarTest {
  @Test
  fun `the bar of an editor's status bar shows the declaration that holds the caret`() = runBlocking {
    // The start's user, whom editors belong to.
    if (byEntityType(CurrentUserEntity::class).isEmpty()) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    listOf(FrontendPlugin(), FrontendUiPlugin(), LangPlugin(), NavigationBarPlugin(), JsonDeclarations()).forEach { PluginHost.load(it) }
    val text = "{\"a\": {\"b\": [1, 2]}, \"c\": 3}"
    val editor = change {
      createEditor(shared { createDocument(Text.makeText(text), writable = true, languageId = json, mediaType = MediaType("application", "json")) },
                   listOf(CaretPosition(text.indexOf("2").toLong())))
    }
    withTimeout(10_000) {
      while (lookup(DocumentSyntaxEntity::document, editor.document).isEmpty()) delay(20)
      lookup(DocumentSyntaxEntity::document, editor.document).single().ast.getActualAst()
    }
    val data = EditorStatusBarData(true, true, editor.multiCaret, editor.document.text, editor, null, json, null)
    val (declaration, _) = AspectAndAddressLookup(mutableStateOf(data))(NoriaContextImpl(null))
    assertEquals("\"b\"", declaration?.name())
  }

  @Test
  fun `the bar's actions step its active item within its items, open its tree, and hand the focus back`() {
    PluginHost.load(FrontendPlugin())
    val manager = FleetActionManager(WindowManager.instance.createWindow())
    val popup = stateCellNoRemember<Pair<Int?, NavigationBarPopupType>>(null) { 1 to NavigationBarPopupType.None }
    var editorFocused = false
    // Three path items and no declaration at the caret: three stops.
    val (prev, next, open, focusEditor) = navigationBarContextActions(3, null, popup) { editorFocused = true }.let { actions ->
      listOf("previous-item", "next-item", "open-item", "focus-editor").map { id -> actions.single { it.identifier.id.endsWith(id) } }
    }
    fun perform(vararg actions: Action) = actions.map { manager.performActionImpl(ActionContext(), it); popup.value.first }

    assertEquals(listOf(0, 0), perform(prev, prev))
    assertEquals(listOf(1, 2, 2), perform(next, next, next))
    perform(open, focusEditor)
    assertEquals(2 to NavigationBarPopupType.Tree, popup.value)
    assertEquals(true, editorFocused)
  }
}
