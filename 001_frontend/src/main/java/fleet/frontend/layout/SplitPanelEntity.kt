package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import fleet.util.EnumSet


/**
 * A panel of a window: one tab group, or several side by side ([splits]), laid out by [splitLayout].
 * [activeIndex] picks the split that actions go to.
 */
interface SplitPanelEntity : LayoutEntity {
  var visible: Boolean

  var availableLayouts: EnumSet<AvailableSplitLayout>

  var activeIndex: Int

  var splitLayout: SplitLayout

  var lastSplitRatio: Float?

  var splits: List<LayoutEntity>

  /** [visible] under the name some callers give it; its setter has its own JVM name, apart from [visible]'s. */
  @Suppress("INAPPLICABLE_JVM_NAME")
  var isVisible: Boolean
    get() = visible
    @JvmName("setIsVisible")
    set(value) {
      visible = value
    }

  /** The persisted size of a side or bottom panel, in dp; null for the default size. */
  var length: Float?

  /** Whether the preview of the active tab group is shown across the whole panel. */
  var activePreviewWide: Boolean

  /** The preview tab of the active tab group, shown across the panel when [activePreviewWide]. */
  val widePreview: TabEntity?
    get() = active.widePreview

  /** The active split: the one shown last. */
  override val focusedChild: LayoutEntity?
    get() = splits.getOrNull(activeIndex)

  /** A split shown (focused: the focus went into it) becomes the active one, where files open. */
  override fun showChild(changeScope: ChangeScope, child: LayoutEntity, showOpts: ShowOpts) {
    splits.indexOf(child).takeIf { it >= 0 }?.let { activeIndex = it }
  }

  /** The active tab group when it is shown wide; null when the panel itself is rendered. */
  val activeTabGroup: LayoutEntity?
    get() = if (activePreviewWide) active else null

  /** The tab group of the active split. */
  val active: TabGroupEntity
    get() = (splits.getOrNull(activeIndex) ?: splits.first()).let { split ->
      split as? TabGroupEntity ?: (split as SplitPanelEntity).active
    }

  override val children: List<LayoutEntity>
    get() = splits

  override fun isChildVisible(child: LayoutEntity): Boolean = visible

  /** The tab groups of this panel, of its nested panels too, first split first. */
  fun tabGroupsRecursive(): List<TabGroupEntity> = splits.flatMap { split ->
    when (split) {
      is TabGroupEntity -> listOf(split)
      is SplitPanelEntity -> split.tabGroupsRecursive()
      else -> emptyList()
    }
  }

  /** The first tab group of this panel (nested panels included) that [predicate] accepts. */
  fun findTabGroup(predicate: (TabGroupEntity) -> Boolean): TabGroupEntity? = tabGroupsRecursive().firstOrNull(predicate)
}
