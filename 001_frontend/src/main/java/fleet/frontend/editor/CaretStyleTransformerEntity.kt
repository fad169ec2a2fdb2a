package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity

import noria.ReadScope
import noria.ui.components.editor.CaretStyle

interface CaretStyleTransformerEntity : LegacyEntity {
  /**
   * Receives the current caret style and returns the style to use instead.
   */
  var transformer: (re: ReadScope, caretStyle: CaretStyle, editor: EditorEntity) -> CaretStyle
}
