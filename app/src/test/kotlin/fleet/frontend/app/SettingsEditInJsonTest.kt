package fleet.frontend.app

import andel.operation.Operation
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.document.EditorEntity
import fleet.common.document.documentFileEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SharedSettingsFile
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.mutate
import fleet.frontend.editor.multiCaret
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.settings.entity.SettingsPlugin
import fleet.frontend.settings.entity.SettingsTabEntity
import fleet.frontend.settings.layout.settingsView
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import javax.swing.SwingUtilities
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class SettingsEditInJsonTest {
  private fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
  private fun SemanticsNode.texts() = config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text }

  /**
   * Draws the scene on the UI thread, where the changes it draws are handed to it (its layout is not shared across threads);
   * then again while that asks for it (twice at most): what a frame's layout sets (where a group of the list shows) is drawn
   * at once, as the window draws its next frames, not after a wait in which the table of contents' timed steps see it half.
   */
  private fun ImageComposeScene.draw(nanoTime: Long = 0) =
    SwingUtilities.invokeAndWait { render(nanoTime); repeat(2) { if (hasInvalidations()) render(nanoTime) } }

  private val durableCells = HashMap<Int, HashMap<String, noria.StateCell<Any?>>>()

  /** The group at the table of contents' cursor. */
  private fun tocCursor() = (durableCells.values.flatMap { it.entries }.first { it.key.startsWith("tableOfContentTreeState") }.value.value
    as noria.model.components.TreeState).cursor?.components?.last()?.let { (it as fleet.frontend.settings.SettingsGroup).presentableName }

  /** Runs [body] with the settings view of a new window drawn in a scene [height] high (by default tall enough for all of it). */
  private fun withSettingsView(height: Int = 20000, body: suspend (ImageComposeScene) -> Unit) = runBlocking {
    Started.plugins
    val window = change { createWindow().apply { initialized = true } }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(FleetActionIds.OpenSettings.id))
    val tab = Started.await(ViewEntity::class) { it.window() == window && it.userEntity is SettingsTabEntity }.userEntity as SettingsTabEntity
    val scene = ImageComposeScene(1400, height)
    try {
      SwingUtilities.invokeAndWait {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(SettingsPlugin), LocalWindowEntity provides window,
                                   LocalDurableCells provides durableCells) {
            NoriaContent { composeContent { settingsView(tab) } }
          }
        }
      }
      scene.draw()
      body(scene)
    }
    finally {
      SwingUtilities.invokeAndWait { scene.close() }
      deleteWindow(window)
    }
  }

  @Test
  fun `Edit in settings json beside a setting opens this machine's settings file with the caret at the setting's value`() = withSettingsView { scene ->
    val address = Started.awaitValue { SharedSettingsFile.all().firstOrNull { it.location == SettingsFileLocation.Local }?.fileAddress }
    var editor: EditorEntity? = null
    var before: String? = null
    try {
      val nodes = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      val link = nodes.drop(nodes.indexOfFirst { "Visual guides position" in it.texts() }).first { "Edit in settings.json" in it.texts() }
      before = java.io.File(address.path.toString()).readText()
      link.config[SemanticsActions.OnClick].action!!.invoke()
      editor = Started.await(EditorEntity::class) { it.document.documentFileEntity?.fileAddress == address }
      val offset = Started.awaitValue { editor.multiCaret.primaryCaret.offset.takeIf { it != 0L } }.toInt()
      val text = editor.document.text.toString()
      // the setting is written there (with its default value) when the file does not set it yet
      assertTrue(text.substring(0, offset).endsWith("\"editor.guides\": ") && text.substring(offset).startsWith("["), text)
    }
    finally {
      // the settings file of this machine is left as it was
      editor?.document?.let { document ->
        before?.let { text -> change { mutate(document) { edit(Operation.replaceAt(0, document.text.toString(), text, document.text.charsCount())) } } }
      }
    }
  }

  @Test
  fun `a setting's number field keeps what is typed into it while the settings view is drawn again`() = withSettingsView { scene ->
    fun field() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.dropWhile { "Tab size" !in it.texts() }
      .first { SemanticsActions.SetText in it.config }
    // text that is no number stays in the field (with its error), not the stored value drawn over it
    field().config[SemanticsActions.SetText].action!!(AnnotatedString("4x"))
    repeat(20) { scene.draw(); delay(50) }
    assertEquals("4x", field().config[SemanticsProperties.EditableText].text)
  }

  @Test
  fun `a click on the keymap's value opens the keymaps to pick from`() = withSettingsView { scene ->
    fun nodes() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
    // the value is drawn in what takes the click
    nodes().dropWhile { "Keymap" !in it.texts() }.first { SemanticsActions.OnClick in it.config && it.all().any { n -> "Fleet" in n.texts() } }
      .config[SemanticsActions.OnClick].action!!()
    repeat(100) { if (nodes().none { "IntelliJ IDEA" in it.texts() }) { scene.draw(); delay(50) } }
    assertTrue(nodes().any { "IntelliJ IDEA" in it.texts() })
  }

  @Test
  fun `a click on a group in the table of contents scrolls the settings list to the group`() = withSettingsView(height = 800) { scene ->
    fun nodes() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
    fun title() = nodes().first { it.texts() == listOf("Git") && SemanticsActions.OnClick !in it.config }
    assertTrue(title().positionInRoot.y > 800, "the group is out of view at first")
    nodes().first { "Git" in it.texts() && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
    repeat(20) { scene.draw(); delay(50) }
    assertTrue(title().positionInRoot.y in 0f..800f, "${title().positionInRoot}")
  }

  @Test
  fun `a setting's number field keeps the focus when what is typed marks the setting changed`() = withSettingsView(height = 800) { scene ->
    fun field() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }.dropWhile { "Tab size" !in it.texts() }
      .first { SemanticsActions.SetText in it.config }
    val before = field().config[SemanticsProperties.EditableText].text
    try {
      field().config[SemanticsActions.RequestFocus].action!!()
      repeat(5) { scene.draw(); delay(50) }
      // the value differs from the default: the changed marker is drawn before the field
      field().config[SemanticsActions.SetText].action!!(AnnotatedString("12"))
      repeat(20) { scene.draw(); delay(50) }
      assertEquals(true, field().config.getOrElse(SemanticsProperties.Focused) { false })
    }
    finally {
      field().config[SemanticsActions.SetText].action!!(AnnotatedString(before))
      repeat(20) { scene.draw(); delay(50) }
    }
  }

  @Test
  fun `a click on a group with only subgroups in the table of contents scrolls to its first one, and the table follows the scroll`() =
    withSettingsView(height = 800) { scene ->
      fun nodes() = scene.semanticsOwners.flatMap { it.rootSemanticsNode.all() }
      fun title() = nodes().first { it.texts() == listOf("Appearance") && SemanticsActions.OnClick !in it.config }
      val before = title().positionInRoot.y
      // the table of contents has marked the group on top (a mark found after the click would follow it)
      Started.awaitValue { scene.draw(); tocCursor() }
      nodes().first { it.texts() == listOf("Editor") && SemanticsActions.OnClick in it.config }.config[SemanticsActions.OnClick].action!!()
      repeat(100) { if (title().positionInRoot.y >= before - 50) { scene.draw(); delay(50) } }
      assertTrue(title().positionInRoot.y < before - 50, "${title().positionInRoot.y} (was $before)")
      repeat(5) { scene.draw(); delay(50) }
      assertEquals("Editor", tocCursor())
      nodes().filter { SemanticsActions.ScrollBy in it.config }.maxBy { it.size.height }.config[SemanticsActions.ScrollBy].action!!(0f, 3000f)
      // the scroll is animated: the frames' time goes on
      repeat(100) { if (tocCursor() == "Editor") { scene.draw(System.nanoTime()); delay(50) } }
      assertTrue(tocCursor() != "Editor", "the table of contents marks the group on top: ${tocCursor()}")
    }
}
