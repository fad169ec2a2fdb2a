package fleet.frontend.ui.layout.window

import fleet.frontend.layout.SplitLayout
import fleet.frontend.layout.SplitPanelEntity
import fleet.frontend.layout.TabEntity
import fleet.util.openmap.Key
import noria.ui.components.DnDRoot

/** The tab that a drag and drop session carries. */
object DraggedTabEntityKey : Key<TabEntity, DnDRoot>

/** The form `canSplitThisWay(split, layout)` of [SplitPanelEntity.canSplitThisWay] that the tabs' drop targets call. */
@JvmName("canSplitThisWayOf")
fun canSplitThisWay(split: SplitPanelEntity, splitLayout: SplitLayout): Boolean = split.canSplitThisWay(splitLayout)
