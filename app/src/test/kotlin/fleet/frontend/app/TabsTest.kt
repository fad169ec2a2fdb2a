/*
 * Checks tab bookkeeping without drawing anything. Two files opened in a fresh window become one
 * group's tabs in opening order, the last one opened is active, and their titles and document text
 * match the files. Opening a file again returns its existing view and activates it without adding
 * a tab. Closing a tab removes it from the group and deletes its view entity.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.closeTab
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.kernel.change
import kotlinx.coroutines.runBlocking
import java.nio.file.Files
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse

class TabsTest {
  /**
   * Resolves name against the shared workspace folder, as a local path on this machine.
   */
  private fun address(name: String) =
    FileAddress(thisMachine, ProtocolPath.of(Started.workspace.resolve(name).toString(), Os.local()))

  /**
   * The files open as the files tree opens a file, in a window of their own (deleted at the end, so that no other
   * test finds it).
   */
  @Test
  fun `files open in tabs of the main tab group, opening one again switches to its tab, closing a tab removes it`() = runBlocking {
    Started.plugins
    // Uses a name distinct from the files other tests write into the shared src folder.
    Files.writeString(Started.workspace.resolve("src/tabs-b.txt"), "second file\n")
    val window = change { createWindow().apply { initialized = true } }
    try {
      val opts = ShowOpts(windowEntity = window)
      val notes = navigate(address("notes.txt"), null, opts)!!
      val second = navigate(address("src/tabs-b.txt"), null, opts)!!
      val group = notes.tabGroup!!
      assertEquals(listOf<Any>(notes, second), group.tabs)
      assertEquals(second, group.active)
      assertEquals(listOf("notes.txt", "tabs-b.txt"), group.tabs.map { (it as ViewEntity<*>).headerDescriptor.provider().displayName })
      assertEquals("first line\n", (notes.userEntity as EditorLayoutEntity).document.text.toString())

      // The second navigation to notes.txt must return the same view entity, not a new one.
      assertEquals(notes, navigate(address("notes.txt"), null, opts))
      assertEquals(notes, group.active)
      assertEquals(2, group.tabs.size)

      closeTab(notes)
      assertEquals(listOf<Any>(second), group.tabs)
      assertFalse(notes.exists())
    }
    finally {
      deleteWindow(window)
    }
  }
}
