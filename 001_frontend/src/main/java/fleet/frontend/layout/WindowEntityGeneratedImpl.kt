/*
 * Implements WindowEntity over the database: each of its properties reads and writes one attribute
 * through RTget and RTset, with the attribute id taken from the entitySchema passed at creation.
 * No setter here does more than store its value. Reads cast to the declared type, so a non-null
 * property such as defaultTitle, focused or mainPanel fails when its attribute holds no value,
 * while nullable ones such as id give null.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.dock.connectors.Skeleton
import noria.windowManagement.api.Point
import noria.windowManagement.api.Size
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.lookup

/**
 * Created by WindowEntityGeneratedSchema.create. The initialized constructor argument goes to
 * BaseEntity and is distinct from the initialized property below, which reads its own attribute.
 */
class WindowEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: WindowEntityGeneratedSchema) :
  BaseEntity(eid, WindowEntity::class, initialized), WindowEntity {
  override var parent: LayoutEntity?
    get() = RTget(this, entitySchema.parentAttr) as LayoutEntity?
    set(value) {
      RTset(this, entitySchema.parentAttr, value)
    }
  override var focusCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.focusCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.focusCounterAttr, value)
    }
  override var useCounter: Pair<EID, Long>?
    get() = RTget(this, entitySchema.useCounterAttr) as Pair<EID, Long>?
    set(value) {
      RTset(this, entitySchema.useCounterAttr, value)
    }
  /**
   * Nullable, so the cast accepts a stored null.
   */
  override var id: Long?
    get() = RTget(this, entitySchema.idAttr) as Long?
    set(value) {
      RTset(this, entitySchema.idAttr, value)
    }
  override var defaultTitle: String
    get() = RTget(this, entitySchema.defaultTitleAttr) as String
    set(value) {
      RTset(this, entitySchema.defaultTitleAttr, value)
    }
  /**
   * A plain stored flag: setting it changes no other property, focusPlace included.
   */
  override var focused: Boolean
    get() = RTget(this, entitySchema.focusedAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.focusedAttr, value)
    }
  /**
   * Selects which panel WindowEntity.focusedChild returns; that getter falls back to mainPanel
   * when the selected panel is not visible.
   */
  override var focusPlace: WindowFocusPlace
    get() = RTget(this, entitySchema.focusPlaceAttr) as WindowFocusPlace
    set(value) {
      RTset(this, entitySchema.focusPlaceAttr, value)
    }
  override var header: WindowHeaderEntity
    get() = RTget(this, entitySchema.headerAttr) as WindowHeaderEntity
    set(value) {
      RTset(this, entitySchema.headerAttr, value)
    }
  /**
   * Stored as given; nothing here ties windowIdToReuse to id.
   */
  override var windowIdToReuse: Long?
    get() = RTget(this, entitySchema.windowIdToReuseAttr) as Long?
    set(value) {
      RTset(this, entitySchema.windowIdToReuseAttr, value)
    }
  override var skeleton: Skeleton?
    get() = RTget(this, entitySchema.skeletonAttr) as Skeleton?
    set(value) {
      RTset(this, entitySchema.skeletonAttr, value)
    }
  /**
   * The four panels are non-null; WindowEntity's children and focusedChild read them, so each must
   * be set before those getters run.
   */
  override var mainPanel: SplitPanelEntity
    get() = RTget(this, entitySchema.mainPanelAttr) as SplitPanelEntity
    set(value) {
      RTset(this, entitySchema.mainPanelAttr, value)
    }
  override var leftPanel: SplitPanelEntity
    get() = RTget(this, entitySchema.leftPanelAttr) as SplitPanelEntity
    set(value) {
      RTset(this, entitySchema.leftPanelAttr, value)
    }
  override var rightPanel: SplitPanelEntity
    get() = RTget(this, entitySchema.rightPanelAttr) as SplitPanelEntity
    set(value) {
      RTset(this, entitySchema.rightPanelAttr, value)
    }
  override var bottomPanel: SplitPanelEntity
    get() = RTget(this, entitySchema.bottomPanelAttr) as SplitPanelEntity
    set(value) {
      RTset(this, entitySchema.bottomPanelAttr, value)
    }
  override var lastFocusedPanel: SplitPanelEntity
    get() = RTget(this, entitySchema.lastFocusedPanelAttr) as SplitPanelEntity
    set(value) {
      RTset(this, entitySchema.lastFocusedPanelAttr, value)
    }
  /**
   * overlayOrder holds a fleet.util.bifurcan list, not a kotlin.collections.List, so stored values
   * must be of that type for the cast to pass.
   */
  override var overlayOrder: fleet.util.bifurcan.List<LayoutEntity>
    get() = RTget(this, entitySchema.overlayOrderAttr) as fleet.util.bifurcan.List<LayoutEntity>
    set(value) {
      RTset(this, entitySchema.overlayOrderAttr, value)
    }
  override var expectingToBeReused: Boolean
    get() = RTget(this, entitySchema.expectingToBeReusedAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.expectingToBeReusedAttr, value)
    }
  override var renamingWorkspace: Boolean
    get() = RTget(this, entitySchema.renamingWorkspaceAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.renamingWorkspaceAttr, value)
    }
  override var initialized: Boolean
    get() = RTget(this, entitySchema.initializedAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.initializedAttr, value)
    }
  override var cursorVisible: Boolean
    get() = RTget(this, entitySchema.cursorVisibleAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.cursorVisibleAttr, value)
    }
  override var minimized: Boolean
    get() = RTget(this, entitySchema.minimizedAttr) as Boolean
    set(value) {
      RTset(this, entitySchema.minimizedAttr, value)
    }
  /**
   * uiInspectorEnabled and repaintFlashingEnabled are nullable Booleans, so each can hold true,
   * false or null.
   */
  override var uiInspectorEnabled: Boolean?
    get() = RTget(this, entitySchema.uiInspectorEnabledAttr) as Boolean?
    set(value) {
      RTset(this, entitySchema.uiInspectorEnabledAttr, value)
    }
  override var repaintFlashingEnabled: Boolean?
    get() = RTget(this, entitySchema.repaintFlashingEnabledAttr) as Boolean?
    set(value) {
      RTset(this, entitySchema.repaintFlashingEnabledAttr, value)
    }
}
