/*
 * Tests the new-file tab, which gets a name typed into its input and is then confirmed. A valid
 * name creates the file and puts an editor in the tab's place, while no name gives an empty
 * scratch editor and no file. A shared helper builds a fresh folder under the workspace's src
 * holding taken.txt, and opens the tab in a window of its own that is deleted in `finally`. It
 * hands each test the view, the folder and a wait for the tab that replaces the view. The tests
 * drive the name input handler and the confirm action directly instead of sending UI events.
 */
package fleet.frontend.app

import com.jetbrains.rhizomedb.exists
import fleet.api.FileAddress
import fleet.api.Os
import fleet.api.ProtocolPath
import fleet.common.document.scratch
import fleet.frontend.editor.EditorLayoutEntity
import fleet.frontend.editor.NewFileTabEntity
import fleet.frontend.editor.NewFileViewLocation
import fleet.frontend.editor.NewFileViewTypeId
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.createWindow
import fleet.frontend.layout.deleteWindow
import fleet.frontend.layout.tabGroup
import fleet.frontend.layout.tabs
import fleet.frontend.navigation.ViewEntity
import fleet.frontend.navigation.navigate
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.editor.FileNameConfirmAction
import fleet.frontend.ui.editor.FileNameTextInputHandler
import fleet.frontend.util.ValidationError
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import kotlinx.coroutines.runBlocking
import noria.SimpleStateCell
import noria.model.ActionContext
import noria.ui.events.HandlerScopeImpl
import java.nio.file.Files
import java.nio.file.Path
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertFalse
import kotlin.test.assertNotNull
import kotlin.test.assertNull
import kotlin.test.assertTrue

class NewFileTabTest {
  /**
   * A getter, so the plugin scope is looked up each time it is used, after `Started.plugins` has
   * run.
   */
  private val uiScope get() = findPluginScope(FrontendUiPlugin)

  /**
   * A new-file tab for a new folder (in the workspace's src) that holds taken.txt, opened in a window of its own
   * (deleted at the end, so that no other test finds it); [test] gets the tab's view, its folder, and a wait for the
   * tab that takes its place.
   */
  private fun withNewFileTab(folderName: String, test: (ViewEntity<NewFileViewLocation>, Path, () -> ViewEntity<*>) -> Unit) {
    Started.plugins
    // `Files.createDirectory` throws if the folder already exists, so each test passes its own
    // folder name.
    val folder = Files.createDirectory(Started.workspace.resolve("src").resolve(folderName))
    Files.writeString(folder.resolve("taken.txt"), "")
    val window = change { createWindow().apply { initialized = true } }
    try {
      val directory = FileAddress(thisMachine, ProtocolPath.of(folder.toString(), Os.local()))
      val view = runBlocking {
        // The set of taken names tells the tab which names to refuse; here it matches the file
        // written just above.
        navigate(NewFileViewTypeId, NewFileViewLocation.New(directory, setOf("taken.txt")), ShowOpts(windowEntity = window))
      }
      // The group is captured now because the view itself goes away on confirm, and the
      // replacement is then found through the group.
      val group = view.tabGroup!!
      // The wait ends once the group holds exactly one tab and that tab is not the original view.
      test(view, folder) { Started.awaitValue { group.tabs.singleOrNull()?.takeIf { it != view } } as ViewEntity<*> }
    }
    finally {
      runBlocking { deleteWindow(window) }
    }
  }

  @Test
  fun `a new-file tab refuses a name taken in its folder and, named anew, creates the file and becomes its editor`() =
    withNewFileTab("new-file") { view, folder, replacement ->
      val tab = view.userEntity as NewFileTabEntity
      // A new-file tab starts with an empty document.
      assertEquals("", tab.editor.document.text.toString())

      // What the tab's name input does as the user types, then when it loses focus.
      val error = SimpleStateCell<ValidationError?>(null)
      val typed = FileNameTextInputHandler(uiScope, error, tab)
      for (name in listOf("taken.txt", "created.txt")) {
        typed(HandlerScopeImpl(ActionContext()), name)
        // taken.txt is in the folder's taken set, so it must yield an error; created.txt is free,
        // so the error is cleared.
        if (name == "taken.txt") assertNotNull(error.value) else assertNull(error.value)
        // Waits until the tab's name has caught up with the typed one, so that confirming acts on
        // created.txt.
        Started.awaitValue { tab.fileName.takeIf { it == name } }
      }
      // Confirming with a free name creates the file and replaces the view with that file's
      // editor.
      FileNameConfirmAction(tab, uiScope, view, error)()

      val editor = replacement()
      assertFalse(view.exists())
      assertTrue(Files.exists(folder.resolve("created.txt")))
      assertEquals("created.txt", editor.headerDescriptor.provider().displayName)
      // The file was created empty, so its editor's document is empty too.
      assertEquals("", (editor.userEntity as EditorLayoutEntity).document.text.toString())
    }

  @Test
  fun `a new-file tab left without a name becomes an empty scratch editor and creates no file`() =
    withNewFileTab("new-scratch") { view, folder, replacement ->
      FileNameConfirmAction(view.userEntity as NewFileTabEntity, uiScope, view, SimpleStateCell(null))()

      val scratch = replacement()
      assertFalse(view.exists())
      assertNotNull((scratch.userEntity as EditorLayoutEntity).document.scratch)
      // The folder still holds only taken.txt, which shows that no file was created for the
      // scratch editor.
      assertEquals(listOf("taken.txt"), Files.list(folder).map { it.fileName.toString() }.toList())
    }
}
