package fleet.frontend.ui.layout.window

import fleet.frontend.layout.SplitPanelEntity

/** Whether one of the splits of this panel is itself split. */
internal fun SplitPanelEntity.hasNestedSplit(): Boolean = splits.any { it is SplitPanelEntity }
