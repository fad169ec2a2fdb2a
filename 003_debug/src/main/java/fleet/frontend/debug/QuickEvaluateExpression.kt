package fleet.frontend.debug

import andel.captureOffset
import andel.intervals.Interval
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.debug.DebugStackFrameEntity
import fleet.common.debug.DebugSuspensionEntity
import fleet.common.debug.DebugVariableEntity
import fleet.common.debug.suspension
import fleet.common.document.EditorEntity
import fleet.common.document.asDocument
import fleet.compose.theme.components.UiText
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.editor.layout
import fleet.frontend.editor.multiCaret
import fleet.kernel.change
import fleet.protocol.debug.DebugVariablePresentation
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import noria.NoriaContext
import noria.model.ActionContext
import noria.model.CommonDataKeys
import noria.model.EditorScheme
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.EditorHoverData

/*
 * Quick evaluation in the editor: the expression at the caret (or the selection) is evaluated in the active frame of
 * the stopped debug session, and its value is shown in a popup at the expression (EvaluateExpressionPopupEntity).
 */

/** How long an evaluation runs before its popup shows that it is still evaluating. */
private const val InitialPopupDelayMs = 300L

/** Quick evaluation at the caret of the editor in [actionContext]. */
internal suspend fun performQuickEvaluateExpression(actionContext: ActionContext) {
  val editor = actionContext[FleetDataKeys.editorEntity] ?: return
  quickEvaluate(editor, editor.multiCaret.primaryCaret.offset, useSelection = true)
}

/** Quick evaluation at the clicked offset of the editor in [actionContext]. */
internal suspend fun performQuickEvaluateExpressionWithClick(actionContext: ActionContext) {
  val editor = actionContext[FleetDataKeys.editorEntity] ?: return
  val offset = actionContext[CommonDataKeys.targetOffset]?.offset ?: return
  quickEvaluate(editor, offset, useSelection = false)
}

/**
 * Hovering an expression while a debugged process is stopped marks it as a link (the range the debugger finds there);
 * clicking the link evaluates it (performQuickEvaluateExpressionWithClick). Hovering nothing clears the mark.
 */
internal suspend fun performEditorHover(
  editor: EditorEntity,
  hoverData: EditorHoverData?,
  setMarkups: (List<Interval<Long, MarkupData>>) -> Unit,
) {
  val layout = editor.layout ?: return
  val info = hoverData?.let { EditorHoverExpressionInfo(editor.document.asDocument().captureOffset(it.offset), editor)() }
  val links = listOfNotNull(info?.let { Interval(0L, it.range, false, false, EditorScheme.alwaysVisibleLink) })
  change { EditorHoverMarkupUpdate(layout, links, setMarkups)(this) }
}

/** While a debugged process is stopped, expressions under the pointer act as links (they evaluate). */
internal fun evalHoverSelector(): HoverableKind? =
  if (byEntityType(DebugSuspensionEntity::class).any { it.exists() }) HoverableKind.HyperLink else null

/**
 * The suspension and the frame that evaluations in [editor] run in: the stopped frame active in the editor's document,
 * else the active frame of the session selected in the debug view, else of any stopped session.
 */
internal fun evaluationFrame(editor: EditorEntity): Pair<DebugSuspensionEntity, DebugStackFrameEntity>? {
  val stopped = byEntityType(ActiveDebugFrameEntity::class)
    .filter { it.exists() && it.activeFrame.exists() && it.frameKey.second.exists() && it.frameKey.second.suspension != null }
  val (session, frame) = (stopped.firstOrNull { it.document == editor.document }
                          ?: findSelectedDebugSession()?.let { (view, session) -> lookupOne(ActiveDebugFrameEntity::frameKey, view to session) }?.takeIf { it in stopped }
                          ?: stopped.firstOrNull())
                           ?.takeIf { it.exists() }?.let { it.frameKey.second to it.activeFrame } ?: return null
  val suspension = session.suspension ?: return null
  return suspension to frame
}

/** The dotted name around [offset] in [text] (`a.b` of `f(a.b)`), if there is one. */
internal fun expressionAt(text: CharSequence, offset: Int): String? {
  fun isPart(c: Char) = c.isJavaIdentifierPart() || c == '.'
  var start = offset.coerceIn(0, text.length)
  var end = start
  while (start > 0 && isPart(text[start - 1])) start--
  while (end < text.length && isPart(text[end])) end++
  return text.substring(start, end).trim('.').takeIf { it.isNotEmpty() }
}

private suspend fun quickEvaluate(editor: EditorEntity, offset: Long, useSelection: Boolean) {
  val (suspension, frame) = evaluationFrame(editor) ?: return
  val text = editor.document.text.charSequence()
  val caret = editor.multiCaret.primaryCaret
  val expression = (if (useSelection && caret.hasSelection()) text.substring(caret.selectionStart.toInt(), caret.selectionEnd.toInt())
                    else expressionAt(text, offset.toInt()))
                     ?.takeIf { it.isNotBlank() } ?: return
  val popup = change { EvaluateExpressionPopupLookup(editor, offset)(this) }
  coroutineScope {
    val delayPassed = launch {
      delay(InitialPopupDelayMs)
      change { if (popup.exists()) MarkPopupDelayPassed(popup)(this) }
    }
    val result = EvaluateResult(suspension, frame, expression)()
    delayPassed.cancel()
    change {
      if (popup.exists() && frame.exists()) {
        val variable = result.getOrNull()
        popup.evaluationFailed = variable == null
        popup.debugVariableEntity = variable?.let { DebugVariableEntity(frame, it, frame) }
                                    ?: createDebugVariableEntityWithText(expression, "Cannot evaluate '$expression'", true, frame)
        popup.complete = true
      }
    }
  }
}

/** The popup's content: the value once evaluated, else (after a short delay) that it is being evaluated. */
@Composable
internal fun NoriaContext.evaluateExpressionPopup(popup: EvaluateExpressionPopupEntity) {
  val variable = popup.debugVariableEntity
  when {
    variable != null && variable.exists() -> {
      val presentation = variable.valuePresentation
      // Padded as a value's popup is (debugValuePopupContent), as wide as it proposes (DebugValueProposedSize), a longer
      // value wrapping in it.
      DebugValuePopup(title = (presentation as? DebugVariablePresentation)?.name ?: "", presentation = presentation, entity = variable,
                      modifier = Modifier.padding(8.dp).width(DebugValueProposedSize().width ?: Dp.Unspecified))
    }
    popup.initialPopupDelayPassed -> UiText("Evaluating…")
  }
}
