/*
 * Turns document changes into TextBodyChanged events carrying captured ranges, keeping progress in
 * a timestamp holder that the caller owns. Each emit reads the holder once and overwrites it at
 * the end, so setting it back to null makes the next event cover the full text again.
 */
package fleet.frontend.code.highlighting

import andel.CapturedTextRange
import andel.operation.Operation
import andel.operation.compose
import andel.text.TextRange
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.flow.FlowCollector

// The first event covers the whole text; later ones cover only the ranges changed since the last seen timestamp.
internal class DocumentChangedCollector(
    private val lastSeenDocTimestamp: Ref.ObjectRef<Long?>,
    private val highlighterEntity: PlaceholdersHighlighterEntity,
    private val downstream: FlowCollector<TextBodyChanged>
) : FlowCollector<DocumentChanged> {

  override suspend fun emit(value: DocumentChanged) {
    // Read once so that the branch choice and the slice start use the same timestamp.
    val fixedLastSeenDocTimestamp = lastSeenDocTimestamp.element
    if (fixedLastSeenDocTimestamp == null) {
      // The range ends at the character count of the editor's current document, not of
      // value.newText.
      val insertedRanges =
          listOf(
              CapturedTextRange(
                  TextRange(0, highlighterEntity.editor.document.text.charsCount()),
                  value.editLog,
              ),
          )
      downstream.emit(
          TextBodyChanged(
              value.newText,
              value.editLog.timestamp,
              insertedRanges,
          ),
      )
    } else {
      // Folds every operation logged between the last seen and the current timestamp into one
      // composed delta, starting from the empty operation.
      val deltaOperation =
          value.editLog.slice(fixedLastSeenDocTimestamp, value.editLog.timestamp).fold(Operation.empty()) { acc, operation
            ->
            compose(acc, operation)
          }
      val changedRanges =
          addedRangesOrRemovedOffsets(deltaOperation).map {
                CapturedTextRange(it, value.editLog)
              }
              .toList()
      // With no changed ranges, nothing is emitted, but the timestamp below still advances.
      if (changedRanges.isNotEmpty()) {
        downstream.emit(
            TextBodyChanged(
                value.newText,
                value.editLog.timestamp,
                changedRanges,
            ),
        )
      }
    }
    // Runs on both paths, so later slices start at this event's timestamp.
    lastSeenDocTimestamp.element = value.editLog.timestamp
  }
}
