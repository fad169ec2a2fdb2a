/*
 * Attaches a right-click and keyboard context menu to one workspace tree item by wrapping that
 * item's composable content. A single nullable menu origin state drives everything: a right mouse
 * press or the cursor item's context-menu shortcut sets it, a non-null value shows the popup at
 * that origin, and closing the popup or finding no menu items resets it to null. While the popup
 * composes, it builds the action context (cursor item, affected files, optional navigation data)
 * that the root's menu items and actions read.
 */
package fleet.frontend.filetree

import androidx.compose.foundation.layout.widthIn
import androidx.compose.runtime.Composable
import androidx.compose.runtime.SideEffect
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.unit.dp
import fleet.api.location
import fleet.common.settings.querySettingsKey
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.focusData
import fleet.compose.foundation.overrideContextActions
import fleet.compose.theme.ActionContextCollector
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuOrigin
import fleet.compose.theme.components.toPopupPosition
import fleet.frontend.FilesKeyboardNavigation
import fleet.frontend.FleetFrontendSettingsKeys
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.navigation.NavigationData
import fleet.frontend.navigation.NavigationDataKeys
import fleet.frontend.navigation.toNavigationParams
import fleet.util.letIf
import noria.DebugLocation
import noria.NoriaContext
import noria.OptOutFromScopes
import noria.StateCell
import noria.lens
import noria.remember
import noria.scope
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.ui.NoriaModifier
import noria.ui.components.mouseInput
import noria.ui.components.withCloseablePopup
import noria.ui.withModifier
import noria.windowManagement.api.MouseButton

internal data class WorkspaceItemContextMenuPopupModifier(val workspaceItem: WorkspaceTreeItem,
                                                         val menuOriginState: StateCell<MenuOrigin?>,
                                                         val isCursor: Boolean,
                                                         val filesTreeOptions: FilesTreeOptions) : NoriaModifier {
  @Composable
  override fun wrap(content: @Composable NoriaContext.() -> Unit,
                    debugLocation: DebugLocation): @Composable NoriaContext.() -> Unit = @OptOutFromScopes {
    // The popup is shown while a menu origin is set
    val popupShownState = scope(WorkspaceItemContextMenuPopupModifier::class) {
      // Derived boolean view of the origin: it reads true for any non-null origin. Writing false
      // clears the origin to null, while writing true keeps the current origin, so it can hide the
      // popup but cannot open one.
      menuOriginState.lens({ it != null }, { old, new -> if (new) old else null })
    }
    val density = LocalDensity.current
    // Remembered under the class key so one collector survives recomposition and gathers the
    // action context from the wrapped subtree for the menu.
    val actionContextCollector = remember(WorkspaceItemContextMenuPopupModifier::class) { ActionContextCollector() }
    withModifier(Modifier
                   .actionContextCollector(actionContextCollector)
                   .mouseInput(onPress = { press ->
                                 menuOriginState.update {
                                   // Press positions arrive in pixels and are converted to dp with
                                   // the current density, so the popup opens at the click point.
                                   MenuOrigin.MouseClickPoint(with(density) {
                                                                press.position.toDpOffset()
                                                              })
                                 }
                               }, buttons = MouseButton.Right).run {
                     // Only the cursor item binds the show-context-menu shortcut, and it uses an
                     // automatic origin because a key press has no pointer position.
                     if (isCursor) {
                       overrideContextActions(buildAction(WorkspaceTreeActionIds.Open.id, "Show Context Menu") {
                         shortcut(CommonTrigger.ShowContextMenu)
                         callback { menuOriginState.update { MenuOrigin.Automatic } }
                       })
                     }
                     else this
                   }) {
      // Reading the state here recomposes the popup whenever the origin changes.
      val origin = read(menuOriginState)
      withCloseablePopup(
        popupShownState = popupShownState,
        {
          val contextActionsContext = actionContextCollector.collectActionContext()
            .put(WorkspaceTreeDataKeys.cursorTreeItem, workspaceItem, WorkspaceTreeDataKeys.cursorTreeItem)
            .run {
              // If the item is part of the selection, the menu acts on the files of every selected
              // item. With selection [a, b] and the menu opened on b, that gives the files of a
              // and b; opened on an unselected c, only c's file. mapNotNull drops items without a
              // context file.
              val selection = get(WorkspaceTreeDataKeys.selectedTreeItems) ?: emptyList()
              put(FleetDataKeys.files, if (workspaceItem in selection) {
                selection.mapNotNull {
                  if (it == workspaceItem) workspaceItem.contextFile() else it.contextFile()
                }
              } else {
                listOfNotNull(workspaceItem.contextFile())
              }, FleetDataKeys.files)
            }.let {
              // Navigation data is added only for leaf items when the tree allows navigation. Its
              // parameters are computed lazily and are empty when the file has no location.
              if (filesTreeOptions.allowNavigation && (!workspaceItem.expandable)) {
                it.put(NavigationDataKeys.navigationData, NavigationData(navigationParameters = { workspaceItem.contextFile()?.fileAddress?.location()?.toNavigationParams()?.let { listOf(it) } ?: listOf() }), NavigationDataKeys.navigationData)
              }
              else it
            }
          val menuState = workspaceItem.root.menuItems(
            context = this,
            element = workspaceItem,
            contextActionsContext = contextActionsContext
          )
          // If there are no menu items, no menu is drawn.
          if (menuState.isNotEmpty()) {
            Menu(
              items = menuState,
              modifier = Modifier
                .letIf((querySettingsKey(FleetFrontendSettingsKeys.filesKeyboardNavigation) == FilesKeyboardNavigation.Select)) { mod ->
                  mod.focusData {
                    put(WorkspaceTreeDataKeys.cursorTreeItem, workspaceItem)
                    val selection = get(WorkspaceTreeDataKeys.selectedTreeItems) ?: emptyList()
                    put(FleetDataKeys.files, if (workspaceItem in selection) {
                      selection.mapNotNull {
                        if (it == workspaceItem) workspaceItem.contextFile() else it.contextFile()
                      }
                    } else {
                      listOfNotNull(workspaceItem.contextFile())
                    })
                    if (filesTreeOptions.allowNavigation && (!workspaceItem.expandable)) {
                      put(NavigationDataKeys.navigationData, NavigationData(navigationParameters = { workspaceItem.contextFile()?.fileAddress?.location()?.toNavigationParams()?.let { listOf(it) } ?: listOf() }))
                    }
                  }
                }.widthIn(min = 220.dp)
                .contextActions(fleet.frontend.filetree.createWorkspaceItemContextActions(filesTreeOptions = filesTreeOptions) { popupShownState.update { false } })
            )
          }
          else {
            // The origin is reset after composition rather than during it, so an empty menu closes
            // the popup without mutating state mid-composition.
            SideEffect {
              menuOriginState.update { null }
            }
          }
        },
        position = origin.toPopupPosition(),
        content = content
      )
    }
  }
}
