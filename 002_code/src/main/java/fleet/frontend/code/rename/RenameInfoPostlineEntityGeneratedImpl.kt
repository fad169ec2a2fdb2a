/*
 * Runtime implementation of `RenameInfoPostlineEntity`. Each property reads or writes one database
 * attribute through `RTget` and `RTset`. The attribute ids come from the shared `entitySchema`,
 * which `RenameInfoPostlineEntityGeneratedRegistrar` builds when the schema is registered.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity

public class RenameInfoPostlineEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RenameInfoPostlineEntityGeneratedSchema,
) : BaseEntity(eid, RenameInfoPostlineEntity::class, initialized), RenameInfoPostlineEntity {

  /**
   * `editor` is cast as nullable because the interface declares it optional, so an unset value
   * comes back as null instead of failing the cast.
   */
  override var editor: EditorEntity?
    get() = (RTget(this, entitySchema.editorAttr) as EditorEntity?)
    set(value) {
      RTset(this, entitySchema.editorAttr, value)
    }

  /**
   * The stored value is cast to `Number` and then converted with `toLong()`, so a value stored as
   * a different numeric type still yields a `Long`.
   */
  override var postlineId: Long
    get() = (RTget(this, entitySchema.postlineIdAttr) as Number).toLong()
    set(value) {
      RTset(this, entitySchema.postlineIdAttr, value)
    }

  override var session: RenameNewSessionEntity
    get() = (RTget(this, entitySchema.sessionAttr) as RenameNewSessionEntity)
    set(value) {
      RTset(this, entitySchema.sessionAttr, value)
    }
}
