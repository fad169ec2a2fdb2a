/*
 * Backs ProblemsViewEntity with database attributes: each property, in alphabetical order, reads
 * and casts, or writes, the attribute whose id entitySchema holds.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.common.document.EditorEntity
import noria.model.components.ListScrollCommand

/**
 * The Set<DaemonInfoType> cast checks only that the value is a Set, not its elements, which the
 * suppression covers.
 */
@Suppress("UNCHECKED_CAST")
internal class ProblemsViewEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: ProblemsViewEntityGeneratedSchema,
) : BaseEntity(eid, ProblemsViewEntity::class, initialized), ProblemsViewEntity {
  override var applyPrimaryFix: Boolean
    get() = RTget(this, entitySchema.applyPrimaryFixAttr) as Boolean
    set(value) = RTset(this, entitySchema.applyPrimaryFixAttr, value)

  /**
   * as Long needs a stored Long; unlike a Number conversion, a boxed Int here would make the read
   * fail.
   */
  override var currentOffset: Long
    get() = RTget(this, entitySchema.currentOffsetAttr) as Long
    set(value) = RTset(this, entitySchema.currentOffsetAttr, value)

  override var cursorKey: Any?
    get() = RTget(this, entitySchema.cursorKeyAttr) as Any?
    set(value) = RTset(this, entitySchema.cursorKeyAttr, value)

  override var cursorMove: Int?
    get() = RTget(this, entitySchema.cursorMoveAttr) as Int?
    set(value) = RTset(this, entitySchema.cursorMoveAttr, value)

  /**
   * This is a non-null cast, so reading fails if no editor is stored.
   */
  override var editor: EditorEntity
    get() = RTget(this, entitySchema.editorAttr) as EditorEntity
    set(value) = RTset(this, entitySchema.editorAttr, value)

  override var filters: Set<DaemonInfoType>
    get() = RTget(this, entitySchema.filtersAttr) as Set<DaemonInfoType>
    set(value) = RTset(this, entitySchema.filtersAttr, value)

  override var scrollCommand: ListScrollCommand?
    get() = RTget(this, entitySchema.scrollCommandAttr) as ListScrollCommand?
    set(value) = RTset(this, entitySchema.scrollCommandAttr, value)
}
