package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne
import fleet.dock.connectors.Skeleton
import noria.windowManagement.api.Point
import noria.windowManagement.api.Size

/**
 * A window: the root of a layout tree, with a header and four panels. [id] is the id of the platform
 * window once it is open.
 */
interface WindowEntity : LayoutEntity, ActionOwnerEntity {
  var id: Long?

  var defaultTitle: String

  var focused: Boolean

  var focusPlace: WindowFocusPlace

  var header: WindowHeaderEntity

  var windowIdToReuse: Long?

  var skeleton: Skeleton?

  var mainPanel: SplitPanelEntity

  var leftPanel: SplitPanelEntity

  var rightPanel: SplitPanelEntity

  var bottomPanel: SplitPanelEntity

  var lastFocusedPanel: SplitPanelEntity

  /** The dialogs and popups over the window, the topmost last. */
  var overlayOrder: fleet.util.bifurcan.List<LayoutEntity>

  var expectingToBeReused: Boolean

  var renamingWorkspace: Boolean

  var initialized: Boolean

  var cursorVisible: Boolean

  var minimized: Boolean

  var uiInspectorEnabled: Boolean?

  var repaintFlashingEnabled: Boolean?

  val maximized: Boolean
    get() = lookupOne(WindowPosition::window, this)?.maximized ?: false

  val fullScreen: Boolean
    get() = lookupOne(WindowPosition::window, this)?.fullScreen ?: false

  override val children: List<LayoutEntity>
    get() = listOf(mainPanel, leftPanel, rightPanel, bottomPanel)

  /** The panel at the window's focus place; a hidden panel holds no focus: the main panel has it then. */
  override val focusedChild: LayoutEntity?
    get() = when (focusPlace) {
      WindowFocusPlace.LeftPanel -> leftPanel
      WindowFocusPlace.RightPanel -> rightPanel
      WindowFocusPlace.MainPanel -> mainPanel
      WindowFocusPlace.BottomPanel -> bottomPanel
    }.takeIf { it.visible } ?: mainPanel

  /** Showing one of the window's panels makes it visible and, when the show activates it and asks for the focus, the window's focus place. */
  override fun showChild(changeScope: ChangeScope, child: LayoutEntity, showOpts: ShowOpts) {
    val place = when (child) {
      leftPanel -> WindowFocusPlace.LeftPanel
      rightPanel -> WindowFocusPlace.RightPanel
      bottomPanel -> WindowFocusPlace.BottomPanel
      mainPanel -> WindowFocusPlace.MainPanel
      else -> return
    }
    (child as SplitPanelEntity).visible = true
    if (showOpts.activate && showOpts.activateView && !showOpts.background && showOpts.requestFocus) focusPlace = place
  }
}

/** The popup of the window header's toolbar that is open. */
enum class MainToolbarPopup { None, Notifications, Progress, Settings, SmartMode }

/** The header (title bar and toolbar) of a window. */
interface WindowHeaderEntity : LayoutEntity {
  var activePopup: MainToolbarPopup
}

/** Where a window is on screen; one per window. */
interface WindowPosition : LegacyEntity {
  var window: WindowEntity

  var screenRelativePosition: Point?

  var screenId: String?

  var size: Size

  var maximized: Boolean

  var fullScreen: Boolean
}

/**
 * How to show a layout entity: in which window and tab group, whether to focus it, activate it, open it
 * as a preview, and bring its window to front.
 */
