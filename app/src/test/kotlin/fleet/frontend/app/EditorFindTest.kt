/*
 * Renders a whole window with Compose and checks the editor's find panel through the scene's
 * semantics tree and its pixels. A window entity is tied to a native window, a text file is opened
 * in it, and rootWindow is composed into an offscreen scene. Every access to the scene runs on the
 * Swing event thread through invokeAndWait. Each check renders every 20 ms for up to 10 s and then
 * asserts, because the panel, its count and its colours appear some time after Find. The scene,
 * the window entity and the native window are released in finally.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.editor.move
import andel.editor.moveAllCarets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.graphics.toArgb
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.getOrNull
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.mutateNoCommand
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.root.rootWindow
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeoutOrNull
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.core.LocalWindow
import noria.windowManagement.api.WindowManager
import org.jetbrains.skia.Bitmap
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class EditorFindTest {
  /**
   * The node followed by all its descendants, with each parent listed before its children.
   */
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  /** The text fields the window shows. */
  private fun ImageComposeScene.fields() = semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { SemanticsProperties.EditableText in it.config }

  @Test
  fun `Find performed on an editor drawn in a window shows the editor's search panel with its find field focused, the count and a Regex toggle that works, and the error outline for a text the file does not hold`() = runBlocking {
    Started.plugins
    val path = Files.writeString(Started.workspace.resolve("src/find.txt"), "o.e two one\n")
    val nativeWindow = WindowManager.instance.createWindow()
    // The entity's id is set to the native window's id, the window that rootWindow draws below.
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 0, ShowOpts(windowEntity = window))!!
      val editor = (view.userEntity as EditorLayoutEntity).editor
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      var drawn = ""
      // Waits until the semantics hold the file's text, which means the editor has been drawn;
      // withTimeoutOrNull returns null on timeout instead of failing, so the assertions that
      // follow decide the result.
      withTimeoutOrNull(10_000) { while (!drawn.contains("o.e two one")) { SwingUtilities.invokeAndWait { scene.render(); drawn = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.joinToString { it.config.toString() } }; delay(20) } }
      // No editable field is drawn before Find, so any field found later belongs to the panel.
      SwingUtilities.invokeAndWait { assertEquals(0, scene.fields().size) }
      // The selected "o.e" is what Find searches.
      change { editor.mutateNoCommand(this) { moveAllCarets { it.move(CaretPosition(3, 0, 3)) } } }
      // Find receives the editor as lastEditorEntity, together with the window entity.
      FleetActionManager(nativeWindow)
        .performActionImpl(ActionContext().put(FleetDataKeys.lastEditorEntity, editor).put(FleetDataKeys.window, window), setOf(CommonTrigger.Find)).second?.await()
      var fields = 0
      withTimeoutOrNull(10_000) { while (fields == 0) { SwingUtilities.invokeAndWait { scene.render(); fields = scene.fields().size }; delay(20) } }
      assertTrue(fields > 0, "the search panel's find field is not drawn")
      // The find field takes the focus, so the query a user types goes to it.
      var focused = false
      withTimeoutOrNull(10_000) { while (!focused) { SwingUtilities.invokeAndWait { scene.render(); focused = scene.fields().any { it.config.getOrElse(SemanticsProperties.Focused) { false } } }; delay(20) } }
      assertTrue(focused, "the search panel's find field has no focus")
      // The panel counts the occurrences: the first of one.
      suspend fun awaitDrawn(text: String) = withTimeoutOrNull(10_000) { while (!drawn.contains(text)) { SwingUtilities.invokeAndWait { scene.render(); drawn = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.joinToString { it.config.toString() } }; delay(20) } }
      // Taken literally, o.e occurs once in o.e two one, so the count is 1/1.
      awaitDrawn("1/1")
      assertTrue(drawn.contains("1/1"), "the search panel shows no count of occurrences")
      // The Regex toggle is drawn in the panel's row and a click on it searches "o.e" as a pattern: the first of two.
      var regex: SemanticsNode? = null
      // The toggle is found by a content description that names the regex icon; a node of zero
      // width is skipped.
      withTimeoutOrNull(10_000) { while (regex == null) { SwingUtilities.invokeAndWait { scene.render(); regex = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.firstOrNull { it.config.getOrNull(SemanticsProperties.ContentDescription)?.contains("icon.regex") == true && it.boundsInRoot.width > 0 } }; delay(20) } }
      val at = regex?.boundsInRoot?.center ?: error("the search panel's Regex toggle is not drawn")
      // A press followed by a release at its centre makes the click.
      SwingUtilities.invokeAndWait { scene.sendPointerEvent(PointerEventType.Press, at); scene.sendPointerEvent(PointerEventType.Release, at) }
      // As a pattern, o.e matches both o.e and one, so the count becomes 1/2.
      awaitDrawn("1/2")
      assertTrue(drawn.contains("1/2"), "the Regex toggle did not search the query as a pattern")
      // The toggle leaves the focus in the find field, where typing goes on.
      SwingUtilities.invokeAndWait { scene.render(); assertTrue(scene.fields().any { it.config.getOrElse(SemanticsProperties.Focused) { false } }, "the Regex toggle took the focus") }
      // A text the file does not hold turns the find bar's outline, above the find field, to the error colour.
      val error = getTheme()[ThemeKeys.inputFieldBorderError].toArgb()
      // Sets the only field's text to zebra through its semantics action, as typing would.
      SwingUtilities.invokeAndWait { scene.fields().single().config[SemanticsActions.SetText].action!!(AnnotatedString("zebra")) }
      var outlined = false
      // Each render is copied to a bitmap, and the 13 rows from 12 px above the field's top down
      // to its top, at the field's centre x, are scanned for the exact error colour.
      withTimeoutOrNull(10_000) { while (!outlined) { SwingUtilities.invokeAndWait { val shot = Bitmap.makeFromImage(scene.render()); val at = scene.fields().single().boundsInRoot; outlined = (at.top.toInt() - 12..at.top.toInt()).any { shot.getColor(at.center.x.toInt(), it) == error } }; delay(20) } }
      assertTrue(outlined, "the find bar's outline is not in the error colour for a text the file does not hold")
      // The replace toggle and the find field are one outline across the 450 dp bar: on the field's middle line only its two ends.
      SwingUtilities.invokeAndWait {
        val shot = Bitmap.makeFromImage(scene.render())
        val y = scene.fields().single().boundsInRoot.center.y.toInt()
        // Left edges of error-coloured runs along the field's middle row: each is a pixel in that
        // colour whose left neighbour is in another colour.
        val ends = (1 until shot.width).filter { shot.getColor(it, y) == error && shot.getColor(it - 1, y) != error }
        // Exactly two edges more than 400 px apart are the outline's left and right sides, with no
        // border in between at the toggle.
        assertTrue(ends.size == 2 && ends[1] - ends[0] > 400, "the toggle and the find field are not one outline across the bar: $ends")
      }
    }
    finally {
      // The scene is closed on the Swing thread first, then the entity and the native window are
      // removed.
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
