package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import andel.text.TextRange
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.lookup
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

/** The parameter info service of the workspace: every call there takes two ints, the first one current. */
private class TwoInts(eid: EID) : ParameterInfoService by ParameterInfoService.construct(eid) {
  override suspend fun getParameterInfo(position: SourcePosition): List<ParameterInfoResult> =
    listOf(ParameterInfoResult("a: Int, b: Int", TextRange(0, 6), isApplicable = true))

  companion object : EntityType<TwoInts>(TwoInts::class, ::TwoInts)
}

class ParameterInfoTest {
  @Test
  fun `show parameter info shows the service's parameters of the call at the caret, and cancel closes them`() {
    Started.plugins
    val editor = change {
      val document = shared { createDocument(Text.makeText("max(1, 2)"), writable = true) }
      val service = new(TwoInts) {}
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(service)
      }
      createEditor(document, listOf(CaretPosition(4)))
    }
    val actions = FleetActionManager(WindowManager.instance.createWindow())
    val context = ActionContext().put(FleetDataKeys.editorEntity, editor)
    actions.performActionImpl(context, setOf(CommonTrigger.ShowParameterInfo))
    val info = Started.await(ParameterInfoEntity::class) { it.editor == editor }
    assertEquals(listOf("a: Int, b: Int"), info.infos.map { it.text })
    actions.performActionImpl(context, setOf(CommonTrigger.Cancel))
    Started.awaitValue { true.takeIf { lookup(ParameterInfoEntity::editor, editor).isEmpty() } }
  }
}
