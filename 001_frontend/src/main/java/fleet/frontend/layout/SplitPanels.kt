package fleet.frontend.layout

import com.jetbrains.rhizomedb.ChangeScope
import fleet.kernel.change
import fleet.frontend.navigation.newNavigationHistoryEntity
import kotlinx.collections.immutable.persistentListOf
import noria.ui.components.split.SplitPart

/** Shows this entity (see [show]) in the change that runs now, or in a change of its own. */
fun LayoutEntity.show(showOpts: ShowOpts) = change { show(this@show, showOpts) }

/**
 * Opens a new empty tab group beside a split of [splitPanel], laid out by [splitLayout], and returns it. A panel with
 * one split becomes two; otherwise the split at [sourcePart] is split in two, in a nested panel. The new group takes
 * the [newPart] side.
 */
fun ChangeScope.openNewSplit(
  splitPanel: SplitPanelEntity,
  splitLayout: SplitLayout,
  sourcePart: SplitPart = SplitPart.SECOND,
  newPart: SplitPart = SplitPart.SECOND,
): TabGroupEntity {
  val newTabGroup = new(TabGroupEntity::class) {
    history = persistentListOf()
    navigationHistory = newNavigationHistoryEntity()
  }
  fun pair(existing: LayoutEntity): List<LayoutEntity> =
    if (newPart == SplitPart.FIRST) listOf(newTabGroup, existing) else listOf(existing, newTabGroup)
  if (splitPanel.splits.size <= 1) {
    splitPanel.splitLayout = splitLayout
    splitPanel.splits = splitPanel.splits.firstOrNull()?.let { pair(it) } ?: listOf(newTabGroup)
    newTabGroup.parent = splitPanel
  }
  else {
    val sourceIndex = if (sourcePart == SplitPart.FIRST) 0 else splitPanel.splits.lastIndex
    val source = splitPanel.splits[sourceIndex]
    val nested = new(SplitPanelEntity::class) {
      visible = true
      availableLayouts = splitPanel.availableLayouts
      activeIndex = if (newPart == SplitPart.FIRST) 0 else 1
      this.splitLayout = splitLayout
      lastSplitRatio = .5f
      splits = pair(source)
      activePreviewWide = false
      parent = splitPanel
    }
    source.parent = nested
    newTabGroup.parent = nested
    splitPanel.splits = splitPanel.splits.toMutableList().also { it[sourceIndex] = nested }
  }
  return newTabGroup
}

/**
 * Takes [split] out of [splitPanel]: its tab groups that hold no tab any more are deleted. A nested panel left with
 * one split is replaced in its parent by that split.
 */
fun closeSplit(changeScope: ChangeScope, split: LayoutEntity, splitPanel: SplitPanelEntity) {
  with(changeScope) {
    if (split !in splitPanel.splits) return
    splitPanel.splits = splitPanel.splits - split
    splitPanel.activeIndex = splitPanel.activeIndex.coerceIn(0, (splitPanel.splits.size - 1).coerceAtLeast(0))
    split.parent = null
    val groups = when (split) {
      is TabGroupEntity -> listOf(split)
      is SplitPanelEntity -> split.tabGroupsRecursive()
      else -> emptyList()
    }
    for (group in groups) {
      if (group.tabs.isEmpty()) delete(group)
    }
    if (split is SplitPanelEntity) delete(split)
    val parentPanel = splitPanel.parent as? SplitPanelEntity
    val remaining = splitPanel.splits.singleOrNull()
    if (parentPanel != null && remaining != null) {
      remaining.parent = parentPanel
      parentPanel.splits = parentPanel.splits.map { if (it == splitPanel) remaining else it }
      delete(splitPanel)
    }
  }
}

/** Takes the tab group [split] out of the panel it is in, unless it is the panel's only split. */
fun ChangeScope.closeSplit(split: LayoutEntity) {
  val splitPanel = split.parent as? SplitPanelEntity ?: return
  if (splitPanel.splits.size > 1) closeSplit(this, split, splitPanel)
}

/**
 * Called when a tab leaves the tab group [entity] (it still holds it): when that was its last tab, the group's split
 * is closed, or, for the only split of a side or bottom panel, the panel is hidden.
 */
fun closeSplitAndHidePanelIfNeeded(changeScope: ChangeScope, entity: LayoutEntity?) {
  val tabGroup = entity as? TabGroupEntity ?: return
  if (tabGroup.tabs.size > 1) return
  val splitPanel = tabGroup.parent as? SplitPanelEntity ?: return
  with(changeScope) {
    when {
      splitPanel.splits.size > 1 -> {
        closeSplit(this, tabGroup, splitPanel)
        if (tabGroup.parent == null) delete(tabGroup)
      }
      splitPanel.windowPanel() != WindowPanel.Main -> splitPanel.visible = false
    }
  }
}

@JvmName("closeSplitAndHidePanelIfNeededIn")
fun ChangeScope.closeSplitAndHidePanelIfNeeded(entity: Any?) = closeSplitAndHidePanelIfNeeded(this, entity as? LayoutEntity)
