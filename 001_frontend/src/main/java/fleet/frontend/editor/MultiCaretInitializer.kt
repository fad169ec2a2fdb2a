/*
 * Fills a multi-caret entity by linking it to the editor and rebasing each captured caret position
 * onto the given document. It then builds one caret per position, each with a fresh random id, and
 * makes the last caret primary.
 */
package fleet.frontend.editor

import andel.CapturedCaretPosition
import andel.editor.Caret
import andel.editor.CaretId
import andel.editor.CaretPosition
import andel.editor.Document
import andel.editor.MultiCaretData
import andel.rebase
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity
import fleet.util.UID

@JvmInline
internal value class MultiCaretInitializer(private val args: Pair<EditorEntity, Pair<List<CapturedCaretPosition>, Document>>) : (MultiCaretEntity) -> Unit {
  override fun invoke(multiCaretEntity: MultiCaretEntity) {
    multiCaretEntity.editor = editor
    val rebasedPositions = ArrayList<CaretPosition>(versionedCaretPositions.size)
    // Each position is rebased onto doc so that its offset fits that text, and the order is kept,
    // so three captured positions give three carets in the same order.
    for (versionedPosition in versionedCaretPositions) {
      rebasedPositions.add(rebase(versionedPosition, doc))
    }
    // without captured positions the editor starts with a single caret at offset 0
    val positions = rebasedPositions.ifEmpty { listOf(CaretPosition(0L)) }
    val carets = ArrayList<Caret>(positions.size)
    for (position in positions) {
      carets.add(Caret(position, CaretId(UID.random())))
    }
    // The carets are added to an empty MultiCaretData, so the entity ends up holding only the
    // carets built here.
    multiCaretEntity.multiCaretData = MultiCaretData().addCarets(carets)
    // The offset-0 fallback keeps carets from being empty, so last() cannot throw. With two
    // captured positions, the caret built from the second one becomes primary.
    multiCaretEntity.primaryCaretId = carets.last().caretId
  }
  val versionedCaretPositions: List<CapturedCaretPosition>
    get() = args.second.first
  val doc: Document
    get() = args.second.second
  val editor: EditorEntity
    get() = args.first
}
