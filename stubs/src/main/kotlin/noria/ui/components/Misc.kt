// Stand-in for the host's remaining small components: ghost buttons and texts under noria.ui.components,
// notebook cells, main/detail lists, placeholders, popup buttons, page scrolling.
package noria.ui.components

import androidx.compose.foundation.background as composeBackground
import androidx.compose.foundation.clickable as composeClickable
import androidx.compose.ui.Modifier
import fleet.compose.foundation.contextActions
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.components.ButtonStyle
import fleet.compose.theme.components.ghostButtonStyle
import fleet.compose.theme.components.IconButton
import fleet.compose.theme.components.GhostButton as themeGhostButton
import noria.ui.components.list.cursorOnFirst
import noria.ui.components.list.listView
import noria.ui.components.split.splitView
import noria.NoriaContext
import noria.StateCell
import noria.remember
import noria.model.ThemeKey
import noria.ui.core.ScrollState
import noria.ui.compose

fun NoriaContext.GhostButton(icon: ThemeKey<String>? = null, onClick: () -> Unit = {}, modifier: Modifier = Modifier, style: ButtonStyle = ghostButtonStyle()) =
  themeGhostButton(icon = icon, onClick = onClick, modifier = modifier, style = style)

/** A ghost button labelled [text]. */
fun NoriaContext.GhostButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit = {}) =
  themeGhostButton(text, modifier, enabled, onClick)

fun NoriaContext.Text(text: String, modifier: Modifier = Modifier) = fleet.compose.theme.components.UiText(this, text, modifier = modifier)

/** A cell of a notebook: its editor's uid and model. */
data class NotebookCellState(val uid: Any?, val model: Any?)

fun NoriaContext.notebook(cells: List<NotebookCellState>, modifier: Modifier = Modifier, cell: NoriaContext.(NotebookCellState) -> Unit = {}) =
  cells.forEach { cell(it) }

/** The notebook whose cells [content] draws, each from its uid and model; [scrollState] keeps where it is scrolled. */
@Suppress("UNCHECKED_CAST")
fun <U, M> NoriaContext.notebook(cells: List<NotebookCellState>, scrollState: StateCell<ScrollState>, content: (NoriaContext, U, M) -> Unit) =
  cells.forEach { content(this, it.uid as U, it.model as M) }

/**
 * A list with a preview of the item under its cursor: [listHeader], then the list and, while [autoShowSplit] holds,
 * the preview beside (or under) it in a split of [splitState]. [previewContent] computes the preview of the cursor's
 * value, [previewView] opens the view that shows it, [previewHeader] is told both and [previewRenderer] draws them.
 */
fun <T, P, V> NoriaContext.InnerMainDetail(
  listModel: noria.ui.components.list.ListModel<T>,
  listHeader: NoriaContext.() -> Unit = {},
  modifier: Modifier = Modifier,
  splitDirection: noria.ui.components.split.SplitDirection = noria.ui.components.split.SplitDirection.HORIZONTAL,
  splitStretchPolicy: noria.ui.components.split.StretchPolicy? = null,
  splitState: StateCell<noria.ui.components.split.SplitState>? = null,
  autoShowSplit: StateCell<Boolean>? = null,
  previewContent: (suspend (T) -> P)? = null,
  previewHeader: ((P?, V?) -> Unit)? = null,
  previewView: (suspend (P) -> V?)? = null,
  previewRenderer: (@androidx.compose.runtime.Composable (NoriaContext, P?, V?) -> Unit)? = null,
) {
  val listModel = listModel.cursorOnFirst()
  listHeader()
  listKeyActionsInFocusTarget(this, listModel)
  val shown = remember { androidx.compose.runtime.mutableStateOf<Pair<P?, V?>>(null to null) }
  if (previewContent != null && previewHeader != null) {
    compose {
      // Read where the preview is made, so that a cursor move makes it anew (the render around may not be drawn again);
      // made anew too for a new holder, when the render's slots did not give back the one the preview was put in.
      val selected = listModel.selectedItem
      androidx.compose.runtime.LaunchedEffect(selected, shown) {
        val preview = selected?.let { previewContent(it) }
        val view = preview?.let { previewView?.invoke(it) }
        previewHeader(preview, view)
        shown.value = preview to view
      }
    }
  }
  splitView(splitDirection, splitState = splitState, modifier = modifier) {
    first { listView(listModel, addKeyboardHandlers = false) }
    if (previewRenderer != null && autoShowSplit?.value != false) second { previewRenderer(this, shown.value.first, shown.value.second) }
  }
}

fun simplePlaceholderBuilder(text: String): NoriaContext.() -> Unit = { fleet.compose.theme.components.UiText(this, text) }

fun purgeImageCache() {}

/** A button that opens a popup. */
class PopupButton(val contentBuilder: NoriaContext.(Any?) -> Unit = {}, val defaultPopupModifier: Modifier = Modifier)

