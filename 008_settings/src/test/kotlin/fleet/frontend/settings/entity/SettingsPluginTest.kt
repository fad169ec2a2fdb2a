/*
 * Tests the settings plugin inside a running application. The init block creates the application
 * entity and this machine's settings file, but only when no ApplicationEntity exists yet; it then
 * loads the frontend, UI and settings plugins for each test instance. The tests do one of three
 * things: read entities the plugin derives from files and documents, change settings through the
 * API or the JSON changer and read the result back, or draw the settings view in an
 * ImageComposeScene and act on its semantics nodes. The plugin's effects arrive later, so most
 * checks poll through awaitValue. Tests that alter the shared file documents, roots or
 * notifications restore or clear them afterwards.
 */
package fleet.frontend.settings.entity

import andel.text.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.text.AnnotatedString
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.workspace.openWorkspaceRoot
import fleet.common.workspace.serveThisMachine
import fleet.api.child
import fleet.frontend.editor.EditorRenderingSettingsKeys
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsLocation
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.changeLocal
import fleet.common.settings.querySettingsKey
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.ApplicationEntity
import fleet.frontend.FrontendPlugin
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.localDocumentApiExt
import fleet.frontend.editor.actions.trimTrailingSpacesOnSave
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.createDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.settingsViewType
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.settings.allSettings
import fleet.frontend.settings.changer.changePropertyGeneric
import fleet.frontend.settings.changer.jsonSettingsChanger
import fleet.frontend.settings.layout.settingsView
import fleet.frontend.settings.notification.SettingsCategory
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaRootFor
import fleet.schema.frontend.documentation.SchemaDocumentationPath
import fleet.schema.frontend.schemaDocumentationProviders
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.JsonObject
import kotlinx.serialization.json.JsonPrimitive
import noria.StateCell
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * This machine's settings file lies under the user's home, here a folder of the test's own; it holds
 * `{"editor.fontSize": 15, "editor.hoverTooltipDelayMs": 700}` when the plugins load.
 */
class SettingsPluginTest {
  // read when used: the first instance is made before its init block points user.home at the test's own folder
  private val settingsFile get() = Path.of(topLevelSettingsFileProtocolPath().toString())

  /**
   * Polls value every 20 ms until it returns non-null, and returns that result. If nothing turns
   * up within 10 seconds, withTimeout throws and the test fails. The call blocks the calling
   * thread, so it works both from plain test bodies and from inside runBlocking.
   */
  private fun <T : Any> awaitValue(value: () -> T?): T = runBlocking {
    withTimeout(10_000) {
      var found = value()
      while (found == null) {
        delay(20)
        found = value()
      }
      found
    }
  }

  /**
   * Only the first instance, when no ApplicationEntity exists yet, sets up the application and the
   * file. A test instance is made for each test, and repeating this setup would point user.home at
   * another folder and create a second application entity.
   */
  init {
    if (byEntityType(ApplicationEntity::class).isEmpty()) {
      // user.home is moved before the settings path is computed, because the class comment places
      // that path under the user's home. The path's parent folders have to be created in the fresh
      // temp folder.
      System.setProperty("user.home", Files.createTempDirectory("home").toString())
      val file = Path.of(topLevelSettingsFileProtocolPath().toString())
      Files.createDirectories(file.parent)
      Files.writeString(file, "{\n  \"editor.fontSize\": 15,\n  \"editor.hoverTooltipDelayMs\": 700\n}\n")
      // The application and its local services get HostId "local", the same id with which the
      // tests build every FileAddress.
      change {
        new(ApplicationEntity::class) {
          hostId = HostId("local")
          localServicesHostId = HostId("local")
        }
        localDocumentApiExt()
        // its file watcher follows files not made yet
        serveThisMachine(HostId("local"))
      }
    }
    // These loads run for every instance, outside the first-instance check.
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    PluginHost.load(SettingsPlugin())
  }

