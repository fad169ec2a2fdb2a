/*
 * Holds one attribute id per WindowEntity property, in the order the registrar passes them, and as
 * an EntityFactory creates WindowEntityGeneratedImpl instances that read and write through these
 * ids.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class WindowEntityGeneratedSchema(
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
  val idAttr: Long,
  val defaultTitleAttr: Long,
  val focusedAttr: Long,
  val focusPlaceAttr: Long,
  val headerAttr: Long,
  val windowIdToReuseAttr: Long,
  val skeletonAttr: Long,
  val mainPanelAttr: Long,
  val leftPanelAttr: Long,
  val rightPanelAttr: Long,
  val bottomPanelAttr: Long,
  val lastFocusedPanelAttr: Long,
  val overlayOrderAttr: Long,
  val expectingToBeReusedAttr: Long,
  val renamingWorkspaceAttr: Long,
  val initializedAttr: Long,
  val cursorVisibleAttr: Long,
  val minimizedAttr: Long,
  val uiInspectorEnabledAttr: Long,
  val repaintFlashingEnabledAttr: Long
) : EntityFactory {
  /**
   * Each created entity is given this schema instance itself, so all of them share its ids.
   */
  override fun create(eid: Int, initialized: Boolean): Entity = WindowEntityGeneratedImpl(eid, initialized, this)
}
