/*
 * Implements a "Show Expression Type" editor action and the popup that shows the result. On the
 * first call, a popup entity is created from the primary caret's selection. Types are then
 * streamed from an ElementInfoService and stored on the popup, and the first one is selected.
 * Later calls on a popup that already holds types do not query again; they move to the next larger
 * range. All entity reads and writes happen inside change blocks, and each block rechecks that the
 * entities still exist.
 */
package fleet.frontend.code.elementInfo

import andel.editor.CaretPosition
import andel.editor.MutableEditor
import andel.editor.move
import andel.editor.moveCarets
import andel.editor.primaryCaret
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.api.SourceRange
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.document.createRangeMarker
import fleet.common.document.location
import fleet.common.services.singleService
import fleet.frontend.editorPopupRenderer
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.actions.editorEntity
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.navigate
import fleet.frontend.editor.registerAsEditorCancellableSaga
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.kernel.change
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.withEntities
import fleet.plugins.smartMode.frontend.smartModeAction
import fleet.rpc.core.retry
import noria.model.ActionId
import noria.model.ActionPresentation
import noria.model.CommonTrigger
import noria.model.sagaAction
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.PopupPlace

/**
 * Registers the action, which needs an editor entity in the data context, and a renderer that
 * draws every ExpressionTypePopupEntity as a non-focusable popup above the editor.
 */
fun ContributionScope.elementInfoExtensions() {
  actions(
    smartModeAction(
      id = ActionId("editor/show-expression-type"),
      handler = sagaAction {
        withEntities(it.editorEntity!!) {
          performShowExpressionType(it.editorEntity!!)
        }
      },
      presentation = ActionPresentation("Show Expression Type"),
      dataContext = setOf(FleetDataKeys.editorEntity),
      trigger = setOf(CommonTrigger.ShowExpressionType)
    )
  )
  editorPopupRenderer(ExpressionTypePopupEntity::class) { expressionTypePopupEntity ->
    expressionTypePopupEntity.toEditorPopup(
      this,
      focusBehavior = PopupFocusPolicy.NonFocusable,
      position = PopupPlace.Top
    ) {
      expressionTypePopup(it)
    }
  }
}

private suspend fun performShowExpressionType(editor: EditorEntity) {
  // The returned entity is deleted as soon as the first type arrives, so the saga can be cancelled
  // from the editor only while it is still waiting for results.
  val cancel = registerAsEditorCancellableSaga(editor)
  val popup = change {
    // at most one popup may be attached to the editor
    val existingPopup = run {
      // Walks the reverse lookup by hand instead of using a single-or-null helper, and throws as
      // soon as a second popup for the same editor appears.
      var single: Any? = null
      var found = false
      for (element in lookupImpl(DbContext.threadBound.impl, ExpressionTypePopupEntity::editor, editor, ExpressionTypePopupEntity::class)) {
        if (found) {
          throw IllegalArgumentException(
            "Collection contains more than one matching element: $single, $element  searched prop ${ExpressionTypePopupEntity::editor} and value $editor"
          )
        }
        single = element
        found = true
      }
      single as ExpressionTypePopupEntity?
    }
    // An existing popup is reused only if it already holds types; otherwise all popups are closed
    // and a fresh one is built from the primary caret.
    existingPopup?.takeIf { it.infos.isNotEmpty() } ?: run {
      closeAllPopups(editor)
      val range = editor.multiCaret.primaryCaret.position
      new(ExpressionTypePopupEntity::class) {
        // The range marker and anchor follow later edits, so the query range and the caret offset
        // stay valid while types are streaming in.
        this.range = createRangeMarker(editor.document, range.selectionStart, range.selectionEnd)
        this.anchor = createAnchor(editor.document, range.offset)
        this.complete = false
        this.editor = editor
        this.document = editor.document
        this.cursorIndex = 0
      }
    }
  }
  if (popup.infos.isNotEmpty()) {
    // repeated invocation cycles to the next enclosing expression
    val sorted = popup.infos.sortedBy { it.range.range.length }
    // With three types sorted by range length and the cursor at index 2, (2 + 1) rem 3 = 0 wraps
    // back to the innermost. A cursor that is not in the list gives indexOf -1, which maps to 0.
    val index = (sorted.indexOf(popup.cursor) + 1).rem(sorted.size)
    val expressionTypeEntity = sorted[index]
    change {
      // The popup or the chosen type may have been deleted between the two transactions.
      if (exists(popup) && exists(expressionTypeEntity)) {
        setCurrentType(popup, expressionTypeEntity, index)
      }
    }
  } else {
    val service = singleService(ElementInfoService::class, editor) ?: run {
      change {
        showEditorNotification(editor, popup.anchor.offset, null, "Expression type info is not available")
      }
      return
    }
    // A null result from the retried query ends the saga without marking the popup complete.
    val flow = retry { runOrShowDialogIfIndexing("Expression type") { service.getExpressionTypes(SourceRange(editor.document.location(), popup.range.range)) } } ?: return
    var incomingReceived = false
    // Each emitted type becomes its own range-marked entity. Only the first one selects the popup
    // cursor and removes the cancel handle.
    flow.collect {
      change {
        if (exists(popup)) {
          val rangeEntity = createRangeMarker(editor.document, it.range.start, it.range.end)
          val expressionTypeEntity = new(ExpressionTypeEntity::class) {
            range = rangeEntity
            presentation = it.typePresentation
          }
          popup.infos.add(expressionTypeEntity)
          if (!incomingReceived) {
            incomingReceived = true
            delete(cancel)
            setCurrentType(popup, expressionTypeEntity, 0)
          }
        }
      }
    }
    change {
      if (exists(popup)) {
        popup.complete = true
        // If the stream ends with no types, a notification is shown at the anchor and the popup is
        // closed.
        if (popup.infos.isEmpty()) {
          showEditorNotification(editor, popup.anchor.offset, null, "Unknown type")
          popup.close(this)
        }
      }
    }
  }
}

/**
 * Keeps the caret at the popup's anchor offset and sets the selection to the chosen expression's
 * range.
 */
private fun ChangeScope.setCurrentType(popupEntity: ExpressionTypePopupEntity, entity: ExpressionTypeEntity, index: Int) {
  popupEntity.cursor = entity
  popupEntity.cursorIndex = index
  popupEntity.editor.navigate(this) {
    val range = entity.range.range
    moveCarets(
      carets =
        listOf(
          primaryCaret.move(
            primaryCaretPosition =
              CaretPosition(
                offset = popupEntity.anchor.offset,
                selectionStart = range.start,
                selectionEnd = range.end,
              )
          )
        )
    )
  }
}
