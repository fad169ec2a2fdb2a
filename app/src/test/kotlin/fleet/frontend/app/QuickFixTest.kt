/*
 * Tests the quick fix popup: it lists the daemon's fixes for the problem at the caret, and
 * applying a fix edits the document. `FixingDaemon` applies its rename directly. `AskingDaemon`
 * first answers with a settings dialog and only edits once it is called with side effects on.
 * `withQuickFixes` links a daemon to a new document, waits for the analysis, runs Quick Fixes, and
 * draws the resulting popup in an offscreen scene. As with the other scene tests, the tests redraw
 * by calling `draw` after the popup's state changes.
 */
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
import fleet.common.document.DocumentEntity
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
  /**
   * Reports one update and then stays subscribed without sending more.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  /**
   * One error over 0 to 3, the `foo` in `foo()`, with one quick fix whose id is `rename-food`.
   */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(
      listOf(DaemonApi.Highlight.Markup(1, 0, 3, DaemonApi.Severity.ERROR, "Unresolved foo", null,
                                        listOf(DaemonApi.QuickFix("rename-food", "Rename to food")))),
      novelty = 1,
    )

  /**
   * `quickFixId`, `dialogs` and `executeSideEffects` are not consulted; every call returns the
   * same rename.
   */
  override suspend fun applyQuickFix(userId: fleet.api.UserId, quickFixId: String, dialogs: List<DaemonApi.DialogInfo>,
                                     executeSideEffects: Boolean): DaemonApi.QuickFixResponse {
    // Finds the document through the daemon entity whose service is this one; `single` fails if
    // none, or more than one, matches.
    val document = com.jetbrains.rhizomedb.byEntityType(DocumentDaemonEntity::class).single { it.daemonService == this }.document
    val operation = Operation.replaceAt(0, "foo", "food", 5)
    // The diff is keyed by the document's uid and stamped with its current edit log timestamp, so
    // it applies to the version it was built against.
    return DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(
      GlobalDiff(mapOf(document.uid to VersionedOperation(document.asDocument().editLog.timestamp, operation))))))
  }

  /**
   * Lets `new(FixingDaemon) {}` build the daemon entity.
   */
  companion object : EntityType<FixingDaemon>(FixingDaemon::class, ::FixingDaemon)
}

/**
 * The analysis of `foo(); foo()`: the first `foo` is unresolved; its fix renames it to `food` and asks whether to rename the
 * other usage too (unchecked at first).
 */
private class AskingDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /**
   * Keeps the subscription open after a single update, like the other daemon.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  /**
   * The analysis reports the same problem and fix as `FixingDaemon`; only the way the fix is
   * applied differs.
   */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(
      listOf(DaemonApi.Highlight.Markup(1, 0, 3, DaemonApi.Severity.ERROR, "Unresolved foo", null,
                                        listOf(DaemonApi.QuickFix("rename-food", "Rename to food")))),
      novelty = 1,
    )

  /**
   * When side effects are off, the daemon answers with a settings dialog instead of an edit.
   */
  override suspend fun applyQuickFix(userId: fleet.api.UserId, quickFixId: String, dialogs: List<DaemonApi.DialogInfo>,
                                     executeSideEffects: Boolean): DaemonApi.QuickFixResponse {
    // Without side effects it returns no actions and a `usages` dialog holding one unchecked
    // checkbox.
    if (!executeSideEffects) {
      return DaemonApi.QuickFixResponse(emptyList(), listOf(DaemonApi.DialogInfo("usages", null, listOf(
        DaemonApi.DialogSetting.Checkbox("Rename usages too", false)))))
    }
    // Reads the checkbox back from the single dialog's single setting; any other shape makes
    // `single` or the cast fail.
    val usagesToo = (dialogs.single().settings.single() as DaemonApi.DialogSetting.Checkbox).value
    val document = com.jetbrains.rhizomedb.byEntityType(DocumentDaemonEntity::class).single { it.daemonService == this }.document
    // With the box checked, both calls are renamed; otherwise only the first one is.
    val operation = Operation.replaceAt(0, "foo(); foo()", if (usagesToo) "food(); food()" else "food(); foo()", 12)
    return DaemonApi.QuickFixResponse(listOf(DaemonApi.ApplyDiffAction(
      GlobalDiff(mapOf(document.uid to VersionedOperation(document.asDocument().editLog.timestamp, operation))))))
  }

  /**
   * Lets `new(AskingDaemon) {}` build the daemon entity.
   */
  companion object : EntityType<AskingDaemon>(AskingDaemon::class, ::AskingDaemon)
}

