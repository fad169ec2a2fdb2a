/*
 * Finds or creates the evaluate-expression popup entity for an editor within a database change. It
 * looks up popups whose editor attribute points at this editor and throws if more than one
 * matches. It returns that popup only while its debug variable entity is still null. Otherwise it
 * closes the editor's popups and creates a new popup whose range spans the primary caret's
 * selection and whose anchor sits at the given offset.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.common.document.createAnchor
import fleet.common.document.createRangeMarker
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.multiCaret

internal class EvaluateExpressionPopupLookup(private val editor: EditorEntity, private val offset: Long) :
  (ChangeScope) -> EvaluateExpressionPopupEntity {
  override fun invoke(scope: ChangeScope): EvaluateExpressionPopupEntity {
    val prop = EvaluateExpressionPopupEntity::editor
    var single: Any? = null
    var found = false
    // at most one popup may exist per editor
    for (element in DbContext.threadBound.impl.lookupImpl(prop, editor, EvaluateExpressionPopupEntity::class)) {
      // Reaching this a second time means two popups match; the message names both of them.
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: $single, $element  searched prop $prop and value $editor")
      }
      single = element
      found = true
    }
    // Null when the lookup matched nothing, which leads to the creation branch.
    val popups = single as EvaluateExpressionPopupEntity?
    if (popups != null && popups.debugVariableEntity == null) {
      // reuse the existing popup while it has no variable entity
      return popups
    }
    else {
      scope.closeAllPopups(editor)
      val caretStart = editor.multiCaret.primaryCaret.position.selectionStart
      val caretEnd = editor.multiCaret.primaryCaret.position.selectionEnd
      return scope.new(EvaluateExpressionPopupEntity::class) {
        // Without a selection, start equals end, so the range marker is empty at the caret.
        range = scope.createRangeMarker(this@EvaluateExpressionPopupLookup.editor.document, caretStart, caretEnd)
        anchor = scope.createAnchor(this@EvaluateExpressionPopupLookup.editor.document, offset)
        complete = false
        initialPopupDelayPassed = false
        editor = this@EvaluateExpressionPopupLookup.editor
        document = this@EvaluateExpressionPopupLookup.editor.document
        cursorIndex = 0
        evaluationFailed = false
      }
    }
  }
}