  @Test
  fun `the values of this machine's settings file become settings of its file`() {
    // The plugin reads the file after the plugins load, so the property is awaited rather than
    // looked up once.
    val property = awaitValue { byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "editor.fontSize" } }
    assertEquals(JsonPrimitive(15), property.value)
    assertEquals(SettingsFileLocation.Local, property.fileEntity.location)
  }

  @Test
  fun `a settings document that is not a JSON object is reported and its file keeps its last values`() {
    val file = awaitValue { SharedSettingsFile.all().firstOrNull { it.location == SettingsFileLocation.Local } }
    awaitValue { byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "editor.fontSize" } }
    // Only the file's document in the database is replaced, not the file on disk. The text stops
    // after the colon, so it is not a JSON object.
    change { file.document = shared { createDocument(Text.makeText("{ \"editor.fontSize\": "), writable = true) } }
    try {
      val notification = awaitValue { byEntityType(NotificationEntity::class).firstOrNull { it.category == SettingsCategory.id } }
      assertEquals("Settings error", notification.title)
      // The failed parse must leave the earlier 15 in force. single also checks that no second
      // fontSize property was created.
      assertEquals(JsonPrimitive(15), byEntityType(FileSettingsPropertyEntity::class).single { it.key == "editor.fontSize" }.value)
    }
    finally {
      // back to the document opened on the file
      change { file.document = null }
    }
  }

  @Test
  fun `changing a setting of this machine writes it into its settings file, and the new value is in force`() = runBlocking<Unit> {
    // The test waits for the text on disk rather than asserting at once, because the write into
    // the file is not finished when changeLocal returns.
    changeLocal(trimTrailingSpacesOnSave, false)
    val text = awaitValue { Files.readString(settingsFile).takeIf { "trimTrailingSpacesOnSave" in it } }
    // The regex allows any whitespace around the colon, so the writer's formatting does not
    // matter.
    assertTrue(Regex("\"editor.trimTrailingSpacesOnSave\"\\s*:\\s*false").containsMatchIn(text), text)
    // The existing fontSize entry must survive the rewrite.
    assertTrue("\"editor.fontSize\"" in text, text)
    // takeIf turns a value still in force as true into null, which keeps awaitValue polling until
    // false is in force.
    awaitValue<Boolean> { true.takeIf { !querySettingsKey(trimTrailingSpacesOnSave) } }
  }

  @Test
  fun `a workspace root's settings file sets the settings of its files over this machine's, and its tab in the settings view shows them`() = runBlocking<Unit> {
    val folder = Files.createTempDirectory("root")
    val address = FileAddress(HostId("local"), ProtocolPath.of(folder.toString(), Os.local()))
    // change returns the new root, which is kept for the cleanup in finally.
    val root = change { openWorkspaceRoot(address) }
    try {
      // made after the root is seen with no settings file, the file is read
      awaitValue { SharedSettingsFile.all().firstOrNull { it.fileAddress == address.child(".fleet", "settings.json") } }
      Files.writeString(Files.createDirectories(folder.resolve(".fleet")).resolve("settings.json"), "{\"editor.guideToSoftWrapBy\": 80}")
      // The setting is asked for a file inside the root, a.txt; the root's 80 must win over this
      // machine's value.
      awaitValue { querySettingsKey(EditorRenderingSettingsKeys.guideToSoftWrapBy, address.child("a.txt")).takeIf { it == 80 } }
      // edited on disk by another program, the file is read again
      Files.writeString(folder.resolve(".fleet/settings.json"), "{\"editor.guideToSoftWrapBy\": 81}")
      awaitValue { querySettingsKey(EditorRenderingSettingsKeys.guideToSoftWrapBy, address.child("a.txt")).takeIf { it == 81 } }
      // a file outside the root keeps this machine's value
      assertEquals(-1, querySettingsKey(EditorRenderingSettingsKeys.guideToSoftWrapBy, FileAddress(HostId("local"), ProtocolPath.of(settingsFile.toString(), Os.local()))))
      // navigation to the project's settings picks the root's tab, which lists the settings a root may set
      val texts = inSettingsView { scene, redraw, window ->
        navigate(settingsViewType, SettingsNavigationTarget.Location(SettingsLocation.PROJECT), ShowOpts(windowEntity = window))
        // also runs redraw after every look, whether or not takeIf matched, so each failed look is
        // followed by a fresh drawing. The test takes the absence of Tab size as the sign that the
        // root's tab is drawn.
        awaitValue { scene.nodes().flatMap { it.second }.takeIf { "Tab size" !in it }.also { redraw() } }
      }
      assertTrue("Visual guides position" in texts, texts.toString())
    }
    finally {
      // Cleanup deletes the root and its settings file entity, so later tests see only this
      // machine's file. The temp folder itself stays on disk.
      change {
        root.delete()
        SharedSettingsFile.all().filter { it.fileAddress == address.child(".fleet", "settings.json") }.forEach { it.delete() }
      }
    }
  }

  @Test
  fun `the settings file gets the schema of the settings of its locations and their documentation, other files none`() {
    // The address is built from the same path as this machine's settings file.
    val address = FileAddress(HostId("local"), topLevelSettingsFileProtocolPath())
    val schema = schemaRootFor(address) as ObjectSchema
    // The expected keys are every setting that has a schema and can be set at LOCAL or HOST. The
    // schema must list exactly these keys.
    val expected = allSettings().filter { it.schema != null && it.locations.any { l -> l in setOf(SettingsLocation.LOCAL, SettingsLocation.HOST) } }
    // Without this check, two empty key sets would compare equal and the test would pass with
    // nothing checked.
    assertTrue(expected.isNotEmpty())
    assertEquals(expected.map { it.key }.toSet(), schema.properties.map { it.key }.toSet())
    // a key made with no schema has the one of its type (the keymap's: its row in the settings view too)
    assertTrue("keymap" in schema.properties.map { it.key })
    // Documentation for a key is found at the schema root under the key's own name.
    assertEquals(listOf(SchemaDocumentationPath.root("editor.fontSize")),
                 schemaDocumentationProviders(address).single().collectDocumentationPaths("editor.fontSize", null))

    // A JSON file beside the settings file gets neither a schema nor documentation, so both depend
    // on the file's address and not on its being JSON.
    val other = FileAddress(HostId("local"), ProtocolPath.of(settingsFile.resolveSibling("other.json").toString(), Os.local()))
    assertNull(schemaRootFor(other))
    assertTrue(schemaDocumentationProviders(other).isEmpty())
  }

  /**
   * Makes a writable shared document that holds text, so the JSON changer can be tested on text
   * alone.
   */
  private fun document(text: String) = change { shared { createDocument(Text.makeText(text), writable = true) } }

  @Test
  fun `the JSON changer rewrites a setting's value in place, unless the file has changed it since it was read or holds no value of its type`() = runBlocking {
    val document = document("{\n  \"editor.trimTrailingSpacesOnSave\": true,\n  \"editor.fontSize\": 15\n}\n")
    // The value last read, true, and the new value, false, are passed. Because the document still
    // holds true, the value is rewritten in place.
    changePropertyGeneric(jsonSettingsChanger, document, trimTrailingSpacesOnSave, true, false)
    val changed = "{\n  \"editor.trimTrailingSpacesOnSave\": false,\n  \"editor.fontSize\": 15\n}\n"
    // The whole text is compared, so the newlines, the indentation and the other entry must stay
    // exactly as they were.
    assertEquals(changed, document.text.toString())
    // read as true, but the file holds false by now: nothing is written
    changePropertyGeneric(jsonSettingsChanger, document, trimTrailingSpacesOnSave, true, true)
    assertEquals(changed, document.text.toString())
    // a value that is no boolean is replaced whatever it was read as
    val wrong = document("{\"editor.trimTrailingSpacesOnSave\": \"yes\"}")
    // The string "yes" is no boolean, so it is replaced even though the value was read as true.
    changePropertyGeneric(jsonSettingsChanger, wrong, trimTrailingSpacesOnSave, true, false)
    assertEquals("{\"editor.trimTrailingSpacesOnSave\": false}", wrong.text.toString())
  }

  @Test
  fun `the JSON changer makes a blank settings document an object, and reports one that is no object without changing it`() = runBlocking {
    val blank = document("  \n")
    changePropertyGeneric(jsonSettingsChanger, blank, trimTrailingSpacesOnSave, true, false)
    // The result is compared as parsed JSON, because the test does not fix how the new object is
    // formatted.
    assertEquals(JsonObject(mapOf("editor.trimTrailingSpacesOnSave" to JsonPrimitive(false))), Json.parseToJsonElement(blank.text.toString()))

    // an earlier settings notification still shown would hold this one back
    change { byEntityType(NotificationEntity::class).filter { it.category == SettingsCategory.id }.forEach { it.delete() } }
    val array = document("[1, 2]")
    // [1, 2] is valid JSON but not an object: its text must stay as it was, and a notification
    // must be raised.
    changePropertyGeneric(jsonSettingsChanger, array, trimTrailingSpacesOnSave, true, false)
    assertEquals("[1, 2]", array.text.toString())
    val notification = awaitValue { byEntityType(NotificationEntity::class).firstOrNull { it.category == SettingsCategory.id } }
    assertEquals("Setting file content should be a correct JSON object. It should be fixed manually.", notification.description)
  }

  /**
   * Opens the settings view by its action and draws it as a window draws a view; runs [body] on the drawn scene, a
   * redraw of the view afresh (its durable state kept, as when the window draws it again) and the window, then closes both.
   */
  private fun <T> inSettingsView(body: suspend (ImageComposeScene, redraw: () -> Unit, WindowEntity) -> T): T = runBlocking {
    // Performing the action in its own window is what creates the SettingsTabEntity's view. The
    // tab is awaited because that view does not exist yet when the action returns.
    val window = performInNewWindow(FleetActionIds.OpenSettings.id)
    val tab = awaitValue { byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is SettingsTabEntity } }
      .userEntity as SettingsTabEntity
    // A single map of durable cells is shared by every redraw, so state the view keeps in durable
    // cells survives setContent. A new map would start that state afresh.
    val durableCells = HashMap<Int, HashMap<String, StateCell<Any?>>>()
    // The scene is 1400 wide and 20000 high, far more than a window.
    val scene = ImageComposeScene(1400, 20000)
    // Each redraw replaces the content and renders at once. It provides the settings plugin's
    // scope, the window and the shared durable cells through composition locals.
    val redraw: () -> Unit = {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(SettingsPlugin), LocalWindowEntity provides window,
                                 LocalDurableCells provides durableCells) {
          NoriaContent { composeContent { settingsView(tab) } }
        }
      }
      scene.render()
      Unit
    }
    // The scene and the window are closed even when body throws, so a failing test leaves no
    // window open for the next one.
    try {
      redraw()
      body(scene, redraw, window)
    }
    finally {
      scene.close()
      deleteWindow(window)
    }
  }

  /** The nodes of the drawn scene in their order, each with the texts it shows. */
  private fun ImageComposeScene.nodes(): List<Pair<SemanticsNode, List<String>>> {
    // Walks the tree depth-first, each node before its children. That gives the order the tests
    // rely on with indexOf, drop and take.
    fun SemanticsNode.all(): List<SemanticsNode> = listOf(this) + children.flatMap { it.all() }
    // A node's texts are its Text entries followed by its editable text, if it has one. A text
    // field thus yields its content, for example ["4"] for the tab size field.
    return semanticsOwners.flatMap { it.rootSemanticsNode.all() }.map { node ->
      node to (node.config.getOrElse(SemanticsProperties.Text) { emptyList() }.map { it.text } +
               listOfNotNull(node.config.getOrElseNullable(SemanticsProperties.EditableText) { null }?.text))
    }
  }

  @Test
  fun `the settings view shows this machine's settings under their groups, with the values of its settings file`() {
    // Waits until the file's value exists, so that the view draws 700 and not a default.
    awaitValue { byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "editor.hoverTooltipDelayMs" } }
    inSettingsView { scene, _, _ ->
      val nodes = scene.nodes()
      val texts = nodes.flatMap { it.second }
      // the groups in the table of contents, the tab of this machine's settings
      assertTrue("Editor" in texts && "GLOBAL" in texts, texts.toString())
      // The value is expected as the very next text after the label in tree order.
      assertEquals("700", texts[texts.indexOf("Tooltip delay") + 1], texts.toString())
      // the list lies under the search field; a check box's label is in its row, beside the box
      val search = nodes.first { it.first.config.contains(SemanticsActions.SetText) }.first.boundsInRoot
      val title = nodes.first { "Theme and Appearance" in it.second }.first.boundsInRoot
      // The list title's top must be at or below the search field's bottom.
      assertTrue(title.top >= search.bottom, "$title over $search")
      val checkbox = nodes.first { "Show sticky lines" in it.second }
      // The first text of the row that holds Show sticky lines must start with "[".
      assertTrue(checkbox.second.first().startsWith("["), checkbox.second.toString())
      // a group's title is above its settings (the list's "Appearance", the editor's, right of the table of contents')
      val appearance = nodes.filter { it.second == listOf("Appearance") }.maxBy { it.first.boundsInRoot.left }.first.boundsInRoot
      assertTrue(appearance.bottom <= checkbox.first.boundsInRoot.top, "$appearance under ${checkbox.first.boundsInRoot}")
    }
  }

  @Test
  fun `the tab size field writes a size within its range into the settings file, and none out of it`() {
    inSettingsView { scene, _, _ ->
      val nodes = scene.nodes()
      // The field is the first node that accepts SetText at or after the Tab size label in tree
      // order.
      val field = nodes.drop(nodes.indexOfFirst { "Tab size" in it.second }).first { it.first.config.contains(SemanticsActions.SetText) }
      assertEquals(listOf("4"), field.second)
      // type sets the field's whole text at once through its SetText action.
      fun type(text: String) = field.first.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(text))
      type("0")
      // 0 is out of range. After half a second, the file must still have no editor.tabSize entry.
      delay(500)
      assertTrue("editor.tabSize" !in Files.readString(settingsFile))
      type("8")
      val text = awaitValue { Files.readString(settingsFile).takeIf { "editor.tabSize" in it } }
      // \b requires 8 to be the whole number, so that 80, for example, does not match.
      assertTrue(Regex("\"editor.tabSize\"\\s*:\\s*8\\b").containsMatchIn(text), text)
    }
  }

  @Test
  fun `a click on a boolean setting's checkbox writes its other value into the settings file, a second click the first again`() {
    inSettingsView { scene, _, _ ->
      val nodes = scene.nodes()
      val label = nodes.indexOfFirst { "Enable soft wraps" in it.second }
      // The check box is the last clickable node up to and including the label, that is, the
      // nearest one at or before it in tree order.
      val checkbox = nodes.take(label + 1).last { it.first.config.contains(SemanticsActions.OnClick) }.first
      fun clickAndAwait(value: Boolean) {
        checkbox.config[SemanticsActions.OnClick].action!!.invoke()
        awaitValue { Files.readString(settingsFile).takeIf { Regex("\"editor.softWrapEnabled\"\\s*:\\s*$value").containsMatchIn(it) } }
      }
      // The first click must write true, so the test expects soft wraps to be off before it; the
      // second click must write false again.
      clickAndAwait(true)
      clickAndAwait(false)
    }
  }

  @Test
  fun `a search in the settings view keeps the settings whose name or alias matches it, and every setting of a group whose name does`() {
    inSettingsView { scene, redraw, _ ->
      // the search field comes first
      val search = scene.nodes().first { it.first.config.contains(SemanticsActions.SetText) }.first
      // Each query replaces the field's text. The scene is redrawn before its texts are read,
      // because the action alone does not render it.
      fun texts(query: String): List<String> {
        search.config[SemanticsActions.SetText].action!!.invoke(AnnotatedString(query))
        redraw()
        return scene.nodes().flatMap { it.second }
      }
      // "delay" must keep Tooltip delay and drop the settings whose names lack the word.
      val delay = texts("delay")
      assertTrue("Tooltip delay" in delay && "Tab size" !in delay && "Show changes in the gutter" !in delay, delay.toString())
      // a setting by one of its aliases
      assertTrue("Enable soft wraps" in texts("Word wraps"))
      // the group by its name, with its settings whose names do not hold the query
      val statusBar = texts("Status bar")
      assertTrue("Show navigation breadcrumbs" in statusBar && "Tooltip delay" !in statusBar, statusBar.toString())
    }
  }

  @Test
  fun `a choice picked in a setting's drop-down is written into the settings file`() {
    inSettingsView { scene, _, _ ->
      fun click(node: SemanticsNode) = node.config[SemanticsActions.OnClick].action!!.invoke()
      // choices lists the clickable nodes from the Caret shape label onward. The first of them is
      // the drop-down itself.
      fun choices() = scene.nodes().let { nodes -> nodes.drop(nodes.indexOfFirst { "Caret shape" in it.second }) }
        .filter { it.first.config.contains(SemanticsActions.OnClick) }
      // the drop-down shows the value in force, a click on it lists the choices
      click(choices().first().also { assertEquals(listOf("Vertical"), it.second) }.first)
      // Rendering after the click lays out the opened list, so choices then includes Block.
      scene.render()
      click(choices().first { it.second == listOf("Block") }.first)
      // The choice is written as the JSON string "Block".
      awaitValue { Files.readString(settingsFile).takeIf { Regex("\"editor.caretShape\"\\s*:\\s*\"Block\"").containsMatchIn(it) } }
    }
  }

  /** Performs the action [id] in a window of its own, as its shortcut or menu item does. */
  private fun performInNewWindow(id: ActionId): WindowEntity {
    // The window entity is created and marked initialized before the action runs in it.
    val window = change { createWindow().apply { initialized = true } }
    // The action manager gets a platform window of its own, with the entity passed through
    // FleetDataKeys.window, so the action opens its view in that window.
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(id))
    return window
  }

  @Test
  fun `the Settings action opens the settings view, which then goes to the setting it is asked for`() = runBlocking {
    val window = performInNewWindow(FleetActionIds.OpenSettings.id)
    val view = awaitValue { byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is SettingsTabEntity } }
    val tab = view.userEntity as SettingsTabEntity
    // A freshly opened tab holds an Empty command with 0.
    assertEquals(SettingsNavigationCommand.Empty(0), tab.navigationCommands.value)

    navigate(settingsViewType, SettingsNavigationTarget.LocationAndSettingsKey("editor.fontSize", SettingsLocation.LOCAL), ShowOpts(windowEntity = window))
    // Navigating to a key at LOCAL replaces that command with SettingsKeyInTab for the same
    // location and key, now with 1.
    assertEquals(SettingsNavigationCommand.SettingsKeyInTab(SettingsLocation.LOCAL, "editor.fontSize", 1), tab.navigationCommands.value)
  }
}
