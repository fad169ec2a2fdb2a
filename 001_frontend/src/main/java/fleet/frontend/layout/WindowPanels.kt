package fleet.frontend.layout

/** The four panels of a window. */
enum class WindowPanel { Left, Right, Main, Bottom }

/** The panel of a window that holds the focus. */
enum class WindowFocusPlace { LeftPanel, RightPanel, MainPanel, BottomPanel }

/** Where a tool tab lives. */
enum class ToolPosition { LeftPanel, RightPanel, MainPanel, BottomPanel }

/** How the parts of a split are laid out. */
enum class SplitLayout { Horizontal, Vertical }

/** Where a tab added to a group goes: last, after the active tab, or in place of [Replace.tab]. */
sealed class TabTargetPosition {
  data object Last : TabTargetPosition()
  data object AfterActive : TabTargetPosition()
  data class Replace(val tab: TabEntity) : TabTargetPosition()
}
