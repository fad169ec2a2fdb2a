/*
 * Lists the islands layout settings, one `IslandsLayoutKey` for each UI element. Each entry pairs
 * a settings key string with the value used when islands are off or the user keeps the default,
 * and with the value used once islands are enabled. Several keys are also exposed under lowerCamel
 * aliases that return the same instances.
 */
package fleet.frontend

import noria.ui.components.ListItemsStyle
import noria.ui.components.MainToolbar
import noria.ui.components.MenuItemsStyle
import noria.ui.components.ScrollbarStyle
import noria.ui.components.SplitterStyle
import noria.ui.components.TabsStyle
import noria.ui.components.TreeItemStyle

object IslandsLayoutKeys {
    /**
     * The arguments are the key string, the ordinary default, and the islands value. With islands
     * on and this setting untouched, `current` is true.
     */
    val EditorEmptyState: IslandsLayoutKey<Boolean> = IslandsLayoutKey(
        "ui.experimental.editor.emptyState", false, true,
    )

    val SplitterStyleKey: IslandsLayoutKey<SplitterStyle> = IslandsLayoutKey(
        "ui.experimental.splitterStyle", SplitterStyle.Full, SplitterStyle.Highlight
    )

    val PanelsSplitterWidthKey: IslandsLayoutKey<SplitterWidth> = IslandsLayoutKey(
        "ui.experimental.panels.splitterWidth", SplitterWidth.Regular, SplitterWidth.Large
    )

    val ScrollbarStyleKey: IslandsLayoutKey<ScrollbarStyle> = IslandsLayoutKey(
        "ui.experimental.scrollbarStyle", ScrollbarStyle.Rectangular, ScrollbarStyle.Round
    )

    val TreeItemStyleKey: IslandsLayoutKey<TreeItemStyle> = IslandsLayoutKey(
        "ui.experimental.treeItemStyle", TreeItemStyle.Rectangular, TreeItemStyle.RoundWithoutRightClipping
    )

    val PanelsStyleKey: IslandsLayoutKey<PanelsStyle> = IslandsLayoutKey(
        "ui.experimental.panelsStyle", PanelsStyle.Rectangular, PanelsStyle.Rounded
    )

    val PanelsPreserveSplitterKey: IslandsLayoutKey<Boolean> = IslandsLayoutKey(
        "ui.experimental.preserveSplitter", false, true
    )

    val MainToolbarKey: IslandsLayoutKey<MainToolbar> = IslandsLayoutKey(
        "ui.experimental.mainToolbar", MainToolbar.Old, MainToolbar.New
    )

    /**
     * Its type is inferred as `IslandsLayoutKey<Boolean>` from the literals.
     */
    val RoundedSelectionKey = IslandsLayoutKey(
        "ui.experimental.selection.rounded", false, true
    )

    /**
     * Its type is inferred as `IslandsLayoutKey<TabsStyle>`. With islands on, the untouched
     * default `Old` becomes `NewDynamic`.
     */
    val TabsStyleKey = IslandsLayoutKey(
        "ui.experimental.tabs", TabsStyle.Old, TabsStyle.NewDynamic
    )

    val GotoPanelStyleKey = IslandsLayoutKey(
        "ui.experimental.gotoPanel", GotoPanelStyle.Old, GotoPanelStyle.New
    )

    val ListItemsStyleKey: IslandsLayoutKey<ListItemsStyle> = IslandsLayoutKey(
        "ui.experimental.listItems", ListItemsStyle.Rectangular, ListItemsStyle.Round
    )

    /**
     * It is already lowerCamel and is read that way by the provider, so it has no alias.
     */
    val menuItemsStyleKey: IslandsLayoutKey<MenuItemsStyle> = IslandsLayoutKey(
        "ui.experimental.menuItems", MenuItemsStyle.Rectangular, MenuItemsStyle.Round
    )

    // The same keys under the lowerCamel names that most of their callers read.
    @get:JvmName("getEditorEmptyStateAlias") val editorEmptyState: IslandsLayoutKey<Boolean> get() = EditorEmptyState
    @get:JvmName("getPanelsSplitterWidthKeyAlias") val panelsSplitterWidthKey: IslandsLayoutKey<SplitterWidth> get() = PanelsSplitterWidthKey
    @get:JvmName("getPanelsStyleKeyAlias") val panelsStyleKey: IslandsLayoutKey<PanelsStyle> get() = PanelsStyleKey
    @get:JvmName("getPanelsPreserveSplitterKeyAlias") val panelsPreserveSplitterKey: IslandsLayoutKey<Boolean> get() = PanelsPreserveSplitterKey
    @get:JvmName("getTabsStyleKeyAlias") val tabsStyleKey: IslandsLayoutKey<TabsStyle> get() = TabsStyleKey
    @get:JvmName("getGotoPanelStyleKeyAlias") val gotoPanelStyleKey: IslandsLayoutKey<GotoPanelStyle> get() = GotoPanelStyleKey
}