data class ShowOpts(
  val focus: Boolean = true,
  val requestFocus: Boolean = focus,
  val activate: Boolean = true,
  val preview: Boolean = false,
  val open: Boolean = true,
  val bringWindowToFront: Boolean = true,
  /** The window to show in, when the caller names it (else the last focused window); the other names callers give it follow. */
  val windowEntity: WindowEntity? = null,
  val windowId: WindowEntity? = null,
  val windowClientId: WindowEntity? = null,
  val originWindow: WindowEntity? = null,
  val targetWindow: WindowEntity? = null,
  val targetWindowId: WindowEntity? = null,
  val toWindow: WindowEntity? = null,
  /** The tab group to show in, when the caller names it (under any of these names). */
  val targetTabGroupEntity: TabGroupEntity? = null,
  val targetTabGroup: TabGroupEntity? = null,
  val panelGroupTabGroup: TabGroupEntity? = null,
  val layoutEntity: TabGroupEntity? = null,
  val inTabGroup: TabGroupEntity? = null,
  val containerSplit: TabGroupEntity? = null,
  /** Opens without activating the shown entity (the negation of [activate]). */
  val background: Boolean = false,
  /** Opens the view as a preview (the name some callers give [preview]). */
  val asPreview: Boolean = false,
  /** Whether the shown view is revealed in its panel (the name some callers give [shouldReveal]). */
  val reveal: Boolean = true,
  val window: WindowEntity = windowEntity ?: windowId ?: windowClientId ?: originWindow ?: targetWindow ?: targetWindowId ?: toWindow
                             ?: WindowEntity::class.byEntityType().maxByOrNull { it.focusCounter?.second ?: -1L }
                             ?: error("Application doesn't have a window"),
  val tabGroup: TabGroupEntity? = targetTabGroupEntity ?: targetTabGroup ?: panelGroupTabGroup ?: layoutEntity ?: inTabGroup ?: containerSplit,
  val forceNavigate: Boolean = false,
  val shouldAddToHistory: Boolean = true,
  val updatePersistentLocation: Boolean = true,
  /** Where the tab goes in its group (the name some callers give [tabTargetPosition]). */
  val pos: TabTargetPosition? = null,
  val tabTargetPosition: TabTargetPosition = pos ?: TabTargetPosition.Last,
  /** Reuses a view that can show the location, when one exists. */
  val reuseExisting: Boolean = true,
  /** Opens a new view even when one that can show the location exists. */
  val newEntity: Boolean = !reuseExisting,
  /** Opens another tool even when one of its type is already shown. */
  val forceNew: Boolean = false,
  /** Shows the view's panel maximized. */
  val showMaximized: Boolean = false,
  /** Opens the view in a new tab rather than replacing the preview tab. */
  val forceNewTab: Boolean = false,
  /** Focuses the tree of the view when it has one. */
  val focusTreeIfPresent: Boolean = false,
  /** Focuses the first focusable component of the shown view. */
  val focusFirstFocusable: Boolean = false,
  /** Whether the shown view takes focus. */
  val shouldFocus: Boolean = focus,
  /** Whether the shown view is revealed in its panel. */
  val shouldReveal: Boolean = reveal,
  /** Opens the file in a temporary tab (under either name). */
  val transient: Boolean = false,
  val temporary: Boolean = transient,
  /** Opens only the file, without revealing it in the file tree. */
  val openOnlyFile: Boolean = false,
  /** Opens the view in a new tab group split off the target one. */
  val inSplit: Boolean = false,
  /** Keeps the view's tab from being replaced as a preview. */
  val isFixed: Boolean = false,
  /** Shows the view in the place designated for views of its type. */
  val isDesignatedView: Boolean = false,
  /** Asks for the location to be opened afresh; navigation here shows it the same way either way. */
  val clean: Boolean = false,
  /** Shows the view without waiting for it to be ready (navigation here never waits). */
  val ignoreViewAwait: Boolean = false,
  /** The shown tab group was just split off; showing it is the same either way. */
  val newSplit: Boolean = false,
  /** Shown on the user's explicit request; shown the same way either way. */
  val manual: Boolean = false,
  /** Whether the shown view is activated (the name some callers give [activate]). */
  val activateView: Boolean = true,
  /** Whether the tab shown now is replaced (a followed user's visible tab); shown the same way either way here. */
  val closeCurrent: Boolean = false,
  /** Whether the shown tab was the preview tab of a followed user; shown the same way either way here. */
  val skipPreviewTab: Boolean = false,
  /** Shows the entity as the focused child of [focusedSourceWindow]; shown the same way either way here. */
  val setFocusedChild: Boolean = false,
  val focusedSourceWindow: WindowEntity? = null,
) {
  /** Whether the view opens as a preview, under either name. */
  val isPreview: Boolean get() = preview || asPreview
}
