@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")
// Stand-in for the host's interaction helpers: clicks, mouse blocking, shortcuts' labels, popups,
// drop-down lists, drag and drop targets.
package noria.ui.components

import androidx.compose.foundation.clickable as composeClickable
import androidx.compose.foundation.interaction.MutableInteractionSource
import androidx.compose.runtime.Composable
import androidx.compose.foundation.border
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.unit.dp
import androidx.compose.foundation.layout.size
import androidx.compose.ui.draw.drawBehind
import androidx.compose.ui.Modifier
import fleet.compose.foundation.contextActions
import fleet.compose.theme.actionContextCollector
import fleet.compose.foundation.input.takesWindowKeys
import androidx.compose.ui.input.pointer.PointerButton
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.PointerInputChange
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.input.pointer.isPrimaryPressed
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.findRootCoordinates
import androidx.compose.ui.composed
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.ui.unit.toSize
import noria.NoriaContext
import noria.ui.composeContent
import noria.StateCell
import noria.model.Propagate
import noria.model.Trigger
import noria.ui.UiLayout
import noria.ui.compose
import noria.ui.composeContent
import noria.ui.events.HandlerScope

/** Renders [content] and runs [onClick] when it is clicked. */
fun NoriaContext.clickable(
  onClick: (HandlerScope) -> Unit = {},
  interactionSource: MutableInteractionSource? = null,
  propagate: Propagate = Propagate.STOP,
  trigger: Trigger? = null,
  content: @Composable NoriaContext.() -> Unit,
) = composeContent(Modifier.composeClickable { onClick(HandlerScope) }, UiLayout.Box, content)

/** The form whose click handler also takes the click event (`clickable(onClick = { scope, event -> })`). */
@JvmName("clickableWithEvent")
fun NoriaContext.clickable(
  onClick: (HandlerScope, Any?) -> Unit,
  content: @Composable NoriaContext.() -> Unit,
) = composeContent(Modifier.composeClickable { onClick(HandlerScope, null) }, UiLayout.Box, content)

/**
 * The form called on a plain box's scope inside composable content (no rendering context there): [content] draws in a
 * clickable box of its own ([trigger]: the element state the click acts on). Calls that the forms above take keep to them.
 */
@kotlin.internal.LowPriorityInOverloadResolution
@Composable
fun androidx.compose.foundation.layout.BoxScope.clickable(
  onClick: (HandlerScope) -> Unit = {},
  propagate: Propagate = Propagate.STOP,
  trigger: noria.windowManagement.api.ElementState? = null,
  content: @Composable NoriaContext.() -> Unit,
) {
  val state = androidx.compose.runtime.remember { noria.impl.NoriaState() }
  state.beginPass()
  val locals = androidx.compose.runtime.currentComposer.currentCompositionLocalMap
  androidx.compose.foundation.layout.Box(Modifier.composeClickable { onClick(HandlerScope) }) {
    val scope = androidx.compose.foundation.layout.NoriaBoxScope(this, state, locals)
    scope.content()
    noria.ui.RenderNodes(scope.nodes)
  }
}

fun Modifier.mouseBlocker(): Modifier = this

/** [body] rendered where the clicks on it stay with it (they do not reach what lies under it). */
fun NoriaContext.mouseBlocker(body: @Composable NoriaContext.() -> Unit) =
  composeContent(Modifier.mouseBlocker(), noria.ui.UiLayout.Box, body)

/**
 * Calls [onPress], [onRelease] and [onClick] (on release) with the pointer change of a press of one of [buttons]
 * (any button when null); [propagate] CONTINUE leaves the event to those below, otherwise it is consumed.
 */
