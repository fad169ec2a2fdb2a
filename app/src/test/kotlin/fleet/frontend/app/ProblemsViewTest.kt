/*
 * Tests the problems view of an editor whose document is analysed by `TwoProblemsDaemon`.
 * `withProblemsView` creates the document, the editor and the daemon's service link, waits until
 * analysis is done, and draws the view's renderer in an offscreen scene. Redrawing is left to the
 * tests: they call `redraw` after entity changes, because the scene does not redraw on its own.
 * One test opens the list from the problem cards and clicks a problem. The other opens the list
 * with Next Error and checks the caret.
 */
package fleet.frontend.app

import andel.editor.CaretPosition
import andel.text.Text
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.ui.ImageComposeScene
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerButtons
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.byEntityType
import fleet.common.code.daemon.DaemonService
import fleet.common.document.EditorEntity
import fleet.common.services.DocumentServiceInfoEntity
import fleet.frontend.LocalPluginScope
import fleet.frontend.actions.FleetActionManager
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.code.CodePlugin
import fleet.frontend.code.daemon.DocumentDaemonEntity
import fleet.frontend.editor.components.ProblemsViewEntity
import fleet.frontend.editor.createEditor
import fleet.frontend.editor.multiCaret
import fleet.frontend.navigation.createDocument
import fleet.frontend.ui.editor.ProblemsViewParams
import fleet.frontend.ui.editor.ProblemsViewRenderer
import fleet.frontend.ui.editor.render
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
import noria.model.FleetActionIds
import noria.ui.NoriaContent
import noria.windowManagement.api.WindowManager
import noria.ui.composeContent
import kotlin.test.Test
import kotlin.test.assertEquals
import kotlin.test.assertTrue

/** The workspace's analysis of `foo bar baz`: `baz` is unresolved (an error) and `foo` is unused (a warning). */
private class TwoProblemsDaemon(eid: EID) : DaemonService by DaemonService.construct(eid) {
  /**
   * Emits one `UPDATE` and then suspends until cancelled, so the subscription stays open without
   * sending more updates.
   */
  override suspend fun subscribeToDaemon(documentId: UID): Flow<DaemonStatus> = flow {
    emit(DaemonStatus.UPDATE)
    awaitCancellation()
  }

  /**
   * In `foo bar baz`, the range 8 to 11 is `baz` and 0 to 3 is `foo`; the error is listed first,
   * even though it comes later in the text.
   */
  override suspend fun getAnalysisResults(documentId: UID): DaemonApi.AnalysisResults =
    DaemonApi.AnalysisResults(
      listOf(DaemonApi.Highlight.Markup(1, 8, 11, DaemonApi.Severity.ERROR, "Unresolved baz", null),
             DaemonApi.Highlight.Markup(2, 0, 3, DaemonApi.Severity.WARNING, "Unused foo", null)),
      novelty = 1,
    )

  /**
   * Lets `new(TwoProblemsDaemon) {}` build the daemon entity.
   */
  companion object : EntityType<TwoProblemsDaemon>(TwoProblemsDaemon::class, ::TwoProblemsDaemon)
}

class ProblemsViewTest {
  /**
   * Searches the root of every semantics owner and returns the first match.
   */
  private fun ImageComposeScene.withText(text: String): SemanticsNode? =
    semanticsOwners.firstNotNullOfOrNull { it.rootSemanticsNode.withText(text) }

  /**
   * Unlike a substring search, this needs the whole text to be equal, so `1` does not match text
   * that only contains the digit.
   */
  private fun SemanticsNode.withText(text: String): SemanticsNode? =
    takeIf { config.getOrElse(SemanticsProperties.Text) { emptyList() }.any { text == it.text } }
    ?: children.firstNotNullOfOrNull { it.withText(text) }

