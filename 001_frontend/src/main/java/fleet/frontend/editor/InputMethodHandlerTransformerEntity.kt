/*
 * Declares an entity holding one function that, given a read scope and an editor, turns an
 * optional InputMethodHandler into another, possibly null one.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.common.document.EditorEntity

import noria.ReadScope
import noria.ui.components.editor.InputMethodHandler

interface InputMethodHandlerTransformerEntity : LegacyEntity {
  var transformer: (re: ReadScope, input: InputMethodHandler?, editor: EditorEntity) -> InputMethodHandler?
}