fun Modifier.mouseInput(
  onPress: ((PointerInputChange) -> Unit)? = null,
  onRelease: ((PointerInputChange) -> Unit)? = null,
  onClick: ((PointerInputChange) -> Unit)? = null,
  propagate: Propagate? = null,
  buttons: noria.windowManagement.api.MouseButton? = null,
): Modifier = pointerInput(onPress, onRelease, onClick, propagate, buttons) {
  val wanted = when (buttons) {
    null -> null
    noria.windowManagement.api.MouseButton.Left -> PointerButton.Primary
    noria.windowManagement.api.MouseButton.Right -> PointerButton.Secondary
    noria.windowManagement.api.MouseButton.Middle -> PointerButton.Tertiary
    noria.windowManagement.api.MouseButton.Back -> PointerButton.Back
    noria.windowManagement.api.MouseButton.Forward -> PointerButton.Forward
  }
  awaitPointerEventScope {
    while (true) {
      val event = awaitPointerEvent()
      val change = event.changes.firstOrNull() ?: continue
      if (wanted != null && event.button != wanted) continue
      when (event.type) {
        PointerEventType.Press -> onPress?.invoke(change)
        PointerEventType.Release -> {
          onRelease?.invoke(change)
          onClick?.invoke(change)
        }
        else -> continue
      }
      if (propagate != Propagate.CONTINUE) change.consume()
    }
  }
}

/** The shortcut text of [trigger] in the current keymap. */
fun triggerToShortcut(trigger: Trigger): String = fleet.compose.foundation.input.shortcutText(trigger)

/** [triggerToShortcut] read in a render context (`ctx.triggerToShortcut(trigger)`). */
@JvmName("triggerToShortcutIn")
fun NoriaContext.triggerToShortcut(trigger: Trigger): String = shortcutOf(trigger)

private fun shortcutOf(trigger: Trigger): String = triggerToShortcut(trigger)

fun triggerToChord(trigger: Trigger): noria.ui.events.Chord? = fleet.compose.foundation.input.chordOf(trigger)

fun NoriaContext.shortcutLabel(text: String?, modifier: Modifier = Modifier) = fleet.compose.theme.components.UiText(this, text ?: "")

/** The shortcut of [trigger] (an action id or another trigger) in the current keymap, as a label; nothing when it has none. */
@Composable
fun shortcutLabel(trigger: Trigger, modifier: Modifier = Modifier) {
  val text = triggerToShortcut(trigger)
  if (text.isNotEmpty()) androidx.compose.material.Text(text, modifier, color = androidx.compose.ui.graphics.Color.Gray)
}

/** The key [chord] as a label. */
@Composable
fun shortcutLabel(chord: noria.ui.events.Chord, modifier: Modifier = Modifier) =
  androidx.compose.material.Text(chord.toString(), modifier, color = androidx.compose.ui.graphics.Color.Gray)

/** Renders [content] with a popup shown while [show] is true. */
fun NoriaContext.withPopup(
  show: Boolean = false,
  popup: (NoriaContext.() -> Unit)? = null,
  closeOnClickOutside: Boolean = true,
  focusPolicy: PopupFocusPolicy = PopupFocusPolicy.Modal,
  constraints: PopupConstraints = PopupConstraints.None,
  position: PopupPosition = PopupPosition(),
  content: NoriaContext.() -> Unit = {},
) {
  if (!show || popup == null) return content()
  composeContent {
    content()
    compose { AnchoredPopup(position) { noria.ui.WithNoriaContext { popup() } } }
  }
}

/** Closes the popup that content is drawn in, and the popups it was opened from (nothing outside a popup). */
val LocalClosePopup = androidx.compose.runtime.compositionLocalOf<() -> Unit> { {} }

/** Whether the content is drawn in a popup that takes the keys ([AnchoredPopup]'s takesKeys). */
val LocalPopupTakesKeys = androidx.compose.runtime.compositionLocalOf { false }

/**
 * Draws [content] over the window, at [position] beside the layout it is called in (its anchor), with the popups' look;
 * a click outside it runs [onDismiss], when there is one, as does [LocalClosePopup] in it. The keyboard stays with the
 * window's focused element; a popup that [takesKeys] (a focusable one) comes first for the keys while it shows: the focus
 * data inside it, above the focused element's.
 */
