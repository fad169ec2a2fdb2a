package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.SourcePosition
import fleet.common.code.documentation.DocumentationService
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.documentation.DocumentationPopupEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.shared
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/** The documentation service of the workspace: it documents the offset it is asked about. */
private class OffsetDocumentation(eid: EID) : DocumentationService by DocumentationService.construct(eid) {
  override suspend fun getDocumentation(position: SourcePosition): String = "<b>offset ${position.offset}</b>"

  companion object : EntityType<OffsetDocumentation>(OffsetDocumentation::class, ::OffsetDocumentation)
}

class DocumentationTest {
  @Test
  fun `show documentation opens a popup with what the document's documentation service says of the caret's place`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("println(1)"), writable = true) }
      val service = new(OffsetDocumentation) {}
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      createEditor(document, listOf(CaretPosition(3)))
    }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.ShowDocumentation))
    val popup = Started.await(DocumentationPopupEntity::class) { it.editor == editor }
    assertEquals("<b>offset 3</b>", popup.content)
  }
}
