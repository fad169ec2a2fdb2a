/*
 * Holds the editor reference property used to look up carets by editor.
 */
package fleet.frontend.code.inlineCompletion

import fleet.common.document.MultiCaretEntity

internal object CaretEditorProperty {
  val property = MultiCaretEntity::editor
}
