/*
 * Backs every property of the rename session entity with a stored attribute. Each getter reads
 * with RTget and casts the untyped result. Each setter writes with RTset to the same attribute
 * handle. All handles come from the entitySchema passed in at construction, so the class depends
 * on a schema built during registration and does not resolve attributes itself.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import fleet.common.document.EditorEntity
import fleet.common.document.SharedRangeMarker
import fleet.common.user.UserEntity
import fleet.util.UID

/**
 * eid and initialized are handed unchanged to BaseEntity together with the RenameNewSessionEntity
 * class, so identity and initialization state live in the base class.
 */
class RenameNewSessionEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RenameNewSessionEntityGeneratedSchema,
) : BaseEntity(eid, RenameNewSessionEntity::class, initialized), RenameNewSessionEntity {
  /**
   * Non-null casts such as this one fail when the stored value is null; only initialEditor and
   * verdict are read with nullable casts.
   */
  override var uid: UID
    get() = RTget(this, entitySchema.uidAttr) as UID
    set(value) {
      RTset(this, entitySchema.uidAttr, value)
    }

  override var allowTargetSelection: Boolean
    get() = RTget(this, entitySchema.allowTargetSelectionAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.allowTargetSelectionAttr, value)
    }

  override var autoRenameOnTypingMode: Boolean
    get() = RTget(this, entitySchema.autoRenameOnTypingModeAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.autoRenameOnTypingModeAttr, value)
    }

  /**
   * The nullable cast passes a stored null through as a missing editor instead of failing.
   */
  override var initialEditor: EditorEntity?
    get() = RTget(this, entitySchema.initialEditorAttr) as EditorEntity?
    set(value) {
      RTset(this, entitySchema.initialEditorAttr, value)
    }

  override var initialLeafText: String
    get() = RTget(this, entitySchema.initialLeafTextAttr) as String
    set(value) {
      RTset(this, entitySchema.initialLeafTextAttr, value)
    }

  override var initiator: UserEntity
    get() = RTget(this, entitySchema.initiatorAttr) as UserEntity
    set(value) {
      RTset(this, entitySchema.initiatorAttr, value)
    }

  override var invokeOnUsages: Boolean
    get() = RTget(this, entitySchema.invokeOnUsagesAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.invokeOnUsagesAttr, value)
    }

  override var isDependentRename: Boolean
    get() = RTget(this, entitySchema.isDependentRenameAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.isDependentRenameAttr, value)
    }

  override var leafRangeMarker: SharedRangeMarker
    get() = RTget(this, entitySchema.leafRangeMarkerAttr) as SharedRangeMarker
    set(value) {
      RTset(this, entitySchema.leafRangeMarkerAttr, value)
    }

  /**
   * The value is read as any Number and widened, so a stored Int 7 comes back as 7L; it only fails
   * if the stored value is not a Number at all.
   */
  override var mainFoldId: Long
    get() = (RTget(this, entitySchema.mainFoldIdAttr) as Number).toLong()
    set(value) {
      RTset(this, entitySchema.mainFoldIdAttr, value)
    }

  override var state: RenameSessionState
    get() = RTget(this, entitySchema.stateAttr) as RenameSessionState
    set(value) {
      RTset(this, entitySchema.stateAttr, value)
    }

  /**
   * Like initialEditor, verdict accepts null on both read and write, so a session can have no
   * verdict.
   */
  override var verdict: RenameSessionUserVerdict?
    get() = RTget(this, entitySchema.verdictAttr) as RenameSessionUserVerdict?
    set(value) {
      RTset(this, entitySchema.verdictAttr, value)
    }
}
