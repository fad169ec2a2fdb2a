package fleet.frontend.settings.entity

import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.settings.FileSettingsPropertyEntity
import fleet.common.settings.SettingsFileLocation
import fleet.common.settings.SettingsLocation
import fleet.common.settings.SharedSettingsFile
import fleet.common.settings.changeLocal
import fleet.common.settings.topLevelSettingsFileProtocolPath
import fleet.frontend.ApplicationEntity
import fleet.frontend.FrontendPlugin
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.document.localDocumentApiExt
import fleet.frontend.editor.actions.trimTrailingSpacesOnSave
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.window
import fleet.frontend.navigation.SettingsNavigationTarget
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.createDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.settingsViewType
import fleet.frontend.notifications.NotificationEntity
import fleet.frontend.settings.allSettings
import fleet.frontend.settings.notification.SettingsCategory
import fleet.frontend.ui.FrontendUiPlugin
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.shared
import fleet.schema.common.ObjectSchema
import fleet.schema.common.schemaRootFor
import fleet.schema.frontend.documentation.SchemaDocumentationPath
import fleet.schema.frontend.schemaDocumentationProviders
import kotlinx.coroutines.delay
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlinx.serialization.json.JsonPrimitive
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull
import kotlin.test.assertTrue

/**
 * This machine's settings file lies under the user's home, here a folder of the test's own; it holds
 * `{"editor.fontSize": 15}` when the plugins load.
 */
class SettingsPluginTest {
  private val settingsFile = Path.of(topLevelSettingsFileProtocolPath().toString())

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

  init {
    if (byEntityType(ApplicationEntity::class).isEmpty()) {
      System.setProperty("user.home", Files.createTempDirectory("home").toString())
      val file = Path.of(topLevelSettingsFileProtocolPath().toString())
      Files.createDirectories(file.parent)
      Files.writeString(file, "{\n  \"editor.fontSize\": 15\n}\n")
      change {
        new(ApplicationEntity::class) {
          hostId = HostId("local")
          localServicesHostId = HostId("local")
        }
        localDocumentApiExt()
      }
    }
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    PluginHost.load(SettingsPlugin())
  }

  @Test
  fun `the values of this machine's settings file become settings of its file`() {
    val property = awaitValue { byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "editor.fontSize" } }
    assertEquals(JsonPrimitive(15), property.value)
    assertEquals(SettingsFileLocation.Local, property.fileEntity.location)
  }

  @Test
  fun `a settings document that is not a JSON object is reported and its file keeps its last values`() {
    val file = awaitValue { SharedSettingsFile.all().firstOrNull { it.location == SettingsFileLocation.Local } }
    awaitValue { byEntityType(FileSettingsPropertyEntity::class).firstOrNull { it.key == "editor.fontSize" } }
    change { file.document = shared { createDocument(Text.makeText("{ \"editor.fontSize\": "), writable = true) } }
    val notification = awaitValue { byEntityType(NotificationEntity::class).firstOrNull { it.category == SettingsCategory.id } }
    assertEquals("Settings error", notification.title)
    assertEquals(JsonPrimitive(15), byEntityType(FileSettingsPropertyEntity::class).single { it.key == "editor.fontSize" }.value)
  }

  @Test
  fun `changing a setting of this machine writes it into its settings file`() = runBlocking {
    changeLocal(trimTrailingSpacesOnSave, false)
    val text = awaitValue { Files.readString(settingsFile).takeIf { "trimTrailingSpacesOnSave" in it } }
    assertTrue(Regex("\"editor.trimTrailingSpacesOnSave\"\\s*:\\s*false").containsMatchIn(text), text)
    assertTrue("\"editor.fontSize\"" in text, text)
  }

  @Test
  fun `the settings file gets the schema of the settings of its locations and their documentation, other files none`() {
    val address = FileAddress(HostId("local"), topLevelSettingsFileProtocolPath())
    val schema = schemaRootFor(address) as ObjectSchema
    val expected = allSettings().filter { it.schema != null && it.locations.any { l -> l in setOf(SettingsLocation.LOCAL, SettingsLocation.HOST) } }
    assertTrue(expected.isNotEmpty())
    assertEquals(expected.map { it.key }.toSet(), schema.properties.map { it.key }.toSet())
    assertEquals(listOf(SchemaDocumentationPath.root("editor.fontSize")),
                 schemaDocumentationProviders(address).single().collectDocumentationPaths("editor.fontSize", null))

    val other = FileAddress(HostId("local"), ProtocolPath.of(settingsFile.resolveSibling("other.json").toString(), Os.local()))
    assertNull(schemaRootFor(other))
    assertTrue(schemaDocumentationProviders(other).isEmpty())
  }

  /** Performs the action [id] in a window of its own, as its shortcut or menu item does. */
  private fun performInNewWindow(id: ActionId): WindowEntity {
    val window = change { createWindow().apply { initialized = true } }
    FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(ActionContext().put(FleetDataKeys.window, window), setOf(id))
    return window
  }

  @Test
  fun `the Settings action opens the settings view, which then goes to the setting it is asked for`() = runBlocking {
    val window = performInNewWindow(FleetActionIds.OpenSettings.id)
    val view = awaitValue { byEntityType(ViewEntity::class).firstOrNull { it.window() == window && it.userEntity is SettingsTabEntity } }
    val tab = view.userEntity as SettingsTabEntity
    assertEquals(SettingsNavigationCommand.Empty(0), tab.navigationCommands.value)

    navigate(settingsViewType, SettingsNavigationTarget.LocationAndSettingsKey("editor.fontSize", SettingsLocation.LOCAL), ShowOpts(windowEntity = window))
    assertEquals(SettingsNavigationCommand.SettingsKeyInTab(SettingsLocation.LOCAL, "editor.fontSize", 1), tab.navigationCommands.value)
  }
}
