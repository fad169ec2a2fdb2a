/*
 * Checks the shared start in two ways. It must load one plugin for each listed class present in
 * this build, in the list's order, and each plugin's layer must be a registered layer entity. Its
 * file-system workers must also list the workspace root's entries.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.filetree.fsentry.internal.FSDirectory
import fleet.frontend.filetree.fsentry.internal.children
import fleet.frontend.filetree.fsentry.internal.fileAddress
import fleet.kernel.plugins.PluginLayerEntity
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

class StartTest {
  @Test
  fun `the start loads the plugin of every part in the build through the plugin host`() {
    // Only names that Class.forName resolves are expected, so a class absent from this build is
    // not looked for.
    val inBuild = pluginClassNames.filter { runCatching { Class.forName(it) }.isSuccess }
    assertEquals(inBuild, Started.plugins.map { it.plugin::class.qualifiedName })
    val layers = byEntityType(PluginLayerEntity::class)
    assertTrue(Started.plugins.all { it.layer in layers })
  }

  @Test
  fun `the file-system workers list the workspace root's files from this machine`() {
    // Requires children as well as the matching path, so a root entity that is not yet listed does
    // not pass to the check below.
    val root = Started.await(FSDirectory::class) {
      it.fileAddress().path.toString() == Started.workspace.toString() && it.children.isNotEmpty()
    }
    // Other tests of this start add files of their own to the workspace.
    assertTrue(root.children.map { it.name }.containsAll(listOf("notes.txt", "src")))
  }
}
