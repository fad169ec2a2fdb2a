/*
 * Provides popup-menu choosers that pick one item from grouped lists. The single-list entry wraps
 * its items in one group and delegates to the grouped version. The grouped version flattens the
 * groups into menu entries, puts an optional add entry first, and finds which entry to show as
 * checked. Its button shows the current item's text, or a placeholder, next to a chevron that
 * turns while the popup is open. The last overload works out the chosen item from a predicate,
 * runs selection and removal as plugin-scope sagas, and can add a remove button.
 */
package fleet.frontend.settings.layout

import androidx.compose.animation.core.EaseOutExpo
import androidx.compose.animation.core.animateFloatAsState
import androidx.compose.animation.core.tween
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.heightIn
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp

import fleet.compose.theme.getDefaultPopupModifier
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.MenuItem
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.buttonStyle
import fleet.compose.theme.keys.ThemeKeys

import noria.NoriaContext
import fleet.compose.theme.components.GhostButton
import fleet.frontend.LocalPluginScope
import fleet.frontend.icons.IconKeys
import fleet.kernel.saga
import noria.memo
import noria.state
import noria.ui.components.PopupConstraints
import noria.ui.components.PopupPlace
import noria.ui.components.PopupPosition
import noria.ui.components.list.defaultListCellHeight
import noria.ui.components.popupButton
import noria.ui.core.boundary
import noria.ui.withModifier

/**
 * A dropdown-menu based control to choose an item from a list of generic items.
 */
@Composable
fun <T : Any> NoriaContext.expandableListChooser(
  items: List<T>,
  currentItem: T?,
  presentationFn: (T) -> String,
  descriptionFn: (T) -> String? = { null },
  secondaryTextFn: (T) -> String? = { null },
  tooltipTextFn: (T) -> String,
  onSelectedChange: (T) -> Unit,
  validationError: Boolean = false,
  expandButtonText: String,
  expandButtonHandler: () -> Unit,
) {
  expandableListChooserExt(
    itemGroups = listOf(ItemGroup(items = items)),
    currentItem = currentItem,
    presentationFn = presentationFn,
    descriptionFn = descriptionFn,
    secondaryTextFn = secondaryTextFn,
    tooltipTextFn = tooltipTextFn,
    onSelectedChange = onSelectedChange,
    validationError = validationError,
    expandButtonText = expandButtonText,
    expandButtonHandler = expandButtonHandler,
  )
}

@Composable
fun <T : Any> NoriaContext.expandableListChooserExt(
  itemGroups: List<ItemGroup<T>>,
  currentItem: T?,
  presentationFn: (T) -> String,
  descriptionFn: (T) -> String? = { null },
  secondaryTextFn: (T) -> String? = { null },
  tooltipTextFn: (T) -> String,
  onSelectedChange: (T) -> Unit,
  validationError: Boolean = false,
  expandButtonText: String?,
  expandButtonHandler: () -> Unit,
) {
  boundary {
    // The popup starts closed; the state lives inside the boundary, so it persists across
    // recompositions of this chooser.
    val isPopupVisible = state { false }

    // This flat list is used only to check whether currentItem is actually offered, for the button
    // text.
    val items = itemGroups.flatMap { it.items }

    // The mapping below sets this as it builds each entry. If currentItem equals more than one
    // item, the last match wins.
    var currentItemMenuItem: MenuItem.Action? = null

    // A null expandButtonText adds no entry. Otherwise the entry comes first, ahead of the first
    // group's separator.
    val expandGroup = expandButtonText?.let {
      MenuItem.Action(it) {
        expandButtonHandler()
      }
    }

    // Example: an add entry plus a group named "A" with items x and y gives [add, Separator,
    // Text(A), x, y], so y sits at index 4.
    val allGroups = listOfNotNull(expandGroup) + itemGroups.flatMap { group ->
      toMenuItems(group) { item ->
        val menuItem = MenuItem.Action(
          text = presentationFn(item),
          description = descriptionFn(item),
          tooltip = tooltipTextFn(item),
          customSecondaryText = secondaryTextFn(item),
          onTrigger = {
            onSelectedChange(item)
          }
        )

        if (item == currentItem) {
          currentItemMenuItem = menuItem
        }

        menuItem
      }
    }

    // This index is -1 when no item equals currentItem.
    val checkedItemIndex = currentItemMenuItem?.let(allGroups::indexOf) ?: -1

    // Keyed on validationError, so the style is rebuilt only when the error flag changes.
    val popupStyle = memo(validationError) {
      if (validationError) {
        buttonStyle().paintBorders(getTheme()[ThemeKeys.inputFieldBorderError])
      } else {
        buttonStyle()
      }
    }

    popupButton(
      isVisible = isPopupVisible,
      popupStyle = popupStyle,
      constraints = PopupConstraints.AtLeastParentWidth,
      position = PopupPosition(
        place = PopupPlace.Bottom,
      ),
      popupContent = {
        withModifier(popupStyleModifier()) {
          // The -1 sentinel becomes null, so no entry is checked.
          Menu(
            menuItems = allGroups,
            checkedItemIndex = checkedItemIndex.takeIf { it != -1 },
            widthInLchars = true
          )
        }
      },
    ) { colors, isVisible ->
      Row(verticalAlignment = Alignment.CenterVertically) {
        // An item that isn't among the offered ones shows the placeholder
        val current = if (currentItem in items) currentItem else null
        UiText(
          text = current?.let(presentationFn) ?: "Select…",
          color = colors.foreground,
          modifier = Modifier.weight(1f),
        )
        animatedChevron(isVisible)
      }
    }
  }
}

