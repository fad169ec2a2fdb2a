/*
 * Tests two parts of the files tree held in the database. First, a fake root lists the workspace
 * folders as its children, sorted by name, even while their host is not connected. Second, a
 * directory created without a parent has no key.
 */
package fleet.frontend.filetree

import fleet.api.FileAddress
import fleet.api.HostId
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.workspace.openWorkspaceRoot
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.NewFsDirectoryInit
import fleet.frontend.filetree.fsentry.internal.NewFsDirectoryNoOpInit
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.Plugin
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.PluginScope
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertNull

class FakeRootWorkspaceTreeItemTest {
  private class NoContributions : Plugin<Unit> {
    override val key: Plugin.Key<Unit> get() = Companion
    companion object : Plugin.Key<Unit>
    override fun ContributionScope.load(pluginScope: PluginScope) {}
  }

  @Test
  fun `the workspace's folders are the tree's top rows, by name, also before their file system has read them`() {
    // A plugin with no contributions gives a bare scope for the tree item.
    val scope = PluginHost.load(NoContributions())
    // No machine serves this host, so the folders stay unread.
    val host = HostId("not-connected")
    val roots = change {
      // Folders are opened b before a, so the check below proves sorting rather than insertion
      // order.
      listOf("b-folder", "a-folder").map { openWorkspaceRoot(FileAddress(host, ProtocolPath.of("/work/$it", Os.Linux))) }
    }
    val tab = change { new(WorkspaceTreeTabEntity::class) }
    // Only the children's names are compared: a-folder, then b-folder.
    assertEquals(listOf("a-folder", "b-folder"), FakeRootWorkspaceTreeItem(roots.toSet(), tab, scope).children.map { it.name })
  }

  @Test
  fun `a new directory without a parent is set up, with no key`() {
    // Made with the name top, a null parent and the no-op init; the key is never given.
    val dir = change { new(FSDirectory::class, NewFsDirectoryInit("top", null, true, false, NewFsDirectoryNoOpInit)) }
    assertEquals("top", dir.name)
    assertNull(dir.key)
  }
}