fun NoriaContext.popupButton(text: String? = null, popup: NoriaContext.() -> Unit = {}) {}

/**
 * A button in [popupStyle] whose [content] (given the style's colours and whether the popup shows) toggles [isVisible];
 * while it is true, [popupContent] shows below the button.
 */
@androidx.compose.runtime.Composable
fun NoriaContext.popupButton(
  isVisible: StateCell<Boolean>,
  popupStyle: ButtonStyle,
  constraints: PopupConstraints = PopupConstraints.None,
  position: PopupPosition = PopupPosition(),
  popupContent: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
  content: @androidx.compose.runtime.Composable NoriaContext.(fleet.compose.theme.components.Colors, Boolean) -> Unit,
) {
  val shown = isVisible.value
  val toggle = rememberPopupToggle(isVisible)
  fleet.compose.theme.components.tooltipClick(toggle::toggle)
  // The button takes no focus: the keys stay where they were, and its popup takes them while it shows.
  androidx.compose.foundation.layout.Box(Modifier.composeBackground(popupStyle.colors.background).nonFocusable().composeClickable { toggle.toggle() }) {
    noria.ui.WithNoriaContext { content(popupStyle.colors, shown) }
    if (shown) AnchoredPopup(position, onDismiss = toggle::dismiss, takesKeys = true) {
      androidx.compose.foundation.layout.Box(Modifier.contextActions(toggle.cancel)) { noria.ui.WithNoriaContext(popupContent) }
    }
  }
}

/**
 * Opens and closes the popup of a button that [shown] holds: a press outside the popup closes it ([dismiss]), and the
 * click on the button that this press begins does not open it again.
 */
internal class PopupToggle(private val shown: StateCell<Boolean>) {
  private var dismissedAt = 0L

  fun dismiss() {
    dismissedAt = System.currentTimeMillis()
    shown.value = false
  }

  fun toggle() {
    if (System.currentTimeMillis() - dismissedAt > 500) shown.update { !it }
  }

  /** Escape closes the popup, where what it shows takes no Escape itself. */
  val cancel = noria.model.buildAction(noria.model.ActionId("popup/cancel"), "Close Popup") {
    shortcut(noria.model.CommonTrigger.Cancel)
    callback { shown.value = false }
  }
}

@androidx.compose.runtime.Composable
internal fun rememberPopupToggle(shown: StateCell<Boolean>) = androidx.compose.runtime.remember(shown) { PopupToggle(shown) }

fun NoriaContext.iconPopupButton(icon: ThemeKey<String>? = null, modifier: Modifier = Modifier, popup: NoriaContext.() -> Unit = {}) {}

/**
 * The icon button in [buttonComposition]'s colours whose click toggles [isPressed]; while it is true, [builder] draws
 * the popup, where [popupPosition] puts it.
 */
fun NoriaContext.iconPopupButton(
  icon: ThemeKey<String>,
  popupPosition: PopupPosition,
  buttonComposition: ButtonStyle,
  isPressed: StateCell<Boolean>,
  builder: (NoriaContext) -> Unit,
) = compose {
  // The pressed state is read where the popup is drawn, so the popup comes and goes as the state changes.
  val toggle = rememberPopupToggle(isPressed)
  androidx.compose.foundation.layout.Box {
    noria.ui.WithNoriaContext {
      IconButton(icon, Modifier.composeBackground(buttonComposition.colors.background)) { toggle.toggle() }
    }
    if (isPressed.value) AnchoredPopup(popupPosition, onDismiss = toggle::dismiss) { noria.ui.WithNoriaContext { builder(this) } }
  }
}

fun Modifier.pageScrollContextActions(scrollState: StateCell<ScrollState>, target: Any?): Modifier = this

/** A text drawn by a composable with no render context, on at most [maxLines] lines (one line ends in an ellipsis). */
@androidx.compose.runtime.Composable
fun Text(text: String, maxLines: Int) = fleet.compose.theme.components.UiText(
  text, paragraphStyle = if (maxLines == 1) fleet.compose.theme.text.NoriaParagraphStyle.oneLine else fleet.compose.theme.text.NoriaParagraphStyle.multiline,
)

/**
 * A button in [buttonStyle] showing [iconKey] that opens [popup] below it while pressed (one popup of
 * [popupExclusivityGroupId] at a time in the host; here each button keeps its own).
 */
@androidx.compose.runtime.Composable
fun NoriaContext.iconPopupButton(
  iconKey: ThemeKey<String>,
  buttonStyle: ButtonStyle,
  @Suppress("UNUSED_PARAMETER") popupExclusivityGroupId: Any?,
  popup: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) {
  val shown = androidx.compose.runtime.remember { noria.SimpleStateCell(false) }
  popupButton(shown, buttonStyle, popupContent = popup) { _, _ -> fleet.compose.theme.components.Icon(this, iconKey) }
}