@Composable
fun AnchoredPopup(position: PopupPosition = PopupPosition(), onDismiss: (() -> Unit)? = null, takesKeys: Boolean = false, content: @Composable () -> Unit) {
  val density = androidx.compose.ui.platform.LocalDensity.current
  val provider = androidx.compose.runtime.remember(position, density) { AnchoredPopupPosition(position, density) }
  val outer = LocalClosePopup.current
  // What the popup performs, it performs in the action context of what opened it (the focus data around it).
  val outerContext = noria.LocalActionContext.current
  val anchor = androidx.compose.runtime.remember { fleet.compose.theme.ActionContextCollector() }
  androidx.compose.foundation.layout.Box(Modifier.actionContextCollector(anchor))
  val context = { outerContext().let { o -> noria.model.ActionContext(o.map + anchor.collectActionContext().map) } }
  androidx.compose.ui.window.Popup(
    popupPositionProvider = provider,
    onDismissRequest = onDismiss,
    properties = androidx.compose.ui.window.PopupProperties(focusable = false, dismissOnClickOutside = onDismiss != null),
  ) {
    androidx.compose.runtime.CompositionLocalProvider(LocalClosePopup provides { onDismiss?.invoke(); outer() }, noria.LocalActionContext provides context,
                                                      LocalPopupTakesKeys provides takesKeys) {
      val keys = if (takesKeys) Modifier.takesWindowKeys(fleet.compose.foundation.input.LocalKeyPopups.current) else Modifier
      androidx.compose.foundation.layout.Box(keys.then(fleet.compose.theme.getDefaultPopupModifier())) { content() }
    }
  }
}

/** Places a popup on [position]'s side of its anchor, moved by its offset, and kept inside the window. */
private class AnchoredPopupPosition(val position: PopupPosition, val density: androidx.compose.ui.unit.Density) :
  androidx.compose.ui.window.PopupPositionProvider {
  override fun calculatePosition(
    anchorBounds: androidx.compose.ui.unit.IntRect,
    windowSize: androidx.compose.ui.unit.IntSize,
    layoutDirection: androidx.compose.ui.unit.LayoutDirection,
    popupContentSize: androidx.compose.ui.unit.IntSize,
  ): androidx.compose.ui.unit.IntOffset {
    val dx = with(density) { position.offset.x.roundToPx() }
    val dy = with(density) { position.offset.y.roundToPx() }
    val (w, h) = popupContentSize
    val (x, y) = position.position?.let { with(density) { anchorBounds.left + it.x.roundToPx() to anchorBounds.top + it.y.roundToPx() } } ?: when (position.place) {
      PopupPlace.Bottom -> anchorBounds.left to (if (anchorBounds.bottom + h > windowSize.height && anchorBounds.top >= h) anchorBounds.top - h else anchorBounds.bottom)
      PopupPlace.Top -> anchorBounds.left to (if (anchorBounds.top < h) anchorBounds.bottom else anchorBounds.top - h)
      PopupPlace.Left -> anchorBounds.left - w to anchorBounds.top
      PopupPlace.Right -> anchorBounds.right to anchorBounds.top
    }
    return androidx.compose.ui.unit.IntOffset(
      (x + dx).coerceAtMost(windowSize.width - w).coerceAtLeast(0),
      (y + dy).coerceAtMost(windowSize.height - h).coerceAtLeast(0),
    )
  }
}

/** The positional form led by the [popup] (all given): shown while [show] is true, at [position]. */
@JvmName("withPopupPositional")
fun NoriaContext.withPopup(
  popup: NoriaContext.() -> Unit,
  show: Boolean,
  position: PopupPosition,
  closeOnClickOutside: Boolean,
  focusPolicy: PopupFocusPolicy,
  content: NoriaContext.() -> Unit,
) = withPopup(show, popup, closeOnClickOutside, focusPolicy, PopupConstraints.None, position, content)

