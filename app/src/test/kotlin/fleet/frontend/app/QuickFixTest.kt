package fleet.frontend.app

import andel.editor.CaretPosition
import andel.operation.Operation
import andel.text.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import fleet.api.codeinsight.GlobalDiff
import fleet.api.workspace.document.VersionedOperation
import fleet.common.code.daemon.DaemonService
import fleet.common.document.asDocument
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.code.daemon.ui.EditorAltEnterEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.factory
import fleet.frontend.navigation.createDocument
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.shared
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.daemon.DaemonStatus
import fleet.util.UID
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import noria.model.ActionContext
import noria.model.CommonTrigger
import noria.ui.NoriaContent
import noria.windowManagement.api.WindowManager
import kotlin.test.Test
import kotlin.test.assertEquals

/** The workspace's analysis of `foo()`: `foo` is unresolved, and its one fix renames it to `food`. */
private class FixingDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(
      listOf(DaemonApi.Highlight.Markup(1, 0, 3, DaemonApi.Severity.ERROR, "Unresolved foo", null,
                                        listOf(DaemonApi.QuickFix("rename-food", "Rename to food")))),
      novelty = 1,
    )

  override suspend fun applyQuickFix(userId: fleet.api.UserId, quickFixId: String, dialogs: List<DaemonApi.DialogInfo>,
                                     executeSideEffects: Boolean): DaemonApi.QuickFixResponse {
    val document = com.jetbrains.rhizomedb.byEntityType(DocumentDaemonEntity::class).single { it.daemonService == this }.document
    val operation = Operation.replaceAt(0, "foo", "food", 5)
    return DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(
      GlobalDiff(mapOf(document.uid to VersionedOperation(document.asDocument().editLog.timestamp, operation))))))
  }

  companion object : EntityType<FixingDaemon>(FixingDaemon::class, ::FixingDaemon)
}

class QuickFixTest {
  private fun ImageComposeScene.withText(text: String): SemanticsNode? =
    semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText(text) }

  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  @Test
  fun `quick fixes at the caret list the daemon's fix for the problem there, and clicking it edits the document`() {
    Started.plugins
    val (document, editor) = change {
      val document = shared { createDocument(Text.makeText("foo()"), writable = true) }
      val editor = createEditor(document, listOf(CaretPosition(1)))
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(FixingDaemon) {})
      }
      document to editor
    }
    Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.QuickFixes))
    val popup = Started.await(EditorAltEnterEntity::class) { it.editor == editor }
    assertEquals("Unresolved foo", popup.descriptionHeader?.description)
    val editorPopup = popup.factory!!(popup)
    val scene = ImageComposeScene(800, 300)
    try {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(CodePlugin)) {
          NoriaContent { editorPopup.renderFn(this) }
        }
      }
      val fix = Started.awaitValue { scene.render(); scene.withText("Rename to food") }
      scene.sendPointerEvent(PointerEventType.Move, fix.boundsInRoot.center)
      scene.sendPointerEvent(PointerEventType.Press, fix.boundsInRoot.center)
      scene.sendPointerEvent(PointerEventType.Release, fix.boundsInRoot.center)
      scene.render()
      assertEquals("food()", Started.awaitValue { document.text.toString().takeIf { it != "foo()" } })
    }
    finally {
      scene.close()
    }
  }
}