/**
 * Caps the popup's height at eight default list cell heights.
 */
@Composable
internal fun NoriaContext.popupStyleModifier(): Modifier =
  getDefaultPopupModifier().then(
    Modifier.heightIn(max = defaultListCellHeight * 8)
  )

private fun <T> toMenuItems(
  itemGroup: ItemGroup<T>,
  transform: (T) -> MenuItem.Action,
): List<MenuItem> {
  // An empty group produces nothing, not even a separator, so no header appears without items
  // below it.
  if (itemGroup.items.isEmpty()) {
    return emptyList()
  }

  // Every non-empty group starts with a separator, the first one included, even when it has no
  // name.
  val header = if (itemGroup.name == null) {
    // just a separator
    listOf(MenuItem.Separator)
  } else {
    listOf(MenuItem.Separator, MenuItem.Text(itemGroup.name))
  }
  val actions = itemGroup.items.map(transform)
  return header + actions
}

@Composable
internal fun NoriaContext.animatedChevron(isOpened: Boolean) {
  // The angle animates between 0 and 180 degrees over 120 ms with EaseOutExpo, so the chevron
  // points up while the popup is open.
  val rotationAngle = animateFloatAsState(
    targetValue = if (isOpened) 180f else 0f,
    animationSpec = tween(120, easing = EaseOutExpo),
  )
  Icon(
    iconKey = ThemeKeys.chevronDownIcon,
    size = DpSize(16.dp, 16.dp),
    rotationAngle = rotationAngle,
  )
}

/**
 * The same color is used for every border state, so an error border stays visible on hover, press
 * and focus.
 */
private fun ButtonStyle.paintBorders(color: Color): ButtonStyle = copy(
  colors = colors.copy(
    border = color,
    borderHover = color,
    borderActive = color,
    borderFocused = color,
  )
)

/**
 * The form for items that the user picks, adds and removes: [items] in groups, each titled by [itemRenderer] with
 * [hint] as its tooltip; the item that [selectionHandler] tells is chosen is checked (else [currentItem]); picking one
 * runs [onItemSelected]; when [removalHandler] gives a removal for the chosen item, a button beside the chooser runs
 * it; [hasError] marks a failed validation; the add button, named [addItemName], runs [onAddButtonClick].
 */
@Composable
fun <T : Any> NoriaContext.expandableListChooserExt(
  items: List<ItemGroup<T>>,
  currentItem: T?,
  selectionHandler: (T) -> Boolean,
  itemRenderer: (T) -> String,
  removalHandler: (T) -> (suspend () -> Unit)?,
  hint: (T) -> String,
  onItemSelected: suspend (T) -> Unit,
  hasError: Boolean,
  addItemName: String?,
  onAddButtonClick: () -> Unit,
) {
  // The scope is read during composition so that the click callbacks below can start sagas with
  // it.
  val pluginScope = LocalPluginScope.current
  // This picks the last item, across all groups in order, for which selectionHandler is true. With
  // items [a, b, c] where a and c match, c is chosen. If nothing matches, currentItem is used.
  val chosen = items.flatMap { it.items }.lastOrNull(selectionHandler) ?: currentItem
  Row(verticalAlignment = Alignment.CenterVertically) {
    // Selection is wrapped in a saga because onItemSelected suspends and the inner chooser's
    // callback does not.
    expandableListChooserExt(
      itemGroups = items,
      currentItem = chosen,
      presentationFn = itemRenderer,
      tooltipTextFn = hint,
      onSelectedChange = { item -> pluginScope.saga { onItemSelected(item) } },
      validationError = hasError,
      expandButtonText = addItemName,
      expandButtonHandler = onAddButtonClick,
    )
    // The remove button appears only when there is a chosen item and removalHandler returns an
    // action for it.
    chosen?.let(removalHandler)?.let { remove ->
      GhostButton(iconKey = IconKeys.close, onClick = { pluginScope.saga { remove() } })
    }
  }
}
