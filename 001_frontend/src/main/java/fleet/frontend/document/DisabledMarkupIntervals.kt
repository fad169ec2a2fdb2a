/*
 * Attaches disabled ranges and a filter over markup intervals to a document, and moves the ranges
 * to follow each document edit.
 */
package fleet.frontend.document

import andel.editor.DocumentComponent
import andel.intervals.Interval
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import fleet.common.document.DocumentComponentEntity
import noria.model.components.editor.MarkupData

interface DisabledMarkupIntervals : DocumentComponentEntity<DocumentComponent> {
  var disableFilter: (Interval<Long, out MarkupData>) -> Boolean

  var disabledRanges: DisabledRanges

  override fun asComponent(changeScope: ChangeScope): DocumentComponent {
    return object : DocumentComponent {
      /**
       * Only the operation is used here. The stored ranges are replaced by the result of applying
       * the edit to them.
       */
      override fun edit(before: Text, after: Text, edit: Operation) {
        disabledRanges = disabledRanges.edit(edit)
      }
    }
  }
}
