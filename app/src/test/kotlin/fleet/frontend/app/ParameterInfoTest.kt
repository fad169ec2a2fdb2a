/*
 * Tests that Show Parameter Info opens a popup for the editor's caret and fills it from the
 * parameter info service of the editor's document. Each test creates a document and an editor
 * inside `change`, runs the action through `FleetActionManager`, and then waits with
 * `Started.await` for the `ParameterInfoEntity` bound to that editor. One test registers
 * `MaxParameterInfo` for the document through a `DocumentServiceInfoEntity`. One registers no
 * service and checks the fallback popup. One opens a workspace shell script and checks the
 * parameters reported for a call.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.exists
import fleet.api.SourcePosition
import fleet.common.code.parameter.ParameterInfoService
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.parameter.ParameterInfoEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import fleet.protocol.code.parameterInfo.ParameterInfoResult
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The workspace's parameter info: inside the call's parentheses, the signature of `max`. */
private class MaxParameterInfo(eid: EID) : ParameterInfoService by ParameterInfoService.construct(eid) {
  /**
   * Returns the single `max` signature only past offset 3, which in `max(1, 2)` means after the
   * `(`; at offsets 0 to 3 it returns an empty list.
   */
  private fun info(position: SourcePosition) =
    if (position.offset > 3) listOf(ParameterInfoResult("a: Int, b: Int", isApplicable = true)) else emptyList()

  /**
   * The first query and the follow-up query both go through `info`, so the answer depends only on
   * the current position.
   */
  override suspend fun getParameterInfo(position: SourcePosition): List<ParameterInfoResult> = info(position)

  /**
   * `originalPosition` is ignored, so the result is the same as a fresh query at `position`.
   */
  override suspend fun getUpdatedParameterInfo(position: SourcePosition, originalPosition: SourcePosition): List<ParameterInfoResult> =
    info(position)

  /**
   * Gives `new(MaxParameterInfo) {}` an entity type that builds the instance from its EID.
   */
  companion object : EntityType<MaxParameterInfo>(MaxParameterInfo::class, ::MaxParameterInfo)
}

class ParameterInfoTest {
  @Test
  fun `show parameter info opens a popup with what the document's parameter info service says of the caret's call`() {
    Started.plugins
    val editor = change {
      // The document is created in the shared part of the change, next to the entity that links it
      // to its services.
      val document = shared { createDocument(Text.makeText("max(1, 2)"), writable = true) }
      // Registers `MaxParameterInfo` as the document's service, so the action can find it.
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(MaxParameterInfo) {})
      }
      // Caret 5 sits just after the `1` in `max(1, 2)`, and 5 > 3, so `info` returns the
      // signature.
      createEditor(document, listOf(CaretPosition(5)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowParameterInfo))
    // Waits for the popup of this editor only, because other tests can leave their own popups in
    // the database.
    val popup = Started.await(ParameterInfoEntity::class) { it.editor == editor }
    assertEquals(listOf("a: Int, b: Int"), popup.infos.map { it.text })
  }

  @Test
  fun `with no parameter info service, show parameter info keeps its not available popup open`() {
    Started.plugins
    // No `DocumentServiceInfoEntity` is created here, so the document has no parameter info
    // service at all.
    val editor = change { createEditor(shared { createDocument(Text.makeText("max(1, 2)"), writable = true) }, listOf(CaretPosition(5))) }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowParameterInfo))
    val popup = Started.await(ParameterInfoEntity::class) { it.editor == editor }
    assertEquals(listOf("Parameter info is not available"), popup.infos.map { it.text })
    // After half a second the popup must still exist, so the not-available message is not
    // dismissed straight away.
    Thread.sleep(500)
    assertTrue(popup.exists())
  }

  @Test
  fun `parameter info in a call of a shell script's function gives the positional parameters its body reads`() {
    Started.plugins
    val text = "greet() {\n  echo \"\$1 \${2}\"\n}\ngreet you \n"
    val document = openWorkspaceFile("call.sh", text)
    // Waits until the workspace has linked services to the opened file; without this, the action
    // could run before any parameter info service is registered.
    Started.await(DocumentServiceInfoEntity::class) { it.documentEntity == document }
    // `text.length - 1` puts the caret before the final newline, right after `greet you `.
    val editor = change { createEditor(document, listOf(CaretPosition(text.length - 1L))) }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowParameterInfo))
    val info = Started.await(ParameterInfoEntity::class) { it.editor == editor }.infos.single()
    assertEquals("\$1 \$2", info.text)
    // In `$1 $2`, the range 3 to 5 is `$2`, which is the parameter at the caret following the
    // first argument `you `.
    assertEquals(TextRange(3, 5), info.highlightingRange)
  }
}