/** The form around Compose [content] (a modifier's wrapped content), all given: [popup] shown while [show] is true. */
@JvmName("withPopupAroundComposable")
fun NoriaContext.withPopup(
  popup: NoriaContext.() -> Unit,
  show: Boolean,
  closeOnClickOutside: Boolean,
  focusPolicy: PopupFocusPolicy,
  constraints: PopupConstraints,
  content: @Composable NoriaContext.() -> Unit,
) = withPopup(show, popup, closeOnClickOutside, focusPolicy, constraints, PopupPosition(), { composeContent(body = content) })

fun NoriaContext.withCloseablePopup(
  popupShownState: StateCell<Boolean>? = null,
  popup: (NoriaContext.() -> Unit)? = null,
  position: PopupPosition = PopupPosition(),
  /** Whether the popup is modal (keeps the focus until closed). */
  modal: Boolean = false,
  /** Whether a click outside the popup closes it (sets the state to false). */
  closeOnClickOutside: Boolean = true,
  show: Boolean? = null,
  constraints: PopupConstraints = PopupConstraints.None,
  content: NoriaContext.() -> Unit = {},
) {
  if (show == false || popup == null || (show == null && popupShownState == null)) return content()
  composeContent {
    content()
    // The shown state is read where the popup is drawn, so the popup comes and goes as the state changes.
    compose {
      if (show == true || popupShownState?.value == true) {
        // While it shows, the popup takes the keys; Escape closes it, where what it shows takes no Escape itself.
        val cancel = popupShownState?.let { rememberPopupToggle(it).cancel }
        AnchoredPopup(position, onDismiss = popupShownState?.takeIf { closeOnClickOutside }?.let { { it.value = false } }, takesKeys = true) {
          androidx.compose.foundation.layout.Box(if (cancel == null) Modifier else Modifier.contextActions(cancel)) { noria.ui.WithNoriaContext { popup() } }
        }
      }
    }
  }
}

/** The form where [show] is the shown state and [content] the popup's content; [anchor] is drawn in place. */
@JvmName("withCloseablePopupShown")
fun NoriaContext.withCloseablePopup(vararg unused: Unit, show: StateCell<Boolean>, content: (NoriaContext) -> Unit, anchor: NoriaContext.() -> Unit) =
  withCloseablePopup(popupShownState = show, popup = { content(this) }, content = anchor)

/** The form whose [content] and [popup] are Compose content (a composable content given by name). */
@JvmName("withCloseablePopupComposed")
fun NoriaContext.withCloseablePopup(
  popupShownState: StateCell<Boolean>,
  popup: @Composable NoriaContext.() -> Unit,
  position: PopupPosition = PopupPosition(),
  content: @Composable NoriaContext.() -> Unit,
) {
  composeContent {
    content()
    // The shown state is read where the popup is drawn, so the popup comes and goes as the state changes; it takes the keys.
    compose {
      if (popupShownState.value) AnchoredPopup(position, onDismiss = { popupShownState.value = false }, takesKeys = true) { noria.ui.WithNoriaContext(popup) }
    }
  }
}

/**
 * The drop-down whose [selectedIndex] is the selected value itself (possibly none), each option named by [toString];
 * picking one calls [onValueChange].
 */
@JvmName("dropDownListOfSelectedValue")
fun <T> NoriaContext.dropDownList(
  options: List<T>,
  selectedIndex: T?,
  toString: (T) -> String,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onValueChange: (HandlerScope, T) -> Unit,
) = dropDownList(options, selectedIndex, { value -> if (value == null) "" else toString(value) }, modifier) { scope, picked ->
  @Suppress("UNCHECKED_CAST")
  if (enabled) onValueChange(scope, picked as T)
}

fun <T> NoriaContext.dropDownList(
  options: List<T> = emptyList(),
  selectedIndex: Int = 0,
  getOptionName: (T) -> String = { it.toString() },
  toString: ((T) -> String)? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  onValueChange: ((HandlerScope, T) -> Unit)? = null,
  onItemSelected: ((HandlerScope, T) -> Unit)? = null,
  onChange: ((HandlerScope, T) -> Unit)? = null,
) {
  val name = options.getOrNull(selectedIndex)?.let(toString ?: getOptionName) ?: ""
  fleet.compose.theme.components.UiText(this, name)
}

