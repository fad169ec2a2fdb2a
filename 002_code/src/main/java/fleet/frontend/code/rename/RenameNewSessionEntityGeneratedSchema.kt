/*
 * Holds the numeric attribute ids resolved by the registrar, one per property, and acts as the
 * EntityFactory for RenameNewSessionEntity instances.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RenameNewSessionEntityGeneratedSchema(
  val uidAttr: Long,
  val allowTargetSelectionAttr: Long,
  val autoRenameOnTypingModeAttr: Long,
  val initialEditorAttr: Long,
  val initialLeafTextAttr: Long,
  val initiatorAttr: Long,
  val invokeOnUsagesAttr: Long,
  val isDependentRenameAttr: Long,
  val leafRangeMarkerAttr: Long,
  val mainFoldIdAttr: Long,
  val stateAttr: Long,
  val verdictAttr: Long
) : EntityFactory {
  /**
   * Passes eid, the initialized flag and this schema to each new
   * RenameNewSessionEntityGeneratedImpl, so every instance reads the same attribute ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = RenameNewSessionEntityGeneratedImpl(eid, initialized, this)
}
