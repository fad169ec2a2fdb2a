/*
 * Checks that a pending removeRenameFold deletes its RenameInputFoldEntity once the fold is taken
 * out of the editor's layout.
 */
package fleet.frontend.code.rename

import andel.editor.CaretPosition
import andel.intervals.Interval
import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.UserId
import fleet.frontend.FrontendPlugin
import fleet.frontend.core.withRemoteKernelAndUser
import fleet.frontend.editor.components.EntityBasedInputFold
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.layout
import fleet.frontend.navigation.createDocument
import fleet.frontend.user.CurrentUserEntity
import fleet.kernel.change
import fleet.kernel.plugins.PluginHost
import fleet.kernel.rebase.InstructionSet
import fleet.kernel.rebase.RemoteKernel
import fleet.kernel.shared
import fleet.rpc.client.ClientId
import fleet.rpc.core.Serialization
import fleet.util.UID
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import kotlin.test.Test
import kotlin.test.assertFalse

class RemoveRenameFoldTest {
  @Test
  fun `a rename fold's entity goes once its fold is gone from the editor`() = runBlocking {
    // The remote kernel and user are set up only when no CurrentUserEntity exists yet.
    if (byEntityType(CurrentUserEntity::class).isEmpty()) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    PluginHost.load(FrontendPlugin())
    val editor = change { createEditor(shared { createDocument(Text.makeText("val name = old"), writable = true) }, listOf(CaretPosition(0))) }
    val fold = change {
      val entity = new(RenameInputFoldEntity::class) { this.editor = editor; foldId = 42L }
      // Fold 42 covers offsets 11..14, the word "old" in "val name = old", and
      // EntityBasedInputFold ties it to the entity.
      editor.layout!!.toggleFolds(listOf(Interval(42L, 11, 14, false, false, EntityBasedInputFold(42L, entity))), emptyList())
      entity
    }
    val removal = launch { fold.removeRenameFold() }
    // Removing fold 42 from the layout's markup is what the launched removal waits for.
    change { editor.layout!!.let { it.toggleFolds(emptyList(), listOf(it.editorMarkup.folds.findById(42L)!!)) } }
    // The 5-second timeout makes a removal that never finishes fail the test instead of hanging
    // it.
    withTimeout(5000) { removal.join() }
    assertFalse(fold.exists())
  }
}
