package fleet.frontend.app

import andel.editor.insert
import andel.editor.insertAtAllCarets
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.settings.changeLocal
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.layout
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.frontend.editor.edit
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
import java.nio.file.Files
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertTrue
import kotlin.test.fail
import fleet.compose.theme.CollectedActionContext

/** A window draws again what changed in the database, as the started window does: its scene is only drawn again. */
class RedrawTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }

  private fun ImageComposeScene.texts() =
    semanticsOwners.flatMap { it.rootSemanticsNode.all() }.flatMap { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } }

  private suspend fun ImageComposeScene.awaitText(text: String) = withTimeoutOrNull(10_000) {
    while (true) {
      SwingUtilities.invokeAndWait { render() }
      if (text in texts()) break
      delay(20)
    }
  } ?: fail("the window shows ${texts()}, not \"$text\"")

  @OptIn(androidx.compose.ui.ExperimentalComposeUiApi::class)
  @Test
  fun `text typed into a file's editor shows in the window, and so does its completion popup`() = runBlocking {
    Started.plugins
    val path = Files.writeString(Started.workspace.resolve("src/redraw.txt"), "hello\nhe")
    val nativeWindow = WindowManager.instance.createWindow()
    val window = change { createWindow().apply { initialized = true; id = nativeWindow.windowId } }
    val scene = ImageComposeScene(1000, 600)
    try {
      val view = navigate(FileAddress(thisMachine, ProtocolPath.of(path.toString(), Os.local())), 8, ShowOpts(windowEntity = window))!!
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(FrontendUiPlugin), LocalWindow provides nativeWindow) {
            rootWindow(nativeWindow)
          }
        }
      }
      scene.awaitText("hello\nhe")
      val editor = (view.userEntity as EditorLayoutEntity).editor
      change { editor.edit(this) { insertAtAllCarets("l") } }
      scene.awaitText("hello\nhel")
      // The editor draws its popups: completion lists the document's word that the prefix begins.
      FleetActionManager(nativeWindow).performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.Completion))
      scene.awaitText("hello")
      // the editor's actions see its tab (what Close Tab, Ctrl+W, closes)
      val contexts = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.filter { CollectedActionContext in it.config }.map { it.config[CollectedActionContext] }
      assertTrue(contexts.any { it()[FleetDataKeys.tabEntity] == view })
      // the editor's font size setting is in force in the window: its text's lines grow with it
      fun nodeOf(text: String) = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.first { n -> n.config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { it.text == text } }
      fun heightOf(text: String) = nodeOf(text).size.height
      val height = { heightOf("hello\nhel") }
      val before = height()
      changeLocal(EditorRenderingSettingsKeys.fontSize, 26f)
      try {
        withTimeoutOrNull(10_000) { while (height() < before * 3 / 2) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the text stays ${height()} high")
      }
      finally {
        changeLocal(EditorRenderingSettingsKeys.fontSize, 13f)
      }
      // a long line stays one line while soft wraps are off, the text scrolled sideways to the caret typed at its end, and
      // wraps once Toggle Soft Wraps turns them on in the editor
      val long = "hello\nhel" + "word ".repeat(200)
      change { editor.edit(this) { insertAtAllCarets("word ".repeat(200)) } }
      scene.awaitText(long)
      withTimeoutOrNull(10_000) { while (heightOf(long) > before * 2) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the long line wraps: ${heightOf(long)} high")
      withTimeoutOrNull(10_000) { while (nodeOf(long).positionInRoot.x > -1000f) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the text stays at ${nodeOf(long).positionInRoot.x}")
      // a sideways wheel's turn to the left (X's button 6, the mouse's fourth button) scrolls it back
      val scrolled = nodeOf(long).positionInRoot.x
      SwingUtilities.invokeAndWait { listOf(PointerEventType.Press, PointerEventType.Release).forEach { scene.sendPointerEvent(it, Offset(500f, 300f), button = PointerButton.Back) } }
      withTimeoutOrNull(10_000) { while (nodeOf(long).positionInRoot.x <= scrolled) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the text stays at $scrolled")
      FleetActionManager(nativeWindow).performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ToggleSoftWrap))
      withTimeoutOrNull(10_000) { while (heightOf(long) < before * 3) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the long line does not wrap: ${heightOf(long)} high")
      // and the lines the gutter lays out are as high as the rows it wraps into
      val rows = { change { editor.layout?.linesCache?.line(long.length.toLong())?.lineHeight?.ratio ?: 0f } }
      withTimeoutOrNull(10_000) { while (rows() < 3f) { SwingUtilities.invokeAndWait { scene.render() }; delay(20) } } ?: fail("the wrapped line is ${rows()} lines high in the layout")
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
      nativeWindow.destroy()
    }
  }
}
