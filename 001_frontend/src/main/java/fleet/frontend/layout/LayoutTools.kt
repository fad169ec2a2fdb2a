package fleet.frontend.layout

import com.jetbrains.rhizomedb.Attributes.Required
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.EID
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.EntityType
import com.jetbrains.rhizomedb.exists
import fleet.common.log
import fleet.frontend.actions.reportedOwner
import fleet.frontend.navigation.NavigationParameterKey
import fleet.frontend.navigation.NavigationParameters
import fleet.util.openmap.SerializableKey
import kotlinx.serialization.Serializable
import kotlinx.serialization.builtins.serializer

/** Names the layout that views and shared tabs of one kind share between users. */
@Serializable
data class SharedLayoutId(val id: String)

/** The state of a tab header: whether its tab is the active one, hovered, and whether the close button always shows. */
data class ViewHeaderState(
  val active: Boolean,
  val hovered: Boolean,
  val alwaysShowCloseButton: Boolean = false,
)

/** Where the user last put the tools of one kind (a view type id): the panel they open in. */
data class ToolAnchor(override val eid: EID) : Entity {
  val toolKind: String by toolKindAttr

  val position: ToolPosition by positionAttr

  companion object : EntityType<ToolAnchor>(ToolAnchor::class, ::ToolAnchor) {
    val toolKindAttr: Required<String> = requiredValue("toolKind", String.serializer())

    val positionAttr: Required<ToolPosition> = requiredTransient<ToolPosition>("position")
  }
}

/** The navigation parameters that say whether a file is binary. */
object BinaryFileNavigationParameters {
  val isBinaryFile: SerializableKey<IsBinary, NavigationParameters> =
    NavigationParameterKey("isBinaryFile", IsBinary.serializer())
}

/** The panel of [window] that tools at [position] go to. */
fun WindowEntity.panel(position: ToolPosition): SplitPanelEntity = when (position) {
  ToolPosition.LeftPanel -> leftPanel
  ToolPosition.RightPanel -> rightPanel
  ToolPosition.MainPanel -> mainPanel
  ToolPosition.BottomPanel -> bottomPanel
}

/** The tab group that a tool at [position] opens in: the active group of that panel of [window]. */
fun ChangeScope.tabGroupForToolPosition(window: WindowEntity, position: ToolPosition): TabGroupEntity =
  window.panel(position).active

/** The tool position of the panel this tab group is in, if it is in a window panel. */
fun TabGroupEntity.toToolPosition(): ToolPosition? {
  val window = window() ?: return null
  val panels = ancestors(includingSelf = false).toSet()
  return ToolPosition.entries.firstOrNull { window.panel(it) in panels }
}

/** Puts [tab] into this group, taking it out of the group it was in, and shows it when [opts] activate it. */
fun TabGroupEntity.addTab(changeScope: ChangeScope, tab: TabEntity, opts: ShowOpts) {
  with(changeScope) {
    if (tab.parent != this@addTab) {
      detach(tab)
      tab.parent = this@addTab
    }
    if (opts.activate && opts.activateView && !opts.background) {
      show(tab, opts)
    }
  }
}

/** Reports that the tool [tab] is being closed, with the panel it was in. */
fun TabEntity.reportClosingToolEntity() {
  if (isTool) {
    val position = (parent as? TabGroupEntity)?.toToolPosition()
    FusLayoutToolEvents.ToolClosedEvent.log(reportedOwner(this), position?.name ?: "")
  }
}

@JvmName("reportClosingToolEntityOf")
fun reportClosingToolEntity(tab: TabEntity) = tab.reportClosingToolEntity()

/** Shows [dialog] over [window]: the dialog becomes the window's topmost overlay. */
fun ChangeScope.showDialog(window: WindowEntity, dialog: LayoutEntity) {
  dialog.parent = window
  window.overlayOrder = window.overlayOrder.addLast(dialog)
  show(dialog, ShowOpts(window = window))
}

@JvmName("showDialogIn")
fun showDialog(changeScope: ChangeScope, window: WindowEntity, dialog: LayoutEntity) = changeScope.showDialog(window, dialog)

/** The tab group this tab is in, if any. */
val TabEntity.tabGroup: TabGroupEntity?
  get() = parent as? TabGroupEntity

/** The owner name under which actions of this layout node are reported: that of the owner entity it is, if it is one. */
fun LayoutEntity.reportedOwner(): String = (this as? ActionOwnerEntity)?.let { reportedOwner(it) } ?: ""

/** Brings this window to the front of the screen. */
suspend fun WindowEntity.bringWindowToFront(windowManager: noria.windowManagement.api.WindowManager) =
  bringWindowToFront(this, windowManager)

/** Closes [dialog]: takes it off its window's overlays and deletes it. */
fun ChangeScope.closeDialog(dialog: LayoutEntity) {
  (dialog.parent as? WindowEntity)?.let { window ->
    window.overlayOrder = fleet.util.bifurcan.List.from(window.overlayOrder.filter { it != dialog })
  }
  if (dialog.exists()) delete(dialog)
}
