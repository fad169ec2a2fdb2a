package fleet.frontend.layout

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

  var isVisible: Boolean
    get() = visible
    set(value) {
      visible = value
    }

  /** The tab group of the active split. */
  val active: TabGroupEntity
    get() = (splits.getOrNull(activeIndex) ?: splits.first()).let { split ->
      split as? TabGroupEntity ?: (split as SplitPanelEntity).active
    }

  override val children: List<LayoutEntity>
    get() = splits

  override fun isChildVisible(child: LayoutEntity): Boolean = visible
}
