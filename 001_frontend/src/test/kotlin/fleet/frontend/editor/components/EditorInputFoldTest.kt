/*
 * Checks that a fold whose data points to an input entity disappears from the editor's markup once
 * that entity is deleted.
 */
package fleet.frontend.editor.components

import andel.editor.CaretPosition
import andel.intervals.Interval
import andel.text.Text
import com.jetbrains.rhizomedb.byEntityType
import fleet.api.UserId
import fleet.frontend.FrontendPlugin
import fleet.frontend.core.withRemoteKernelAndUser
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
import kotlinx.coroutines.runBlocking
import kotlin.test.Test
import kotlin.test.assertEquals

class EditorInputFoldTest {
  @Test
  fun `an input folded into the editor's text unfolds when the entity that holds it goes`() = runBlocking {
    // The start's user, whom editors belong to.
    if (byEntityType(CurrentUserEntity::class).isEmpty()) {
      withRemoteKernelAndUser(UserId(UID.random()), ClientId(UID.random().id), "user", object : RemoteKernel {},
                              serialization = Serialization(), instructionSet = InstructionSet()) {}
    }
    PluginHost.load(FrontendPlugin())
    val editor = change { createEditor(shared { createDocument(Text.makeText("val name = old"), writable = true) }, listOf(CaretPosition(0))) }
    val input = change {
      // The fold covers offsets 11 to 14 of "val name = old", which is the word "old". The same id
      // 41 goes into the interval, the fold data and the entity's foldId.
      val fold = Interval(41L, 11, 14, false, false, EntityBasedInputFold(41L, new(EditorInputFoldEntity::class) { this.editor = editor; foldId = 41L }))
      editor.layout!!.toggleFolds(listOf(fold), emptyList())
      fold.data.entity
    }
    // This is a lambda, so each call reads the folds as they are at that moment.
    val folded = { editor.layout!!.editorMarkup.folds.asIterable().map { it.from to it.to } }
    assertEquals(listOf(11L to 14L), folded())
    // Only the entity is deleted and the fold is never toggled off, so the empty result comes from
    // the deletion.
    change { delete(input) }
    assertEquals(emptyList(), folded())
  }
}