/**
 * The drop-down over [options] showing [selected] (possibly none) by [getOptionName]; a click opens the options,
 * picking one calls [onItemSelected].
 */
@JvmName("dropDownListOfValue")
fun <T> NoriaContext.dropDownList(
  options: List<T>,
  selected: T?,
  getOptionName: (T?) -> String,
  modifier: Modifier = Modifier,
  onItemSelected: (HandlerScope, T?) -> Unit,
) = compose {
  val open = androidx.compose.runtime.remember { noria.SimpleStateCell(false) }
  val toggle = rememberPopupToggle(open)
  // The chosen value in the text's colour in a frame, with a mark that it opens; the options under it on a popup's surface.
  val theme = fleet.compose.theme.CurrentTheme.theme
  val text = androidx.compose.ui.text.TextStyle(color = theme.getOrNull(fleet.compose.theme.keys.ThemeKeys.textPrimary) ?: androidx.compose.ui.graphics.Color.White)
  val frame = theme.getOrNull(fleet.compose.theme.keys.ThemeKeys.popupBorder) ?: androidx.compose.ui.graphics.Color.Gray
  androidx.compose.foundation.layout.Column(modifier) {
    androidx.compose.foundation.layout.Row(Modifier.composeClickable { toggle.toggle() }
      .border(1.dp, frame, androidx.compose.foundation.shape.RoundedCornerShape(4.dp)).padding(horizontal = 6.dp, vertical = 2.dp)) {
      androidx.compose.foundation.text.BasicText(getOptionName(selected), style = text)
      // The mark that the value opens a choice: a small triangle pointing down (drawn, no text of its own).
      val mark = text.color
      androidx.compose.foundation.layout.Spacer(Modifier.padding(start = 6.dp).size(8.dp).align(androidx.compose.ui.Alignment.CenterVertically)
        .drawBehind {
          drawPath(androidx.compose.ui.graphics.Path().apply { moveTo(0f, size.height * 0.25f); lineTo(size.width, size.height * 0.25f)
            lineTo(size.width / 2, size.height * 0.8f); close() }, mark)
        })
      // The options open on a popup under the box, over what follows it: the row around stays as it is.
      if (open.value) AnchoredPopup(onDismiss = toggle::dismiss, takesKeys = true) {
        androidx.compose.foundation.layout.Column(Modifier.contextActions(toggle.cancel)) {
          for (option in options) {
            androidx.compose.foundation.text.BasicText(getOptionName(option), style = text, modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp).composeClickable {
              open.value = false
              onItemSelected(HandlerScope, option)
            })
          }
        }
      }
    }
  }
}

/** The drop-down over [options] showing [selected] by [getOptionName]; picking one calls [onSelected] with it. */
@JvmName("dropDownListOfPick")
fun <T> NoriaContext.dropDownList(options: List<T>, selected: T, getOptionName: (T) -> String, onSelected: (T) -> Unit) =
  dropDownList(options = options, selected = selected, getOptionName = { value: T? -> if (value == null) "" else getOptionName(value) },
               onItemSelected = { _, picked -> if (picked != null) onSelected(picked) })

/** The drop-down over [items] showing the value of [state] by [title]; picking an item sets [state]. */
@JvmName("dropDownListOfState")
fun <T> NoriaContext.dropDownList(items: List<T>, state: StateCell<T>, title: (T) -> String) =
  dropDownList(items, state.value, { value -> if (value == null) "" else title(value) }) { _, picked ->
    @Suppress("UNCHECKED_CAST")
    state.update { picked as T }
  }

/**
 * A drop target drawing [content]: [onEnter], [onHover] (the drag's data, the pointer's offset and the target's size),
 * [onLeave] and [onDrop] (the dragged data) follow the drags ([dndDraggable]) carrying [key] (any drag when it has none)
 * while it is the innermost target under the pointer.
 */
