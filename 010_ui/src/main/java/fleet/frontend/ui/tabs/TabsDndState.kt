package fleet.frontend.ui.tabs

import fleet.frontend.layout.TabEntity
import fleet.util.AtomicRef
import noria.StateCell

/**
 * The drag-and-drop state of a tab group's tabs row: the gap where a dragged tab would drop, the tab brought in from
 * another group while it hovers here, and whether the last drag ended in a drop.
 */
internal class TabsDndState(
  val dropGapIndexState: StateCell<Int?>,
  val newTabToInsert: StateCell<TabEntity?>,
  val dropped: AtomicRef<Boolean>,
)

/** Where a tab group's focus is: on its tabs row (the active tab's header) or on the active tab's content. */
internal enum class TabGroupViewFocus { Header, Content }
