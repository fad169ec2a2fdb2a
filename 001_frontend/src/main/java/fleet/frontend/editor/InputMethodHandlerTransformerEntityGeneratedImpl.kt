/*
 * Implements InputMethodHandlerTransformerEntity with no backing field. The transformer is read
 * with RTget and written with RTset in the entity store, keyed by the attribute id kept in
 * entitySchema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

import noria.ReadScope
import noria.ui.components.editor.InputMethodHandler

class InputMethodHandlerTransformerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: InputMethodHandlerTransformerEntityGeneratedSchema,
) : BaseEntity(eid, InputMethodHandlerTransformerEntity::class, initialized), InputMethodHandlerTransformerEntity {
  /**
   * Reads cast the untyped stored value to this function type, checking only its erased function
   * class.
   */
  override var transformer: (re: ReadScope, input: InputMethodHandler?, editor: EditorEntity) -> InputMethodHandler?
    get() = RTget(this, entitySchema.transformerAttr) as (re: ReadScope, input: InputMethodHandler?, editor: EditorEntity) -> InputMethodHandler?
    set(value) {
      RTset(this, entitySchema.transformerAttr, value)
    }
}
