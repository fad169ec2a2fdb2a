package fleet.frontend.app

import andel.editor.EditorScrollKind
import andel.editor.insertAtAllCarets
import andel.intervals.Interval
import andel.text.TextRange
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.lookup
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.getName
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.com.intellij.json.JsonElementTypes
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.document.getLine
import fleet.common.document.documentFileEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.document.languageDetector
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.SimpleFold
import fleet.frontend.editor.actions.EditorActions7CallbackMutate
import fleet.frontend.editor.edit
import fleet.frontend.editor.scrollTo
import fleet.frontend.language.DetectedLanguage
import fleet.frontend.lang.DocumentSyntaxEntity
import fleet.frontend.lang.FoldableNodeAspect
import fleet.frontend.lang.NodeAspectKey
import fleet.frontend.lang.nodeAspects
import fleet.frontend.lang.parser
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
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlin.test.fail

private val foldingJson = LanguageId("folding-json")

/** A language as its plugin joins: files named *.folds are JSON, whose arrays fold. */
private class FoldingJson : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = FoldingJson

  override fun ContributionScope.load(pluginScope: PluginScope) {
    languageDetector(-1) { document ->
      if (document.documentFileEntity?.fileAddress?.getName()?.endsWith(".folds") == true)
        DetectedLanguage(MediaType("application", "json"), foldingJson)
      else null
    }
    parser(foldingJson, jsonParser)
    nodeAspects {
      register(NodeAspectKey(FoldableNodeAspect.Id, JsonElementTypes.ARRAY)) {
        object : FoldableNodeAspect {
          override fun foldableRegions(node: SyntaxNode): List<TextRange> = listOf(TextRange(node.startOffset + 1, node.endOffset - 1))
        }
      }
    }
  }
}