class QuickFixTest {
  /**
   * Searches the root of every semantics owner for a node whose text is exactly `text`.
   */
  private fun ImageComposeScene.withText(text: String): SemanticsNode? =
    semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText(text) }

  /**
   * Depth first, the node before its children; returns null when no node's text equals `text`.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  /**
   * Waits, rendering on each try, until a node with this text exists, and then clicks its centre.
   */
  private fun ImageComposeScene.click(text: String) {
    val node = Started.awaitValue { render(); withText(text) }
    sendPointerEvent(PointerEventType.Move, node.boundsInRoot.center)
    sendPointerEvent(PointerEventType.Press, node.boundsInRoot.center)
    sendPointerEvent(PointerEventType.Release, node.boundsInRoot.center)
    render()
  }

  /**
   * Opens the quick fixes of a document of [text] analysed by [daemon] at offset 1, and runs [body] on its popup as drawn
   * (the scene draws it anew when the popup's state changes, as the editor does; the stand-in draws only when asked).
   */
  private fun withQuickFixes(text: String, daemon: com.jetbrains.rhizomedb.ChangeScope.() -> DaemonService,
                             body: (DocumentEntity, EditorAltEnterEntity, ImageComposeScene, () -> Unit) -> Unit) {
    // Touches `Started.plugins` before the document and the editor are created.
    Started.plugins
    val (document, editor) = change {
      val document = shared { createDocument(Text.makeText(text), writable = true) }
      // Caret 1 lies inside `foo`, the range the daemon marks.
      val editor = createEditor(document, listOf(CaretPosition(1)))
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        // The daemon entity is created inside this change, through the lambda the caller passes
        // in.
        services = setOf(daemon())
      }
      document to editor
    }
    // Quick fixes are requested only after the daemon has finished, so its problem and fix are
    // known.
    Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
    FleetActionManager(WindowManager.instance.createWindow())
      .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(CommonTrigger.QuickFixes))
    // The action creates the popup entity for this editor, and the test waits for it.
    val popup = Started.await(EditorAltEnterEntity::class) { it.editor == editor }
    // The popup's `factory` turns the entity into the popup whose `renderFn` draws it; the `!!`
    // fails if it is not set.
    val editorPopup = popup.factory!!(popup)
    val scene = ImageComposeScene(800, 300)
    // Each call to `draw` composes the popup anew from its current state.
    val draw = {
      scene.setContent {
        CompositionLocalProvider(LocalPluginScope provides findPluginScope(CodePlugin)) {
          NoriaContent { editorPopup.renderFn(this) }
        }
      }
    }
    try {
      draw()
      body(document, popup, scene, draw)
    }
    finally {
      // The scene is closed even when `body` fails.
      scene.close()
    }
  }

  @Test
  fun `quick fixes at the caret list the daemon's fix for the problem there, and clicking it edits the document`() =
    withQuickFixes("foo()", { new(FixingDaemon) {} }) { document, popup, scene, _ ->
      assertEquals("Unresolved foo", popup.descriptionHeader?.description)
      // Clicking the fix's label applies it.
      scene.click("Rename to food")
      // Waits for the text to change, and then expects only `foo` renamed to `food`.
      assertEquals("food()", Started.awaitValue { document.text.toString().takeIf { it != "foo()" } })
    }

  @Test
  fun `a fix whose daemon asks for settings shows them first, and applies with the settings made`() =
    withQuickFixes("foo(); foo()", { new(AskingDaemon) {} }) { document, popup, scene, draw ->
      Started.awaitValue { popup.fixResults.values.firstOrNull()?.lastSuccessfulResult }
      // The fix's result is ready before this click, so the click takes the path that shows
      // settings.
      scene.click("Rename to food")
      // The dialog shows up as the popup's `detailedFix` once the daemon answers without side
      // effects.
      Started.awaitValue { popup.detailedFix }
      // Redraws so the scene shows the settings.
      draw()
      scene.click("Rename usages too")
      // Waits until the checkbox in the popup's state is checked.
      Started.awaitValue { popup.detailedFix?.settings?.single()?.settings?.single()?.takeIf { (it as DaemonApi.DialogSetting.Checkbox).value } }
      // The settings are showing, but the document is still unchanged.
      assertEquals("foo(); foo()", document.text.toString())
      draw()
      // Apply sends the checked setting, so `AskingDaemon` renames both calls.
      scene.click("Apply")
      assertEquals("food(); food()", Started.awaitValue { document.text.toString().takeIf { it != "foo(); foo()" } })
    }
}
