/*
 * Runtime implementation of `RenameInputFoldEntity`. It covers this interface's own properties and
 * also `editor` and `foldId`. Each property reads or writes one database attribute through `RTget`
 * and `RTset`, using attribute ids taken from the shared `entitySchema`.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor

public class RenameInputFoldEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RenameInputFoldEntityGeneratedSchema,
) : BaseEntity(eid, RenameInputFoldEntity::class, initialized), RenameInputFoldEntity {

  /**
   * The cast to a non-null type means reading `editor` fails if the attribute is missing, unlike
   * the nullable `editor` on `RenameInfoPostlineEntity`.
   */
  override var editor: EditorEntity
    get() = (RTget(this, entitySchema.editorAttr) as EditorEntity)
    set(value) {
      RTset(this, entitySchema.editorAttr, value)
    }

  /**
   * The stored value is cast to `Number` and then converted with `toLong()`, so a value stored as
   * another numeric type still yields a `Long`.
   */
  override var foldId: Long
    get() = (RTget(this, entitySchema.foldIdAttr) as Number).toLong()
    set(value) {
      RTset(this, entitySchema.foldIdAttr, value)
    }

  override var anchor: LocalAnchor
    get() = (RTget(this, entitySchema.anchorAttr) as LocalAnchor)
    set(value) {
      RTset(this, entitySchema.anchorAttr, value)
    }

  /**
   * The cast to a non-null type fails if no input text entity has been set.
   */
  override var input: RenameInputTextEntity
    get() = (RTget(this, entitySchema.inputAttr) as RenameInputTextEntity)
    set(value) {
      RTset(this, entitySchema.inputAttr, value)
    }

  override var session: RenameNewSessionEntity
    get() = (RTget(this, entitySchema.sessionAttr) as RenameNewSessionEntity)
    set(value) {
      RTset(this, entitySchema.sessionAttr, value)
    }
}
