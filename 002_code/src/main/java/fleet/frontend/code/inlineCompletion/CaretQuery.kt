/*
 * Finds the one caret entity whose editor property equals the given editor, and returns null when
 * the editor has none.
 */
package fleet.frontend.code.inlineCompletion

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.impl.lookupImpl
import fleet.common.document.EditorEntity
import fleet.common.document.MultiCaretEntity

internal class CaretQuery (
  val editor: EditorEntity,
) :
  () -> MultiCaretEntity? {
  override operator fun invoke(): MultiCaretEntity? {
    val property = CaretEditorProperty.property
    val matches = lookupImpl(DbContext.threadBound.impl, property, editor, MultiCaretEntity::class)
    // At most one caret entity may belong to the editor
    var single: MultiCaretEntity? = null
    // found records that one match was already taken, so a second match throws; for example, two
    // carets for one editor fail on the second element.
    var found = false
    for (element in matches) {
      if (found) {
        throw IllegalArgumentException(
          "Collection contains more than one matching element: " + single + ", " + element + " " +
          " searched prop " + property + " and value " + editor)
      }
      single = element
      found = true
    }
    return single
  }
}