fun NoriaContext.dndDroppable(
  modifier: Modifier = Modifier,
  key: fleet.util.openmap.Key<*, DnDRoot>? = null,
  onEnter: () -> Unit = {},
  onLeave: () -> Unit = {},
  onHover: (fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>, androidx.compose.ui.geometry.Offset, androidx.compose.ui.unit.IntSize) -> Unit = { _, _, _ -> },
  onDrop: (fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>) -> Unit = {},
  onPointerAction: Any? = null,
  onPointerForwardRequest: Any? = null,
  consumeDrop: Boolean = true,
  content: @Composable NoriaContext.() -> Unit = {},
) = composeContent(modifier.then(DroppableElement(Droppable(key, onEnter, onLeave, onHover, onDrop))), body = content)
fun NoriaContext.dndDraggable(modifier: Modifier = Modifier, content: NoriaContext.() -> Unit = {}) = content()

private class Droppable(
  val key: fleet.util.openmap.Key<*, DnDRoot>?,
  val onEnter: () -> Unit,
  val onLeave: () -> Unit,
  val onHover: (fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>, androidx.compose.ui.geometry.Offset, androidx.compose.ui.unit.IntSize) -> Unit,
  val onDrop: (fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>) -> Unit,
)

/** The drop targets drawn now, with where they lie. */
private val droppables = java.util.concurrent.CopyOnWriteArrayList<DroppableNode>()

private class DroppableNode(var target: Droppable) : Modifier.Node(), androidx.compose.ui.node.GlobalPositionAwareModifierNode {
  var coordinates: androidx.compose.ui.layout.LayoutCoordinates? = null
  override fun onAttach() { droppables += this }
  override fun onDetach() { droppables -= this }
  override fun onGloballyPositioned(coordinates: androidx.compose.ui.layout.LayoutCoordinates) { this.coordinates = coordinates }
}

private class DroppableElement(val target: Droppable) : androidx.compose.ui.node.ModifierNodeElement<DroppableNode>() {
  override fun create() = DroppableNode(target)
  override fun update(node: DroppableNode) { node.target = target }
  override fun equals(other: Any?) = other is DroppableElement && other.target === target
  override fun hashCode() = System.identityHashCode(target)
}

/** The innermost drop target of [root]'s window under [point] (in the window) that takes a drag of [data]. */
private fun droppableAt(root: androidx.compose.ui.layout.LayoutCoordinates, point: androidx.compose.ui.geometry.Offset,
                        data: fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>): DroppableNode? = droppables.filter { node ->
  val at = node.coordinates?.takeIf { it.isAttached && it.findRootCoordinates() == root } ?: return@filter false
  (node.target.key?.let { it in data } ?: true) && androidx.compose.ui.geometry.Rect(at.localToWindow(androidx.compose.ui.geometry.Offset.Zero), at.size.toSize()).contains(point)
}.minByOrNull { it.coordinates!!.size.let { s -> s.width.toLong() * s.height } }

/**
 * A drag source drawing [content]: a press on it moved past the touch slop starts a drag carrying [context] (its data),
 * which [onDragStart] gets; the drag's data is then the window's drag state's ([LocalDnD]). The drop targets under the
 * pointer follow it ([dndDroppable]); released over one, it is dropped there, and the drag state is idle again.
 */