@OptIn(ExperimentalComposeUiApi::class)
class GutterTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }

  /** Draws [scene] (on the event dispatch thread, where the window draws) until a node shows [text]. */
  private suspend fun awaitText(scene: ImageComposeScene, text: String): SemanticsNode {
    var found: SemanticsNode? = null
    withTimeoutOrNull(10_000) {
      while (found == null) {
        SwingUtilities.invokeAndWait { scene.render() }
        found = scene.nodes().firstOrNull { text in it.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { t -> t.text } }
        if (found == null) delay(20)
      }
    }
    return found ?: fail("the window shows no \"$text\"")
  }

  /** Clicks the node that [marker] is drawn in (on the event dispatch thread, where the window handles input). */
  private fun ImageComposeScene.click(marker: SemanticsNode) {
    val click = nodes().first { SemanticsActions.OnClick in it.config && it.boundsInRoot.contains(marker.boundsInRoot.center) }
    SwingUtilities.invokeAndWait { click.config[SemanticsActions.OnClick].action!!() }
  }

  /** A pointer press and release of the primary button at [at], as a user's click. */
  private fun ImageComposeScene.press(at: Offset) = SwingUtilities.invokeAndWait {
    sendPointerEvent(PointerEventType.Press, at, buttons = PointerButtons(isPrimaryPressed = true), button = PointerButton.Primary)
    sendPointerEvent(PointerEventType.Release, at, button = PointerButton.Primary)
  }

  /**
   * Opens [text] as the file [name] (JSON, whose arrays fold) in a window drawn as the start draws it, the region of its
   * first array folded first when [folded], and runs [body] with the editor's layout and the window's scene.
   */
  private fun withFoldsFile(name: String, text: String, folded: Boolean, body: suspend (EditorLayoutEntity, ImageComposeScene) -> Unit) =
    runBlocking {
      Started.plugins
      PluginHost.load(FoldingJson())
      val path = Started.workspace.resolve(name)
      Files.writeString(path, text)
      val nativeWindow = WindowManager.instance.createWindow()
      val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
      val scene = ImageComposeScene(1000, 600)
      try {
        val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), null, ShowOpts(windowEntity = window))!!
        val layout = view.userEntity as EditorLayoutEntity
        // The window draws the editor with its document's syntax, once parsed.
        Started.await(DocumentSyntaxEntity::class) { it.document == layout.editor.document }.ast.getActualAst()
        if (folded) {
          val id = EditorLayoutEntity.nextId.incrementAndGet()
          change { layout.toggleFolds(listOf(Interval(id, 1L, text.indexOf(']').toLong(), false, false, SimpleFold(id))), emptyList()) }
        }
        SwingUtilities.invokeAndWait {
          scene.setContent {
            CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
              rootWindow(nativeWindow)
            }
          }
        }
        body(layout, scene)
      }
      finally {
        SwingUtilities.invokeAndWait { scene.close() }
        deleteWindow(window)
        nativeWindow.destroy()
      }
    }

  @Test
  fun `a folded region shows as its placeholder, follows an edit before it, and clicking its marker in the gutter unfolds it`() {
    val text = "[\n" + "  1,\n".repeat(60) + "  2\n]\n"
    withFoldsFile("folded.folds", text, folded = true) { layout, scene ->
      awaitText(scene, "[...]\n")
      // a scroll to the end stays put: the end's line is the second shown, the folded lines not counted
      change { scrollTo(layout, text.length.toLong(), text.length.toLong(), EditorScrollKind.Gravitate, EditorScrollKind.Gravitate, false) }
      repeat(10) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) }
      assertTrue(awaitText(scene, "[...]\n").positionInRoot.y >= 0f)
      change { layout.editor.edit(this) { insertAtAllCarets("\n") } }
      awaitText(scene, "\n[...]\n")
      scene.click(awaitText(scene, "▸"))
      Started.awaitValue<Boolean> { true.takeIf { layout.editorMarkup.folds.asIterable().none() } }
      awaitText(scene, "\n$text")
    }
  }

  @Test
  fun `a caret moved into a folded region by the right arrow's action unfolds it`() {
    val text = "[\n  1,\n  2\n]\n"
    withFoldsFile("entered.folds", text, folded = true) { layout, _ ->
      // from the document's start: the first move puts the caret before the fold, the second inside it
      repeat(2) { change { layout.editor.edit(this) { EditorActions7CallbackMutate(this) } } }
      Started.awaitValue<Boolean> { true.takeIf { layout.editorMarkup.folds.asIterable().none() } }
    }
  }

  @Test
  fun `hovering the gutter shows a region's fold marker, and clicking it folds the region and leaves the keys with the text`() {
    val text = "[\n  1,\n  2\n]\n"
    withFoldsFile("unfolded.folds", text, folded = false) { layout, scene ->
      // A press in the text gives it the keys; then the pointer on the first line's fold place: the gutter's end, just before the text.
      val editorText = awaitText(scene, text).boundsInRoot
      scene.press(editorText.center)
      SwingUtilities.invokeAndWait { repeat(2) { scene.sendPointerEvent(PointerEventType.Move, Offset(editorText.left - 8f, editorText.top + 6f)) } }
      scene.press(awaitText(scene, "▾").boundsInRoot.center)
      Started.awaitValue<Any> { layout.editorMarkup.folds.asIterable().singleOrNull()?.takeIf { it.from == 1L && it.to == text.indexOf(']').toLong() } }
      assertTrue(awaitText(scene, "[...]\n").config.getOrElse(SemanticsProperties.Focused) { false }, "the text lost the keys")
    }
  }

  @Test
  fun `clicking a line's gutter in a JSON file sets its breakpoint, drawn as its marker whose menu disables it, which follows its line, leaves the keys with the text, and clicking again removes it`() {
    val text = "[\n  1,\n  2\n]\n"
    withFoldsFile("marks.json", text, folded = false) { layout, scene ->
      val editorText = awaitText(scene, text).boundsInRoot
      // The gutter's lines, top to bottom (the first line's fold marker besides its line): each takes a click.
      fun lineGutter(line: Int) = scene.nodes().filter {
        SemanticsActions.OnClick in it.config && it.boundsInRoot.right <= editorText.left && it.boundsInRoot.top >= editorText.top - 1f
      }.sortedBy { it.boundsInRoot.top }.distinctBy { it.boundsInRoot.top }[line]
      fun breakpoints() = lookup(DebugBreakpointAnchorEntity::document, layout.editor.document)
      // A pointer click, after one at the text's start: the text keeps the keys.
      scene.press(Offset(editorText.left + 1f, editorText.top + 4f))
      scene.press(lineGutter(1).boundsInRoot.center)
      Started.awaitValue { breakpoints().singleOrNull()?.takeIf { it.offsetAnchor.getLine() == 1L } }
      assertTrue(awaitText(scene, text).config.getOrElse(SemanticsProperties.Focused) { false }, "the text lost the keys")
      withTimeoutOrNull(10_000) {
        while (scene.nodes().none { "icon.breakpoints.breakpointInactive" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }) {
          SwingUtilities.invokeAndWait { scene.render() }
          delay(20)
        }
      } ?: fail("the gutter shows no breakpoint")
      // A secondary press on the marker (drawn at its area's right end) opens its menu, whose item disables the breakpoint.
      val marker = scene.nodes().first { "icon.breakpoints.breakpointInactive" in it.config.getOrElse(SemanticsProperties.ContentDescription) { emptyList() } }.boundsInRoot
      SwingUtilities.invokeAndWait {
        scene.sendPointerEvent(PointerEventType.Press, Offset(marker.right - 4f, marker.center.y), buttons = PointerButtons(isSecondaryPressed = true), button = PointerButton.Secondary)
      }
      scene.click(awaitText(scene, "Toggle Breakpoint Enabled"))
      Started.awaitValue { breakpoints().singleOrNull()?.takeIf { !it.debugBreakpointEntity.debugBreakpoint.enabled } }
      // A line inserted above moves the breakpoint down with its line.
      change { layout.editor.edit(this) { insertAtAllCarets("\n") } }
      Started.awaitValue { breakpoints().singleOrNull()?.takeIf { it.offsetAnchor.getLine() == 2L } }
      scene.click(lineGutter(2))
      Started.awaitValue<Boolean> { true.takeIf { breakpoints().isEmpty() } }
    }
  }
}
