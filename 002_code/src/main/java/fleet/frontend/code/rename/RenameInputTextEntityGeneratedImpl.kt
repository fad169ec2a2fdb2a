/*
 * Implements RenameInputTextEntity with no fields of its own. Each property getter calls RTget and
 * each setter calls RTset with the matching attribute id from the schema. The getters cast the
 * stored value to the declared type, so renameFolds returns whatever set object RTget yields for
 * that attribute.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import noria.model.components.TextInputData

class RenameInputTextEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RenameInputTextEntityGeneratedSchema) : BaseEntity(eid, RenameInputTextEntity::class, initialized), RenameInputTextEntity {
  override var renameFolds: MutableSet<RenameInputFoldEntity>
    get() = RTget(entitySchema.renameFoldsAttr) as MutableSet<RenameInputFoldEntity>
    set(value) = RTset(entitySchema.renameFoldsAttr, value)

  override var session: RenameNewSessionEntity
    get() = RTget(entitySchema.sessionAttr) as RenameNewSessionEntity
    set(value) = RTset(entitySchema.sessionAttr, value)

  override var value: TextInputData
    get() = RTget(entitySchema.valueAttr) as TextInputData
    set(value) = RTset(entitySchema.valueAttr, value)
}