  /**
   * Moves the pointer onto the node first, then presses and releases the primary button at its
   * centre.
   */
  private fun ImageComposeScene.click(node: SemanticsNode) {
    sendPointerEvent(PointerEventType.Move, node.boundsInRoot.center)
    sendPointerEvent(PointerEventType.Press, node.boundsInRoot.center, buttons = PointerButtons(isPrimaryPressed = true), button = PointerButton.Primary)
    // A render after the press and after the release lets each event take effect before the next
    // step.
    render()
    sendPointerEvent(PointerEventType.Release, node.boundsInRoot.center, button = PointerButton.Primary)
    render()
  }

  /**
   * An editor at offset 5 of `foo bar baz`, whose daemon finds two problems, with its problems view (the one CodePlugin
   * contributes) drawn in a scene; [body] gets the editor, the scene, and a redraw of the view afresh (the stand-in's
   * drawing does not follow entity changes, as the editor's own drawing does once a change is in).
   */
  private fun withProblemsView(body: (EditorEntity, ImageComposeScene, () -> Unit) -> Unit) {
    Started.plugins
    val (document, editor) = change {
      val document = shared { createDocument(Text.makeText("foo bar baz"), writable = true) }
      val editor = createEditor(document, listOf(CaretPosition(5)))
      new(DocumentServiceInfoEntity::class) {
        this.document = document
        documentEntity = document
        services = setOf(new(TwoProblemsDaemon) {})
      }
      document to editor
    }
    // Waits until the daemon's analysis of this document is finished, so the view shows both
    // problems.
    Started.await(DocumentDaemonEntity::class) { it.document == document && it.finished }
    // `single` fails unless exactly one problems view renderer is registered.
    val renderer = byEntityType(ProblemsViewRenderer::class).single()
    val scene = ImageComposeScene(800, 400)
    try {
      // Calling `setContent` again composes the view anew from the current entities.
      val redraw = {
        scene.setContent {
          CompositionLocalProvider(LocalPluginScope provides findPluginScope(CodePlugin)) {
            // The view's params take this editor and an empty callback.
            NoriaContent { composeContent { renderer.render(this, ProblemsViewParams(editor) {}) } }
          }
        }
      }
      redraw()
      body(editor, scene, redraw)
    }
    finally {
      // The scene is closed even when `body` fails.
      scene.close()
    }
  }

  @Test
  fun `a click on the problem cards lists the document's problems in document order, and a click on one puts the caret at it`() =
    withProblemsView { editor, scene, redraw ->
      scene.click(Started.awaitValue { scene.render(); scene.withText("1") })
      // Clicking the cards creates the view's entity for this editor, and the scene shows the list
      // only after that.
      Started.await(ProblemsViewEntity::class) { it.editor == editor }
      // Without this redraw, the scene would keep showing the cards.
      redraw()
      val (foo, baz) = Started.awaitValue {
        scene.render()
        scene.withText("Unused foo")?.let { foo -> scene.withText("Unresolved baz")?.let { baz -> foo to baz } }
      }
      // `foo` at offset 0 is drawn above `baz` at offset 8, which is document order, not the
      // daemon's order.
      assertTrue(foo.boundsInRoot.top < baz.boundsInRoot.top)
      scene.click(baz)
      // The caret starts at 5; the test waits for it to move and expects 8, where `baz` begins.
      assertEquals(8L, Started.awaitValue { editor.multiCaret.primaryCaret.offset.takeIf { it != 5L } })
    }

  @Test
  fun `Next Error opens the problems view, whose list then moves its cursor and the caret to its first problem`() =
    withProblemsView { editor, scene, redraw ->
      FleetActionManager(WindowManager.instance.createWindow())
        .performActionImpl(ActionContext().put(FleetDataKeys.editorEntity, editor), setOf(FleetActionIds.NextError.id))
      // Next Error both opens the view and sets `cursorMove`, and the test waits for both.
      Started.await(ProblemsViewEntity::class) { it.editor == editor && it.cursorMove != null }
      redraw()
      // The first problem in document order is `foo`, so the caret goes to offset 0.
      assertEquals(0L, Started.awaitValue { scene.render(); editor.multiCaret.primaryCaret.offset.takeIf { it != 5L } })
    }
}
