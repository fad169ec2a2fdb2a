package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.workspace.document.LanguageId
import fleet.api.workspace.document.MediaType
import fleet.frontend.LocalPluginScope
import fleet.frontend.editor.components.RunGutterWidget
import fleet.frontend.editor.createEditor
import fleet.frontend.getRenderer
import fleet.frontend.navigation.createDocument
import fleet.frontend.run.api.adhocRunTaskProvider
import fleet.frontend.run.impl.RunPlugin
import fleet.frontend.ui.editor.EditorEntityKey
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.protocol.run.RunTask
import fleet.protocol.run.TaskType
import fleet.util.openmap.BoundedOpenMap
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.json.add
import kotlinx.serialization.json.buildJsonObject
import kotlinx.serialization.json.put
import kotlinx.serialization.json.putJsonArray
import noria.ui.NoriaContent
import noria.ui.components.editor.EditorData
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

private val gutterScript = MediaType("text", "x-gutter-script")

/** A language's run support as its plugin joins: a script of this media type runs as itself, in [folder]. */
private class GutterScripts(val folder: String) : Plugin<Unit> {
  companion object : Plugin.Key<Unit>

  override val key: Plugin.Key<Unit> = GutterScripts

  override fun ContributionScope.load(pluginScope: PluginScope) {
    adhocRunTaskProvider(gutterScript) { document, _ ->
      RunTask(title = "gutter script", type = TaskType("command"),
              workingDir = FileAddress(thisMachine, ProtocolPath.of(folder, Os.local())),
              command = buildJsonObject {
                put("program", "/bin/sh")
                putJsonArray("args") { add("-c"); add(document.text.toString()) }
              })
    }
  }
}

class RunGutterTest {
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  private fun ImageComposeScene.click(at: Offset) {
    sendPointerEvent(PointerEventType.Press, at)
    sendPointerEvent(PointerEventType.Release, at)
    render()
  }

  /** The icon is the widget a language's backend puts on a line; here on the line of a script in an editor. */
  @Test
  fun `the run gutter button of a line offers the task that runs there, and choosing it runs the task`() {
    Started.plugins
    val folder = Files.createTempDirectory("gutter")
    PluginHost.load(GutterScripts(folder.toString()))
    val editor = runBlocking {
      change {
        val document = shared { createDocument(Text.makeText("echo ran > out.txt"), writable = true, languageId = LanguageId("gutter-script"), mediaType = gutterScript) }
        createEditor(document, listOf(CaretPosition(0)))
      }
    }
    val widget = RunGutterWidget(null)
    val renderer = getRenderer(widget)!!
    val editorData = BoundedOpenMap.empty<EditorData, Any>().assoc(EditorEntityKey, editor)
    val scene = ImageComposeScene(400, 200)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(RunPlugin)) {
          NoriaContent { renderer(this, widget, 0L, editorData) }
        }
      }
      scene.render()
      // the line's configuration is looked up once the button shows: the chooser lists it after that
      val run = Started.awaitValue {
        scene.click(Offset(6f, 6f))
        scene.semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText("Run 'gutter script'") }
      }
      scene.click(run.boundsInRoot.center)
    }
    finally {
      scene.close()
    }
    val output = folder.resolve("out.txt")
    Started.awaitValue { output.takeIf { Files.exists(it) && Files.size(it) > 0 } }
    assertEquals("ran\n", Files.readString(output))
  }
}
