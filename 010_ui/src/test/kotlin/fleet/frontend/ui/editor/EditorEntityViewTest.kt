/*
 * Checks that an editor entity's editor model, mutated through its own API, edits the entity's
 * shared document at every caret. It also checks that the carets move past the inserted text.
 */
package fleet.frontend.ui.editor

import andel.editor.CaretPosition
import andel.editor.insertAtAllCarets
import andel.text.Text
import fleet.api.UserId
import fleet.frontend.FrontendPlugin
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.user.currentUserOrNull
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.shared
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class EditorEntityViewTest {
  /** Edits are made by a user: the user of this machine enters the database (once) as the start's boot makes it. */
  @Test
  fun `typing through the model an editor entity's view gives its editor edits the entity's document at its carets`() = runBlocking {
    if (currentUserOrNull() == null) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    PluginHost.load(FrontendPlugin())
    PluginHost.load(FrontendUiPlugin())
    val editor = change {
      // In "one two", caret 3 sits after "one" and caret 7 sits at the end, after "two".
      createEditor(shared { createDocument(Text.makeText("one two"), writable = true) }, listOf(CaretPosition(3), CaretPosition(7)))
    }
    val model = editor.editorModel(findPluginScope(FrontendUiPlugin), oneLine = false)
    // join waits for the mutation to finish before the text is read.
    model.mutate { insertAtAllCarets("!") }.join()
    assertEquals("one! two!", editor.document.text.toString())
    // The model's editor must agree with the entity's document, so the edit reached the database
    // and not only the model.
    assertEquals("one! two!", model.editor.document.text.toString())
    // The insert at 3 moves that caret to 4. The later caret shifts by the earlier insert and its
    // own, so 7 + 1 + 1 = 9.
    assertEquals(listOf(4L, 9L), model.editor.multiCaret.carets.map { it.offset })
  }
}
