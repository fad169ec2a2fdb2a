package fleet.frontend.app

import andel.editor.insert
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ExperimentalComposeUiApi
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.key.Key
import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.KeyEventType
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.text.AnnotatedString
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.documentFileEntity
import fleet.compose.foundation.input.WindowKeyboard
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.edit
import fleet.frontend.editor.multiCaret
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.updateLayoutFocusCounter
import fleet.frontend.layout.window
import fleet.frontend.navigation.SearchEntryMarkupEntity
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.model.ActionContext
import noria.model.ActionId
import noria.ui.core.LocalWindow
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import java.awt.event.KeyEvent.*
import java.awt.event.KeyEvent as AwtKeyEvent
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue
import kotlin.test.fail

@OptIn(ExperimentalComposeUiApi::class)
class FindInFilesTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun ImageComposeScene.nodes() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }

  /** Draws [scene] (on the event dispatch thread, where the window draws) until a node meets [test]. */
  private suspend fun ImageComposeScene.await(what: String, test: (SemanticsNode) -> Boolean): SemanticsNode {
    var found: SemanticsNode? = null
    withTimeoutOrNull(10_000) {
      while (found == null) {
        SwingUtilities.invokeAndWait { render() }
        found = nodes().firstOrNull(test)
        if (found == null) delay(20)
      }
    }
    return found ?: fail("the window shows no $what")
  }

  private suspend fun ImageComposeScene.awaitText(text: String) =
    await("\"$text\"") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text } }

  private fun SemanticsNode.isField(text: String) =
    SemanticsActions.SetText in config && config.getOrNull(SemanticsProperties.EditableText)?.text == text

  private fun ImageComposeScene.type(field: SemanticsNode, text: String) =
    SwingUtilities.invokeAndWait { field.config[SemanticsActions.SetText].action!!(AnnotatedString(text)) }

  /** Clicks (twice, a double click, when [double]) at [at], on the event dispatch thread where the window handles input. */
  private fun ImageComposeScene.click(at: Offset, double: Boolean) = SwingUtilities.invokeAndWait {
    for (time in if (double) listOf(1_000L, 1_100L) else listOf(5_000L)) {
      sendPointerEvent(PointerEventType.Press, at, timeMillis = time)
      sendPointerEvent(PointerEventType.Release, at, timeMillis = time + 30)
    }
  }

  /** Presses Down, as the window gets it from the keyboard. */
  @OptIn(androidx.compose.ui.InternalComposeUiApi::class)
  private fun ImageComposeScene.pressDown() = SwingUtilities.invokeAndWait {
    for ((id, type) in listOf(KEY_PRESSED to KeyEventType.KeyDown, KEY_RELEASED to KeyEventType.KeyUp))
      sendKeyEvent(KeyEvent(Key.DirectionDown, type, 0, false, false, false, false, AwtKeyEvent(java.awt.Canvas(), id, 0, 0, VK_DOWN, CHAR_UNDEFINED)))
  }

  /** Opens the goto panel's tab of [action] in [window] (a panel other than [before]), as its menu item does. */
  private fun open(window: WindowEntity, action: String, before: GotoPanel?): GotoPanel = runBlocking {
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(ActionId(action))).second?.await()
    Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull()?.takeIf { it != before } }
  }

  @Test
  fun `Find in Files lists the matches with their files and lines and previews the first, then the one the cursor moves to, Open in Tab lists them in the places view, a double click opens one there, and Replace replaces one`() =
    runBlocking {
      Started.plugins
      val path = Started.workspace.resolve("src/found.txt")
      Files.writeString(path, "one\nfind the quuxword here\nquuxword again\n")
      val nativeWindow = WindowManager.instance.createWindow()
      // The window focused last, where a match opens.
      val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId }.also { updateLayoutFocusCounter(it) } }
      val scene = ImageComposeScene(1000, 700)
      try {
        SwingUtilities.invokeAndWait {
          scene.setContent {
            CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
              WindowKeyboard(nativeWindow) { rootWindow(nativeWindow) }
            }
          }
        }
        val find = open(window, "fleet/find-in-path", null)
        scene.type(scene.await("the search field") { it.isField("") }, "quuxword")
        scene.awaitText("find the quuxword here")
        scene.awaitText("  found.txt:2  src")
        // The preview beside the list shows the file of the match under the cursor, the first one until it moves.
        scene.await("the preview of found.txt") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text.startsWith("one\nfind the quuxword") } }
        // The match is marked in the preview's editor.
        Started.await(SearchEntryMarkupEntity::class) { it.document.documentFileEntity?.fileAddress?.path?.toString() == path.toString() }
        // Down moves the list's cursor to the second match, and the preview follows it: its caret is at that match.
        scene.pressDown()
        withTimeoutOrNull(10_000) {
          while (byEntityType<ViewEntity<*>>().none { (it.userEntity as? EditorLayoutEntity)?.editor?.multiCaret?.primaryCaret?.selection?.start == 27L }) {
            SwingUtilities.invokeAndWait { scene.render() }
            delay(20)
          }
        } ?: fail("the preview did not follow the list's cursor to the second match")
        // The header's Open in Tab button: the places view lists the matches in a tab of their own.
        val openInTab = scene.awaitText("Open in Tab").boundsInRoot
        SwingUtilities.invokeAndWait {
          scene.nodes().first { SemanticsActions.OnClick in it.config && it.boundsInRoot.contains(openInTab.center) }.config[SemanticsActions.OnClick].action!!()
        }
        scene.awaitText("Occurrences of")
        // The panel closes once its matches are in the tab.
        Started.awaitValue { true.takeIf { window.dialogs.none { it is GotoPanel } } }
        val row = scene.await("the match in the places view") { node -> node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { "find the quuxword here" in it.text } }
        scene.click(row.boundsInRoot.center, double = true)
        val view = Started.await(ViewEntity::class) { view ->
          view.window() == window &&
          (view.userEntity as? EditorLayoutEntity)?.document?.documentFileEntity?.fileAddress?.path?.toString() == path.toString()
        }
        assertEquals(13L, (view.userEntity as EditorLayoutEntity).editor.multiCaret.primaryCaret.selection.start)
        // The preview's view went with it, once the window is drawn without the panel.
        fun previews() = byEntityType<ViewEntity<*>>().filter { it.window() == null && (it.userEntity as? EditorLayoutEntity)?.document == (view.userEntity as EditorLayoutEntity).document }
        withTimeoutOrNull(10_000) { while (previews().isNotEmpty()) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } }
        assertEquals(emptyList(), previews())

        // The Replace tab: a match chosen in its list is replaced by its Replace button, in the open file's unsaved text.
        val document = (view.userEntity as EditorLayoutEntity).document
        change { (view.userEntity as EditorLayoutEntity).editor.edit(this) { insert(0, "zero\n") } }
        open(window, "fleet/replace-in-path", find)
        // The query in its search field, then the replacement in the field under it.
        val search = scene.await("the search field") { it.isField("") }
        scene.type(search, "quuxword")
        val field = scene.await("the replacement field") { it.isField("") && it.boundsInRoot.top >= search.boundsInRoot.bottom }
        scene.type(field, "thing")
        // The field shows above the matches (their count first), not under them.
        val count = scene.awaitText("2 matches").boundsInRoot
        assertTrue(field.boundsInRoot.bottom <= count.top, "the replacement field at ${field.boundsInRoot} lies under the count at $count")
        val replace = scene.awaitText("Replace").boundsInRoot
        fun clickReplace() = SwingUtilities.invokeAndWait {
          scene.nodes().first { SemanticsActions.OnClick in it.config && it.boundsInRoot.contains(replace.center) }.config[SemanticsActions.OnClick].action!!()
        }
        // Before the cursor moves, the first match (shown under it) is the one replaced.
        clickReplace()
        Started.awaitValue { document.text.toString().takeIf { "find the thing" in it } }
        scene.awaitText("1 match")
        scene.click(scene.awaitText("quuxword again").boundsInRoot.center, double = false)
        delay(600) // a click's tap, told from a double click's once that one's time is past
        clickReplace()
        Started.awaitValue { document.text.toString().takeIf { "thing again" in it } }
        assertEquals("zero\none\nfind the thing here\nthing again\n", document.text.toString())
        assertEquals("one\nfind the quuxword here\nquuxword again\n", Files.readString(path))
      }
      finally {
        SwingUtilities.invokeAndWait { scene.close() }
        deleteWindow(window)
        nativeWindow.destroy()
      }
    }
}
