/*
 * Checks that the show-expression-type action shows the types the element info service sends for
 * the caret. A document reading `1 + 2` is bound to a SumTypes service whose stub answers with
 * Long for the whole sum and Int for the literal `1`. An editor is then made with its caret at
 * offset 0. Performing the action makes a popup entity for that editor. The test waits for the
 * popup to be complete and checks it presents Long, then repeats the action and waits for the same
 * popup's cursor to present Int.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.elementInfo.ElementInfoService
import fleet.frontend.code.elementInfo.ElementInfoServiceClientStub
import fleet.frontend.code.elementInfo.ExpressionTypePopupEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import fleet.protocol.code.elementInfo.ExpressionTypeInfo
import kotlinx.coroutines.flow.flowOf
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's element info: in `1 + 2`, the literal `1` is an Int and the sum a Long. */
private class SumTypes(override val eid: EID) : ElementInfoService by ElementInfoServiceClientStub({ _, _ ->
  flowOf(ExpressionTypeInfo(TextRange(0, 5), "Long"), ExpressionTypeInfo(TextRange(0, 1), "Int"))
}) {
  // `new(SumTypes)` makes the service's entity through this companion, which builds each instance
  // from its EID with the constructor reference.
  companion object : EntityType<SumTypes>(SumTypes::class, ::SumTypes)
}

class ExpressionTypeTest {
  @Test
  fun `show expression type shows the type the element info service sends first, and showing it again moves on by size`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("1 + 2"), writable = true) }
      // Binds the service entity to this document, so the action can reach the stub when it asks
      // for element info on this document.
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(SumTypes) {})
      }
      // Offset 0 lies inside both ranges the stub sends, TextRange(0, 5) and TextRange(0, 1), so
      // both types apply at the caret.
      createEditor(document, listOf(CaretPosition(0)))
    }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    val context = ActionContext().put(FleetDataKeys.editorEntity, editor)
    actions.performActionImpl(context, setOf(CommonTrigger.ShowExpressionType))
    // The popup shows up only after the action call returns, so the test waits for this editor's
    // popup flagged complete instead of reading it at once.
    val popup = Started.await(ExpressionTypePopupEntity::class) { it.editor == editor && it.complete }
    assertEquals("Long", popup.cursor?.presentation)
    actions.performActionImpl(context, setOf(CommonTrigger.ShowExpressionType))
    // The same popup entity is polled, and the first presentation other than Long counts, so the
    // check waits for the second action to move the popup's cursor.
    assertEquals("Int", Started.awaitValue { popup.cursor?.presentation?.takeIf { it != "Long" } })
  }
}
