package fleet.frontend.code.inlineCompletion

import fleet.compose.theme.components.MenuItem

/**
 * The items of the inline completion's context action menu: whether suggestions are highlighted,
 * and whether AI completion is on; choosing one performs its toggle action where the menu opened.
 */
internal fun createMenuItems(): List<MenuItem> = listOf(
  MenuItem.Action("Highlight Inline Completion", CreateMenuItemsHighlighting),
  MenuItem.Action("AI Completion", CreateMenuItemsToggleAi),
)
