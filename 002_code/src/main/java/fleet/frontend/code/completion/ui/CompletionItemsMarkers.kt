package fleet.frontend.code.completion.ui

import andel.editor.CaretId
import andel.text.TextRange
import fleet.common.document.LocalAnchor

/**
 * Where an applied completion item stands after its frontend edit: its range relative to the
 * primary caret, and an anchor at every caret, so post-processing finds each insertion point.
 */
data class CompletionItemsMarkers(
  val relativeEditorOffsetRangeToCompletionStart: TextRange,
  val editorMarkers: Map<CaretId, LocalAnchor>,
)
