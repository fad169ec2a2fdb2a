package fleet.frontend.layout

/** The four panels of a window. */
enum class WindowPanel { Left, Right, Main, Bottom }

/** The panel of a window that holds the focus. */
enum class WindowFocusPlace { LeftPanel, RightPanel, MainPanel, BottomPanel }

/** Where a tool tab lives. */
enum class ToolPosition { LeftPanel, RightPanel, MainPanel, BottomPanel }

/** How the parts of a split are laid out. */
enum class SplitLayout { Horizontal, Vertical }

/** Where a tab added to a group goes. */
enum class TabTargetPosition { Last, AfterActive, Replace }
