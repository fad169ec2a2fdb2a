/*
 * Backs the entity's processor property with the attribute id held by the schema object that
 * created this instance, and routes every read and write through the runtime get and set calls.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import noria.model.components.editor.EditorPasteProcessor

public class EditorPasteProcessorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: EditorPasteProcessorEntityGeneratedSchema,
) : BaseEntity(
  eid,
  EditorPasteProcessorEntity::class,
  initialized
), EditorPasteProcessorEntity {
  override var processor: EditorPasteProcessor
    get() = RTget(this, entitySchema.processorAttr) as EditorPasteProcessor
    set(`value`) {
      RTset(this, entitySchema.processorAttr, `value`)
    }
}
