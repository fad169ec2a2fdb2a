/*
 * Acts as an edit function: when invoked with a mutable editor, it replaces the document text
 * spanned by one found fold interval with that fold's placeholder string.
 */
package fleet.frontend.code.highlighting

import andel.editor.MutableEditor
import andel.editor.replaceRange
import andel.editor.toRange
import andel.intervals.Interval
import andel.lines.Fold
import fleet.frontend.editor.SelectableFold

// Replaces the folded range with the fold's placeholder text.
internal class DropPlaceholderEdit(
    private val foundFold: Interval<Long, out Fold>,
    private val foldData: SelectableFold
) : (MutableEditor) -> Unit {

  override fun invoke(editor: MutableEditor) {
    replaceRange(
        editor.document,
        foundFold.toRange(),
        foldData.placeholder,
    )
  }
}
