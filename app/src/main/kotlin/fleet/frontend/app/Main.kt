// The start: boots the host stand-in (kernel and entity database, this machine serving the workspace), loads
// the plugin of each part in the build the way the host does and starts the workers they register, then opens
// the main window (Window.kt); closing it ends the program.
package fleet.frontend.app

import fleet.dock.api.RecentShips
import fleet.dock.api.ShipScope
import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.api.UserId
import fleet.common.workspace.openWorkspaceRoot
import fleet.common.workspace.reportDirectoryProject
import fleet.common.workspace.serveThisMachine
import fleet.frontend.ApplicationEntity
import fleet.frontend.WindowManagerKernelKey
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.user.initHostUser
import fleet.frontend.document.localDocumentApiExt
import fleet.kernel.change
import fleet.kernel.kernel
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.runBlocking
import noria.windowManagement.api.WindowManager
import kotlin.system.exitProcess
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope

/** The parts' plugins, in the order of the parts' dependencies; a part not in the build is skipped. */
val pluginClassNames: List<String> = listOf(
  "fleet.frontend.FrontendPlugin",
  "fleet.frontend.ui.FrontendUiPlugin",
  "fleet.frontend.lang.LangPlugin",
  "fleet.frontend.code.CodePlugin",
  "fleet.frontend.run.impl.RunPlugin",
  "fleet.frontend.debug.DebugPlugin",
  "fleet.frontend.filetree.FilesTreePlugin",
  "fleet.frontend.navigationBar.NavigationBarPlugin",
  "fleet.frontend.settings.entity.SettingsPlugin",
  "fleet.frontend.stickyLinesView.StickyLinesViewPlugin",
  // The host's language plugins (a stand-in of its JSON one).
  "fleet.language.json.JsonLanguagePlugin",
  // The host's shell script language plugin (a stand-in of its frontend side).
  "fleet.language.shell.ShellLanguagePlugin",
  // The host's smart mode plugin (a stand-in of its frontend side).
  "fleet.plugins.smartMode.frontend.SmartModePlugin",
  // The host's debugger plugin (a stand-in of its frontend side, for this machine's debugger of shell scripts).
  "fleet.plugins.debugger.frontend.DebuggerPlugin",
  // The host's plugin of inline completion (a stand-in that completes a line as an earlier line of its document goes on).
  "fleet.plugins.lineCompletion.frontend.LineCompletionPlugin",
  // The host's window management (a stand-in of its window actions).
  "noria.windowManagement.actions.WindowActionsPlugin",
)

/** Loads every plugin of the build through the kernel's plugin host; each load registers its contributions. */
fun loadPlugins(): List<PluginScope> {
  // The host's window manager, under the key where the program looks it up.
  kernel().meta[WindowManagerKernelKey] = WindowManager.instance
  // The launcher's part of the host: the workspaces it runs and remembers (none at first).
  PluginHost.provide(ShipScope() + RecentShips())
  return pluginClassNames.mapNotNull { name ->
    val pluginClass = try {
      Class.forName(name)
    } catch (_: ClassNotFoundException) {
      return@mapNotNull null
    }
    PluginHost.load(pluginClass.getDeclaredConstructor().newInstance() as Plugin<*>)
  }
}

/** The host id under which this machine serves the workspace's files and processes. */
val thisMachine: HostId = HostId("local")

/**
 * Boots the host stand-in as the host does: the user of this machine enters the database
 * (withRemoteKernelAndUser, with no workspace kernel to keep in step with); the application is this machine,
 * whose documents it reads and writes itself, and which serves the workspace, whose root is [workspaceFolder];
 * then the plugins load.
 */
fun boot(workspaceFolder: String = System.getProperty("user.dir")): List<PluginScope> = runBlocking {
  var loaded = emptyList<PluginScope>()
  withRemoteKernelAndUser(
    userId = UserId(UID.random()),
    clientId = ClientId(UID.random().id),
    userName = System.getProperty("user.name"),
    remoteKernel = object : RemoteKernel {},
    serialization = Serialization(),
    instructionSet = InstructionSet(),
  ) {
    change {
      new(ApplicationEntity::class) {
        hostId = thisMachine
        localServicesHostId = thisMachine
      }
      localDocumentApiExt()
      serveThisMachine(thisMachine)
      val root = openWorkspaceRoot(FileAddress(thisMachine, ProtocolPath.of(workspaceFolder, Os.local())))
      // The backend finds the root's project: this machine's serves a folder as a plain directory project.
      reportDirectoryProject(root.dirAddress)
      // The user of this machine hosts the workspace that it serves.
      initHostUser()
    }
    loaded = loadPlugins()
  }
  loaded
}

fun main() {
  val loaded = boot()
  println("Plugins loaded: ${loaded.joinToString { it.plugin::class.simpleName.toString() }}")
  openMainWindow()
  exitProcess(0)
}
