/*
 * Tests five goto panel tabs — Go to File, Find in Files, Go To, the switcher and Recent
 * Workspaces — through their providers rather than their drawing. withProvider writes a second
 * file, opens a window with notes.txt and that file navigated to as tabs, and performs the
 * trigger. It waits for the panel and creates the provider of the panel's last scope in a
 * one-frame composition. It then hands the tabs and the provider to the test and deletes the
 * window when the test ends. withPanel wraps withProvider to give the test a function from a query
 * to the items of the provider's first result.
 */
package fleet.frontend.app

import androidx.compose.ui.ImageComposeScene
import fleet.api.FileAddress
import fleet.api.FileDescriptor
import fleet.api.name
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.dock.api.RecentShipInfo
import fleet.dock.api.RecentShips
import fleet.dock.api.ShipId
import fleet.dock.api.ShipState
import fleet.common.fs.fsService
import fleet.common.fs.move
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.symbols.GotoEverywhereResult
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.addTab
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.dialogs
import fleet.frontend.layout.window
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.NavigationParameters
import fleet.frontend.navigation.RecentNavigationKey
import fleet.frontend.navigation.appendRecentNavigation
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.recentNavigationKey
import fleet.frontend.ui.gotoPanel.FindInPathResults
import fleet.frontend.ui.gotoPanel.GotoFileItem
import fleet.frontend.ui.gotoPanel.GotoMatcher
import fleet.frontend.ui.gotoPanel.GotoPanel
import fleet.frontend.ui.gotoPanel.GotoProvider
import fleet.frontend.ui.gotoPanel.GotoProviderWithListResult
import fleet.frontend.ui.gotoPanel.getRecentFiles
import fleet.frontend.ui.gotoPanel.results
import fleet.frontend.ui.workspaces.RecentWorkspaceItem
import fleet.kernel.change
import fleet.util.UID
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import noria.model.ActionContext
import noria.model.ActionId
import noria.model.FleetActionIds
import noria.model.Trigger
import noria.ui.NoriaContent
import noria.ui.composeContent
import noria.windowManagement.api.WindowManager
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals

class GotoPanelTest {
  /**
   * Resolves the name inside the workspace and addresses it on this machine in the local OS's path
   * form.
   */
  private fun address(name: String) =
    FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve(name).toString(), Os.local()))

  /**
   * Performs [trigger] in a window of its own where notes.txt and [second] were opened, as their shortcuts do;
   * the goto panel that the action shows makes its provider in a composition, as the panel does when it is drawn,
   * and [test] gets the provider's result for a query.
   */
  private fun <T> withPanel(
    trigger: Trigger,
    second: String,
    test: suspend (List<ViewEntity<*>>, suspend (String) -> List<T>) -> Unit,
  ) = withProvider(trigger, second) { tabs, provider ->
    @Suppress("UNCHECKED_CAST")
    test(tabs) { query -> ((provider as GotoProvider<GotoProviderWithListResult<T>>).results(query, emptyMap(), 100).first()).items }
  }

  /** As [withPanel], with the provider itself. */
  private fun withProvider(
    trigger: Trigger,
    second: String,
    test: suspend (List<ViewEntity<*>>, GotoProvider<*>) -> Unit,
  ) = runBlocking {
    Started.plugins
    Files.writeString(Started.workspace.resolve(second), "second file\n")
    val window = change { createWindow().apply { initialized = true } }
    try {
      val opts = ShowOpts(windowEntity = window)
      // navigate returns the view of each opened tab, and !! fails the test if either file doesn't
      // open.
      val tabs = listOf(navigate(address("notes.txt"), null, opts)!!, navigate(address(second), null, opts)!!)
      val context = ActionContext().put(FleetDataKeys.window, window)
      // The action's job is awaited before the poll for the panel among the window's dialogs.
      FleetActionManager(WindowManager.instance.createWindow()).performActionImpl(context, setOf(trigger)).second?.await()
      val panel = Started.awaitValue { window.dialogs.filterIsInstance<GotoPanel>().singleOrNull() }
      var provider: GotoProvider<*>? = null
      ImageComposeScene(200, 200) {
        // The provider is made in the last of the panel's scopes, with the panel's action context.
        NoriaContent { composeContent { provider = with(panel.scopes.last()) { createProvider(panel.actionContext!!) } } }
      }.apply { render(); close() }
      test(tabs, provider!!)
    }
    finally {
      deleteWindow(window)
    }
  }

  @Test
  fun `Go to File lists the files navigated to lately whose names match the query, the best match first`() =
    withPanel<GotoFileItem>(FleetActionIds.ShowGotoFilePanel.id, "goto-notes-b.txt") { tabs, results ->
      // The places navigated to lately, as the editor records them when it moves the caret there.
      change {
        tabs.forEach { tab ->
          val key = recentNavigationKey(tab) as RecentNavigationKey.Address
          // Each tab is recorded as a recent navigation, named by its file name, with an address
          // key and parameters that point at the file.
          appendRecentNavigation(this, key.fileAddress.name, null, key, NavigationParameters(FileDescriptor.Address(key.fileAddress)) {})
        }
      }
      val files = results("notes").filterIsInstance<GotoFileItem.FileItem>()
      // "notes" matches both recent files, and notes.txt is listed first as the closer match.
      assertEquals(listOf("notes.txt", "goto-notes-b.txt"), files.map { it.fileName })
      assertEquals(address("notes.txt"), files[0].fileAddress)
      // "gnb" matches only goto-notes-b.txt, by the starts of its words.
      assertEquals(listOf("goto-notes-b.txt"), results("gnb").map { (it as GotoFileItem.FileItem).fileName })
      // A file of the workspace named as typed comes before a recent one that the query matches less well.
      Files.writeString(Started.workspace.resolve("goto-b.txt"), "b\n")
      assertEquals("goto-b.txt", results("goto-b.txt").map { (it as GotoFileItem.FileItem).fileName }.first())
      Files.delete(Started.workspace.resolve("goto-b.txt"))
      // A recent file renamed since is listed by its new name; deleted, no longer listed.
      fsService(address("goto-notes-b.txt"))!!.move(address("goto-notes-b.txt").path, address("goto-notes-r.txt").path)
      // The rename goes through the file system service. The recent list catches up later, so the
      // test polls getRecentFiles until it shows only the new name.
      Started.awaitValue { runBlocking { getRecentFiles(GotoMatcher("gnr")) }.map { (it as GotoFileItem.FileItem).fileName }.takeIf { it == listOf("goto-notes-r.txt") } }
      Files.delete(Started.workspace.resolve("goto-notes-r.txt"))
      // After the renamed file is deleted, no recent or workspace file matches "gnr".
      assertEquals(emptyList(), results("gnr"))
      // A dot-file of the workspace is listed too.
      Files.writeString(Started.workspace.resolve(".goto-dotted"), "root = true\n")
      assertEquals(listOf(".goto-dotted"), results(".goto-dotted").map { (it as GotoFileItem.FileItem).fileName })
      // A query with a '/' matches the file's path in the workspace.
      Files.createDirectories(Started.workspace.resolve("goto-sub"))
      Files.writeString(Started.workspace.resolve("goto-sub/inner-notes.txt"), "nested\n")
      assertEquals(listOf("inner-notes.txt"), results("goto-sub/inn").map { (it as GotoFileItem.FileItem).fileName })
    }

  @Test
  fun `Find in Files finds the lines of the workspace's files that hold the query`() =
    withProvider(ActionId("fleet/find-in-path"), "find-e-tab.txt") { _, provider ->
      Files.writeString(Started.workspace.resolve("find-e.txt"), "first line\nthe Needle-in-files here\n")
      @Suppress("UNCHECKED_CAST")
      val found = (provider as GotoProvider<FindInPathResults>).results("needle-in-files", emptyMap(), 100).first().found
      // The query's lower-case "needle" finds the line holding "Needle", so the match ignores
      // case.
      assertEquals(listOf("the Needle-in-files here"), found.map { it.match.text })
      val file = (found[0].match.fileDescriptor as FileDescriptor.Address).fileAddress
      assertEquals(Started.workspace.resolve("find-e.txt").toString(), file.path.toString())
      // The line index is zero-based, so 1 is the second line. matchStartInLine 4 is where
      // "Needle" starts after "the ".
      assertEquals(1L, found[0].match.lineIndex)
      assertEquals(4, found[0].match.matchStartInLine)
    }

  @Test
  fun `Go To lists the workspace's files whose names match the query`() =
    withProvider(FleetActionIds.ShowGotoPanel.id, "all-e-tab.txt") { _, provider ->
      Files.writeString(Started.workspace.resolve("all-e-found.txt"), "found\n")
      @Suppress("UNCHECKED_CAST")
      val found = (provider as GotoProvider<GotoEverywhereResult>).results("all-e-fou", emptyMap(), 100).first().foundFiles
      // Only the file written here matches "all-e-fou", and it is deleted again once checked.
      assertEquals(listOf(Started.workspace.resolve("all-e-found.txt").toString()), found.map { it.fileAddress.path.toString() })
      Files.delete(Started.workspace.resolve("all-e-found.txt"))
    }

  @Test
  fun `the switcher lists the open tabs whose names match the query`() =
    withPanel<ViewEntity<*>>(ActionId("fleet/show-switcher"), "switch-c.txt") { tabs, results ->
      assertEquals(tabs.toSet(), results("").filter { it in tabs }.toSet())
      // "switch" matches switch-c.txt but not notes.txt.
      assertEquals(listOf(tabs[1]), results("switch"))
      // A tab of a side panel (the left panel's Search view, say) is not one of them.
      change { tabs[1].window()!!.leftPanel.active.addTab(this, tabs[0], ShowOpts()) }
      assertEquals(listOf(tabs[1]), results("").filter { it in tabs })
    }

  @Test
  fun `Recent Workspaces lists the other workspaces the launcher keeps, with files, the latest loaded first`() {
    // What the launcher remembers: the workers of the frontend turn it into recent workspaces.
    val recentShips = Started.plugins.first().coroutineContext[RecentShips]!!
    // Each call stores a persistent workspace under its ShipId, with a random workspace id and the
    // given last-loaded time.
    fun ship(name: String, loaded: Long, directories: Set<String>) = recentShips.update(ShipId(name)) {
      RecentShipInfo("workspace", ShipState(workspaceId = UID.random().toString(), name = name, directories = directories,
                                            lastLoadedTime = loaded, isPersistent = true))
    }
    ship("older", 1L, setOf("/work/older"))
    ship("newer", 2L, setOf("/work/newer"))
    ship("empty", 3L, emptySet())
    withPanel<RecentWorkspaceItem>(FleetActionIds.ShowRecentWorkspacesPanel.id, "recent-d.txt") { _, results ->
      val found = Started.awaitValue { runBlocking { results("") }.takeIf { it.size == 2 } }
      // "newer", loaded at 2, comes before "older", loaded at 1.
      assertEquals(listOf("newer", "older"), found.map { it.name })
      // An item's tooltip is its workspace's directory.
      assertEquals("/work/newer", found[0].tooltip)
    }
  }
}
