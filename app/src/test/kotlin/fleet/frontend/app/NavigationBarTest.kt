package fleet.frontend.app

import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.getName
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.documentFileEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.document.languageDetector
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.PresentableNodeAspect
import fleet.frontend.lang.parser
import fleet.frontend.lang.presentableNodeAspectProvider
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.language.json.parser.jsonParser
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.model.ThemeKey
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import fleet.compose.theme.CollectedActionContext
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.navigationBar.NavbarActionIds
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.Propagate
import noria.model.Trigger
import noria.windowManagement.api.Window
import kotlin.test.fail

private val declarationsJson = LanguageId("declarations-json")

/** A language as its plugin joins: files named *.decl are JSON, whose properties are declarations named by their keys. */
private object JsonDeclarations : Plugin<Unit>, Plugin.Key<Unit> {
  override val key: Plugin.Key<Unit> = this

  override fun ContributionScope.load(pluginScope: PluginScope) {
    languageDetector(-1) { document ->
      if (document.documentFileEntity?.fileAddress?.getName()?.endsWith(".decl") == true)
        DetectedLanguage(MediaType("application", "json"), declarationsJson)
      else null
    }
    parser(declarationsJson, jsonParser)
    presentableNodeAspectProvider(declarationsJson) { node -> if (node.type == JsonElementTypes.PROPERTY) Property else null }
  }

  object Property : PresentableNodeAspect {
    override fun id(node: SyntaxNode): SyntaxNode? = node.firstChild()
    override fun presentation(node: SyntaxNode): String? = null
    override fun icon(node: SyntaxNode): ThemeKey<String> = ThemeKey("icon")
  }

  val loaded by lazy { PluginHost.load(this) }
}

/** The navigation bar that NavigationBarPlugin registers, in the status bar of an editor of the started program's window. */
class NavigationBarTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

  private fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }

  /** Draws [scene] (on the event dispatch thread, where the window draws) until the texts it shows pass [test]. */
  private suspend fun shown(scene: ImageComposeScene, millis: Long = 10_000, test: (List<String>) -> Boolean): List<String>? =
    withTimeoutOrNull(millis) {
      var shown = emptyList<String>()
      while (!test(shown)) {
        delay(20)
        SwingUtilities.invokeAndWait { scene.render() }
        shown = scene.nodes().flatMap { it.texts() }
      }
      shown
    }

  /** The test that the texts shown hold [texts] (each as many times as given). */
  private fun holding(vararg texts: String): (List<String>) -> Boolean =
    { shown -> texts.groupBy { it }.all { (text, times) -> shown.count { it == text } >= times.size } }

  private suspend fun awaitTexts(scene: ImageComposeScene, vararg texts: String) =
    shown(scene, test = holding(*texts)) ?: fail("the window shows ${scene.nodes().flatMap { it.texts() }}, not ${texts.toList()}")

  /**
   * Opens src/[name] (JSON of declarations, [text]) with the caret at [caret] in a window drawn as the start draws it
   * (rootWindow), and runs [body] with the window's scene and its native window once the document is parsed.
   */
  private fun withDeclarationsFile(name: String, text: String, caret: Int, body: suspend (ImageComposeScene, Window) -> Unit) = runBlocking {
    Started.plugins
    JsonDeclarations.loaded
    val path = Files.writeString(Started.workspace.resolve("src/$name"), text)
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), caret, ShowOpts(windowEntity = window))!!
      val layout = view.userEntity as EditorLayoutEntity
      // The bar names the declaration at the caret from the document's syntax, once parsed.
      Started.await(DocumentSyntaxEntity::class) { it.document == layout.editor.document }.ast.getActualAst()
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      body(scene, nativeWindow)
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }

  @Test
  fun `the editor's status bar shows the file's path in the workspace and the declaration that holds the caret`() {
    val text = "{\"a\": {\"b\": [1, 2]}, \"c\": 3}"
    withDeclarationsFile("path.decl", text, text.indexOf("2")) { scene, _ ->
      awaitTexts(scene, Started.workspace.fileName.toString(), "src", "path.decl", "\"b\"")
    }
  }

  /**
   * The bar's actions, as the program puts them in the action context of its items, performed by their triggers: after a
   * secondary press on the folder's item (its menu), the next item (the file's) becomes the active one and Confirm opens
   * its file tree (its folder's entries); stepping back to the previous item closes it and opens the folder's tree (the
   * workspace's entries); Cancel is the bar's (it hands the focus back to the editor). A tree shows its folders collapsed
   * but the one of the item's path. A click on a file's row opens the file (in the tab and the bar) and closes the tree.
   */
  @OptIn(ExperimentalComposeUiApi::class)
  @Test
  fun `the bar's actions step between its items, open an item's file tree and hand the focus back`() {
    val nested = Files.createDirectories(Started.workspace.resolve("src/nested"))
    Files.writeString(nested.resolve("inner.txt"), "")
    try { withDeclarationsFile("actions.decl", "{\"a\": 1}", 1) { scene, nativeWindow ->
      val workspaceName = Started.workspace.fileName.toString()
      awaitTexts(scene, workspaceName, "src", "actions.decl")
      val src = scene.nodes().first { "src" in it.texts() }
      val collect = generateSequence(src) { it.parent }.first { CollectedActionContext in it.config }.config[CollectedActionContext]
      var context = ActionContext()
      SwingUtilities.invokeAndWait { context = collect() }
      assertEquals(NavbarActionIds.entries.map { it.id }, context.getAllWeighted(CommonDataKeys.contextActions).map { it.value.identifier }.take(NavbarActionIds.entries.size))
      val manager = FleetActionManager(nativeWindow)
      fun perform(vararg triggers: Trigger) = triggers.forEach { assertEquals(Propagate.STOP, manager.performActionImpl(context, setOf(it)).first) }

      SwingUtilities.invokeAndWait {
        val at = src.boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, at, buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
        scene.sendPointerEvent(PointerEventType.Release, at, button = PointerButton.Secondary)
        scene.render()
      }
      perform(CommonTrigger.ArrowRight)
      SwingUtilities.invokeAndWait { scene.render() }
      perform(CommonTrigger.Confirm)
      // The file's tree: its folder, then the file (in the tab, the bar and the tree); not the workspace's other entries.
      val fileTree = shown(scene, test = holding("src", "src", "actions.decl", "actions.decl", "actions.decl", "nested"))
                     ?: fail("the file's tree shows no entries")
      assertEquals(false, "notes.txt" in fileTree)
      assertEquals(null, shown(scene, 1000) { "inner.txt" in it }, "the folder beside the file shows its entries")
      // The folder's item becomes the active one: its tree (the workspace, as in the bar, and its entries) replaces the file's.
      perform(CommonTrigger.ArrowLeft)
      shown(scene, test = holding(workspaceName, workspaceName, "notes.txt")) ?: fail("the folder's tree shows no entries")
      perform(CommonTrigger.Cancel)
      // A click on a file's row opens the file and closes the tree (its root row goes: the workspace's name shows once, in the bar).
      SwingUtilities.invokeAndWait {
        val row = scene.nodes().first { "notes.txt" in it.texts() }.boundsInRoot.center
        scene.sendPointerEvent(PointerEventType.Press, row)
        scene.sendPointerEvent(PointerEventType.Release, row)
      }
      shown(scene) { it.count { text -> text == workspaceName } == 1 } ?: fail("the tree stays open on the file chosen: ${scene.nodes().flatMap { it.texts() }}")
    } }
    finally {
      Files.delete(nested.resolve("inner.txt"))
      Files.delete(nested)
    }
  }
}
