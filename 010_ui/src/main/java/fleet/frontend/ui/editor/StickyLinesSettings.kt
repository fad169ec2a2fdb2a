package fleet.frontend.ui.editor

/** The sticky lines settings of an editor: on or off, how many lines at most, and the extra scroll. */
data class StickyLinesSettings(
  val enabled: Boolean,
  val maxCount: Int,
  val extraScroll: Int,
)