@JvmName("dndDraggableWithContext")
fun NoriaContext.dndDraggable(
  context: fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>,
  onDragStart: (fleet.util.openmap.BoundedOpenMap<DnDRoot, Any?>) -> Unit = {},
  modifier: Modifier = Modifier,
  content: @Composable NoriaContext.() -> Unit = {},
) = composeContent(modifier.composed {
  val dnd = LocalDnD.current
  val start = androidx.compose.runtime.rememberUpdatedState(context to onDragStart)
  val at = androidx.compose.runtime.remember { arrayOfNulls<androidx.compose.ui.layout.LayoutCoordinates>(1) }
  Modifier.onGloballyPositioned { at[0] = it }.pointerInput(Unit) {
    awaitEachGesture {
      val down = awaitFirstDown()
      if (!currentEvent.buttons.isPrimaryPressed) return@awaitEachGesture
      var change: PointerInputChange
      do change = awaitPointerEvent().changes.firstOrNull { it.id == down.id && it.pressed } ?: return@awaitEachGesture
      while ((change.position - down.position).getDistance() < viewConfiguration.touchSlop)
      val (data, started) = start.value
      started(data)
      fun dragged() = (dnd.value as? DnDRoot.Drag)?.data ?: data
      var over: DroppableNode? = null
      while (true) {
        change.consume()
        val coordinates = at[0]?.takeIf { it.isAttached } ?: break
        val point = coordinates.localToWindow(change.position)
        val under = droppableAt(coordinates.findRootCoordinates(), point, dragged())
        if (under != over) { over?.target?.onLeave?.invoke(); under?.target?.onEnter?.invoke(); over = under }
        under?.coordinates?.let { under.target.onHover(dragged(), it.windowToLocal(point), it.size) }
        if (!change.pressed) {
          under?.target?.onDrop?.invoke(dragged())
          under?.target?.onLeave?.invoke()
          break
        }
        change = awaitPointerEvent().changes.firstOrNull { it.id == down.id } ?: break
      }
      if (dnd.value is DnDRoot.Drag) dnd.update { DnDRoot.Idle }
    }
  }
}, body = content)

/**
 * The drop-down with custom rendering: [selectedItemFn] draws the closed box showing [currentValue]; a click opens
 * the list of the [variants] that [selectableFn] accepts, each drawn by [renderFn]; picking one calls [onChange].
 */
@Composable
fun <T> NoriaContext.dropDownList(
  variants: List<T>,
  currentValue: T,
  modifier: Modifier = Modifier,
  onChange: (T) -> Unit,
  heightKeyFn: noria.ReadScope.(T) -> Any = { "constant" },
  selectableFn: noria.ReadScope.(T) -> Boolean = { true },
  selectedItemFn: @Composable androidx.compose.foundation.layout.RowScope.(fleet.compose.theme.components.Colors) -> Unit,
  renderFn: @Composable NoriaContext.(T, noria.ui.components.list.ListItemOpts) -> Unit,
) {
  val ctx = this
  val open = androidx.compose.runtime.remember { noria.SimpleStateCell(false) }
  val toggle = rememberPopupToggle(open)
  androidx.compose.foundation.layout.Column(modifier) {
    // The closed box's value in the text's colour.
    // The rows are this context's, so that what the caller's functions render into it is drawn in them.
    ctx.Row(Modifier.composeClickable { toggle.toggle() }) {
      selectedItemFn(fleet.compose.theme.components.Colors(foreground = fleet.compose.theme.CurrentTheme.theme.getOrNull(fleet.compose.theme.keys.ThemeKeys.textPrimary) ?: androidx.compose.ui.graphics.Color.Unspecified))
      // The variants open on a popup under the box, over what follows it: the row around stays as it is.
      if (open.value) AnchoredPopup(onDismiss = toggle::dismiss, takesKeys = true) {
        androidx.compose.foundation.layout.Column(Modifier.contextActions(toggle.cancel)) {
          for (item in variants) {
            if (!selectableFn(ctx, item)) continue
            ctx.Row(Modifier.composeClickable { open.value = false; onChange(item) }) {
              renderFn(ctx, item, noria.ui.components.list.ListItemOpts(isSelected = item == currentValue))
            }
          }
        }
      }
    }
  }
}

/** [body] rendered over the box (whose scope is also a rendering context), where the clicks on it stay with it. */
@kotlin.internal.LowPriorityInOverloadResolution
fun androidx.compose.foundation.layout.BoxScope.mouseBlocker(body: @Composable NoriaContext.() -> Unit) =
  (this as NoriaContext).mouseBlocker(body)

/**
 * A blocker over the whole box, whose scope is also a rendering context: an empty element the size of the box, where
 * the clicks stay.
 */
fun androidx.compose.foundation.layout.BoxScope.mouseBlocker() {
  val modifier = Modifier.matchParentSize().mouseBlocker()
  (this as NoriaContext).compose { androidx.compose.foundation.layout.Box(modifier) }
}
