// Stand-in for the host's basic components: icons, item colors and options, menus, buttons, tooltips,
// separators and spinners, drawn with Compose in their plainest form.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
import androidx.compose.foundation.gestures.awaitEachGesture
import androidx.compose.foundation.gestures.awaitFirstDown
import androidx.compose.foundation.hoverable
import androidx.compose.foundation.interaction.collectIsHoveredAsState
import androidx.compose.foundation.interaction.collectIsPressedAsState
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.foundation.text.BasicText
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.input.pointer.PointerEventPass
import androidx.compose.ui.input.pointer.PointerEventType
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.layout.layout
import androidx.compose.ui.layout.onGloballyPositioned
import androidx.compose.ui.layout.onSizeChanged
import androidx.compose.ui.unit.offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.ImageBitmap
import androidx.compose.ui.graphics.isSpecified
import androidx.compose.ui.graphics.toComposeImageBitmap
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.foundation.nonFocusable
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.actionContextCollector
import fleet.compose.theme.components.modifiers.TooltipText
import fleet.compose.theme.keys.ThemeKeys
import fleet.themes.iconFile
import fleet.themes.iconWord
import noria.NoriaContext
import noria.model.ThemeKey
import noria.remember
import noria.ui.UiLayout
import noria.ui.compose
import noria.ui.composeContent

private fun themeColor(key: ThemeKey<Color>, fallback: Color): Color = CurrentTheme.theme.getOrNull(key) ?: fallback

/** Line thicknesses of borders and separators. */
object Thickness {
  val regular: Dp = 1.dp
  @get:JvmName("getRegularUpper")
  val Regular: Dp get() = regular
  val thick: Dp = 2.dp
}

val defaultIconSize: DpSize = DpSize(16.dp, 16.dp)
@JvmName("defaultIconSizeFn")
fun getDefaultIconSize(): DpSize = defaultIconSize
@get:JvmName("getDefaultIconSizeUpper")
val DefaultIconSize: DpSize get() = defaultIconSize

/** The size of an icon where this context renders. */
val NoriaContext.defaultIconSize: DpSize get() = getDefaultIconSize()

/** The size of an icon where this context renders (the capitalised name). */
@get:JvmName("getDefaultIconSizeOfContext")
val NoriaContext.DefaultIconSize: DpSize get() = getDefaultIconSize()

// ---- icons
private val resourceImages = java.util.concurrent.ConcurrentHashMap<String, java.util.Optional<ImageBitmap>>()

/** The image of the resource [path] on the class path, decoded once; null when there is none. */
internal fun resourceImage(path: String): ImageBitmap? = resourceImages.getOrPut(path) {
  java.util.Optional.ofNullable(runCatching {
    ThemeKeys::class.java.classLoader.getResourceAsStream(path.removePrefix("/"))?.use {
      org.jetbrains.skia.Image.makeFromEncoded(it.readBytes()).toComposeImageBitmap()
    }
  }.getOrNull())
}.orElse(null)

/** The art of the icon [key]: the file the theme gives it, else its placeholder ([iconFile]). */
private fun iconImage(key: ThemeKey<String>?): ImageBitmap? {
  if (key == null) return null
  val file = (CurrentTheme.theme.getOrNull(key) as? String)?.takeIf { it.endsWith(".png") } ?: iconFile(key.name)
  return resourceImage(file)
}

/** The colour a caller gives an icon (its "icon" part of a palette, or a colour), or null to keep the art's own. */
private fun iconTint(vararg given: Any?): Color? = given.firstNotNullOfOrNull {
  (it as? Color)?.takeIf { c -> c.isSpecified } ?: ((it as? Map<*, *>)?.get("icon") as? Color)?.takeIf { c -> c.isSpecified }
}

/** The art of the icon [key] in [size], drawn in [tint] when given, faded to [alpha]. */
@Composable
internal fun IconArt(key: ThemeKey<String>?, size: DpSize, modifier: Modifier = Modifier, tint: Color? = null, alpha: Float = 1f) {
  val image = iconImage(key)
  if (image == null) Box(modifier.size(size))
  else androidx.compose.foundation.Image(image, key?.name, modifier.size(size), alpha = alpha,
                                         colorFilter = tint?.let { androidx.compose.ui.graphics.ColorFilter.tint(it) })
}

/** The parts of [modifier] that tell the parent where to place its node (a box's alignment, a row's weight). */
private fun parentData(modifier: Modifier): Modifier = modifier.foldIn(Modifier as Modifier) { parts, part ->
  if ((part as? androidx.compose.ui.node.ModifierNodeElement<*>)?.create() is androidx.compose.ui.node.ParentDataModifierNode) parts.then(part)
  else parts
}

/** The icon [key] of a control; an icon that is all a control with a [tooltip] shows has the control's word beside it. */
@Composable
private fun ControlIcon(key: ThemeKey<String>?, size: DpSize, modifier: Modifier, tint: Color?, tooltip: TooltipLabel?) {
  val label = tooltipOf(tooltip)
  if (label == null || label.regionWidth < 0 || key == null || !iconFile(key.name).let { "/action" in it || "/panel" in it }) {
    IconArt(key, size, modifier, tint)
    return
  }
  val regionWidth = label.regionWidth
  // The word stands beside the icon: in the control where it has room for it, else out of it, in the room the tooltip's
  // region keeps at its end ([TooltipLabel.wordRoom]). The word is composed only where it is drawn: a word not drawn is
  // no text of the window. The parent places the two as it would the icon: by the modifier's parent data (a box's alignment).
  androidx.compose.ui.layout.SubcomposeLayout(parentData(modifier)) { constraints ->
    val icon = subcompose("icon") { IconArt(key, size, modifier, tint) }.single().measure(constraints.copy(minWidth = 0, minHeight = 0))
    val gap = 4.dp.roundToPx()
    if (regionWidth - label.wordWidth - icon.width > 16.dp.roundToPx()) {
      label.wordWidth = 0
      label.wordRoom = 0
      return@SubcomposeLayout layout(icon.width, icon.height) { icon.place(0, 0) }
    }
    val word = subcompose("word") {
      BasicText(controlWord(label, key).orEmpty(), style = TextStyle(color = themeColor(ThemeKeys.textPrimary, Color.White), fontSize = 11.sp),
                softWrap = false, maxLines = 1)
    }.single().measure(androidx.compose.ui.unit.Constraints())
    if (icon.width + gap + word.width <= constraints.maxWidth) {
      label.wordWidth = gap + word.width
      label.wordRoom = 0
      val height = maxOf(icon.height, word.height)
      layout(icon.width + gap + word.width, height) {
        icon.place(0, (height - icon.height) / 2)
        word.place(icon.width + gap, (height - word.height) / 2)
      }
    }
    else layout(icon.width, icon.height) {
      label.wordWidth = gap + word.width
      label.wordRoom = gap + word.width
      icon.place(0, 0)
      word.place(icon.width + gap, (icon.height - word.height) / 2)
    }
  }
}

/** An icon named by a theme key: its art (a placeholder shape, by what the icon tells, where the theme gives none). */
fun NoriaContext.Icon(
  key: ThemeKey<String>? = null,
  size: Any? = null,
  modifier: Modifier = Modifier,
  palette: Any? = null,
  rotation: Any? = null,
  icon: ThemeKey<String>? = null,
  iconKey: ThemeKey<String>? = null,
  themeOverride: Any? = null,
  colors: Any? = null,
  colorPalette: Any? = null,
  /** The rotation in degrees: a Float, or a State<Float> read as it changes. */
  rotationAngle: Any? = null,
  colorOverrides: Any? = null,
  iconSize: Any? = null,
  iconPalette: Any? = null,
  image: ThemeKey<String>? = null,
) {
  val k = key ?: icon ?: iconKey ?: image
  val dpSize = (size ?: iconSize) as? DpSize ?: ((size ?: iconSize) as? Dp)?.let { DpSize(it, it) } ?: defaultIconSize
  val tint = iconTint(colors, colorPalette, colorOverrides, palette, iconPalette)
  val tooltip = currentTooltip.get()
  compose {
    val angle = (rotationAngle as? Float) ?: (rotationAngle as? androidx.compose.runtime.State<*>)?.value as? Float ?: (rotation as? Float) ?: (rotation as? androidx.compose.runtime.State<*>)?.value as? Float ?: 0f
    ControlIcon(k, dpSize, modifier.rotate(angle), tint, tooltip)
  }
}

/** The icon [key] with the colours of its parts given by [attrs] (a part, such as "icon", to its theme colour). */
fun NoriaContext.Icon(key: ThemeKey<String>?, modifier: Modifier = Modifier, attrs: Map<String, ThemeKey<Color>>?) {
  val tint = attrs?.get("icon")?.let { CurrentTheme.theme.getOrNull(it) }
  val tooltip = currentTooltip.get()
  compose { ControlIcon(key, defaultIconSize, modifier, iconTint(tint), tooltip) }
}

/** The icon [key] with the colours of its parts given by [color] (a part, such as "icon", to its colour). */
@JvmName("IconColored")
fun NoriaContext.Icon(key: ThemeKey<String>?, modifier: Modifier = Modifier, color: Map<String, Color>) {
  val tooltip = currentTooltip.get()
  compose { ControlIcon(key, defaultIconSize, modifier, iconTint(color), tooltip) }
}

/** The icon of a button in its state: faded while the button is disabled. */
@Composable
internal fun ButtonIcon(icon: ThemeKey<String>, enabled: Boolean, size: Dp = 16.dp) =
  IconArt(icon, DpSize(size, size), alpha = if (enabled) 1f else 0.4f)

@JvmName("IconOf")
fun Icon(context: NoriaContext, key: ThemeKey<String>?, modifier: Modifier = Modifier) = context.Icon(key, modifier = modifier)

/** The icon drawn by a composable that has no rendering context at hand. */
@Composable
fun Icon(icon: ThemeKey<String>, modifier: Modifier = Modifier) = noria.ui.WithNoriaContext { Icon(icon, modifier = modifier) }

/** The form for an icon that may be missing (none is drawn then). */
@Composable
@JvmName("IconOfNullable")
fun Icon(icon: ThemeKey<String>?, modifier: Modifier = Modifier) {
  if (icon != null) Icon(icon, modifier)
}

/** The icon [icon] turned by [rotation] degrees (a spinner); the state is read while drawing. */
@Composable
fun Icon(icon: ThemeKey<String>, rotation: androidx.compose.runtime.State<Float>, modifier: Modifier = Modifier) = Icon(icon, modifier.rotate(rotation.value))

/** The icon [iconKey] drawn by a composable that has no rendering context at hand, in the [colors] given by name. */
@Composable
@JvmName("IconWithColors")
fun Icon(vararg unused: Unit, iconKey: ThemeKey<String>, modifier: Modifier = Modifier, colors: Map<String, Color>? = null) =
  noria.ui.WithNoriaContext { Icon(iconKey = iconKey, modifier = modifier, colors = colors) }

/** An image from the product's resources (drawn to fill [modifier]'s size); nothing but the box where there is none. */
fun NoriaContext.Image(resourceName: String, modifier: Modifier = Modifier, contentScale: Any? = null) = compose {
  val image = resourceImage(resourceName)
  if (image == null) Box(modifier)
  else androidx.compose.foundation.Image(image, resourceName, modifier,
                                         contentScale = contentScale as? androidx.compose.ui.layout.ContentScale ?: androidx.compose.ui.layout.ContentScale.Fit)
}

/** A decoded image (e.g. a PNG read from the resources), drawn as it is. */
fun NoriaContext.Image(bitmap: androidx.compose.ui.graphics.ImageBitmap, contentDescription: String?, modifier: Modifier = Modifier) =
  compose { androidx.compose.foundation.Image(bitmap, contentDescription, modifier) }

// ---- item cells
/** How an item of a list, tree or menu is shown now. */
data class ItemOpts(
  val isCursor: Boolean = false,
  val isSelected: Boolean = false,
  val isHovered: Boolean = false,
  val isFocused: Boolean = false,
  val isToggleable: Boolean = false,
  val isEnabled: Boolean = true,
)

data class ItemCellColors(
  val text: Color = Color.Unspecified,
  val secondaryText: Color = Color.Unspecified,
  val background: Color = Color.Transparent,
  val palette: Map<String, Color> = emptyMap(),
  val focusedContent: Color = Color.Unspecified,
) {
  /** The cell's background, under the name some callers give it. */
  val fill: Color get() = background
}

fun itemCellColors(opts: ItemOpts? = null, itemOpts: ItemOpts? = null): ItemCellColors {
  val o = opts ?: itemOpts ?: ItemOpts()
  val light = CurrentTheme.theme.getOrNull(ThemeKeys.themeKind) == fleet.compose.theme.keys.ThemeKind.Light
  return ItemCellColors(
    text = themeColor(if (o.isCursor) ThemeKeys.listItemTextFocused else ThemeKeys.listItemTextDefault, Color(0xffdfe1e5)),
    secondaryText = themeColor(ThemeKeys.listItemTextSecondary, Color(0xff868a91)),
    background = when {
      o.isCursor -> if (light) Color(0xffd4e2ff) else Color(0xff2e436e)
      o.isSelected -> if (light) Color(0xffdfe1e5) else Color(0xff393b40)
      else -> Color.Transparent
    },
  )
}

@JvmName("itemCellColorsOf")
fun itemCellColors(context: NoriaContext, opts: ItemOpts): ItemCellColors = itemCellColors(opts)

// Both arguments given, so that the top-level form is called and not this one again.
fun NoriaContext.itemCellColors(opts: ItemOpts): ItemCellColors = itemCellColors(opts, null)

/** The colours of a list item's cell, from its options. */
fun NoriaContext.itemCellColors(opts: noria.ui.components.list.ListItemOpts): ItemCellColors = itemCellColors(opts = opts.toItemOpts())
fun popupItemCellColors(opts: ItemOpts): ItemCellColors = itemCellColors(opts)
fun popupItemCellColors(opts: noria.ui.components.list.ListItemOpts): ItemCellColors = itemCellColors(opts.toItemOpts())
fun noria.NoriaContext.popupItemCellColors(opts: ItemOpts): ItemCellColors = itemCellColors(opts)

/** The colors of a component in its states. */
data class Colors(
  val foreground: Color = Color.Unspecified,
  val background: Color = Color.Transparent,
  val border: Color = Color.Transparent,
  val disabledBackground: Color = Color.Transparent,
  val hoveredBackground: Color = background,
  val content: Color = foreground,
  val hoveredContent: Color = content,
  val activeContent: Color = content,
  val borderHover: Color = border,
  val borderActive: Color = border,
  val borderFocused: Color = border,
  /** The resting background, as a button's style names it. */
  val default: Color = background,
  /** The background under the pointer, as a button's style names it. */
  val hover: Color = hoveredBackground,
)

// ---- menus
/** Where a context menu opens. */
sealed class MenuOrigin {
  object Automatic : MenuOrigin()
  data class MouseClickPoint(val offset: DpOffset) : MenuOrigin()
}

/** An entry of a popup menu. */
sealed class MenuItem {
  class Action(
    val text: String? = null,
    val onTrigger: (() -> Unit)? = null,
    val action: Any? = null,
    val leftIcon: ThemeKey<String>? = null,
    val backgroundAction: Boolean = false,
    val keepOpen: Boolean = false,
    val name: String? = null,
    val enabled: Boolean = true,
    val onClick: (() -> Unit)? = null,
    val shortcut: Any? = null,
    val icon: ThemeKey<String>? = null,
    val onSelect: ((noria.model.ActionContext) -> Unit)? = null,
    val description: String? = null,
    val tooltip: String? = null,
    val customSecondaryText: String? = null,
    val closeOnAction: Boolean = true,
  ) : MenuItem() {
    /** The form with a trailing handler run when the item is chosen (`MenuItem.Action(text) { ... }`). */
    constructor(text: String, onSelect: (noria.model.ActionContext) -> Unit) : this(text = text, name = text, onSelect = onSelect)

    /** The item named [name], enabled as [isEnabled], that runs [onClick] when chosen. */
    constructor(name: String, isEnabled: Boolean, onClick: () -> Unit) : this(text = name, name = name, enabled = isEnabled, onClick = onClick)

    /** The background the item is drawn on (a theme colour; null for the menu's own). */
    var background: ThemeKey<Color>? = null
      private set

    /** This item drawn on [background]. */
    fun copy(background: ThemeKey<Color>?): Action =
      Action(text, onTrigger, action, leftIcon, backgroundAction, keepOpen, name, enabled, onClick, shortcut, icon, onSelect, description,
             tooltip, customSecondaryText, closeOnAction).also { it.background = background }
  }

  class Group(val name: String? = null, val items: List<MenuItem> = emptyList(), val icon: ThemeKey<String>? = null) : MenuItem() {
    /** A group named [name] of [entries], the null ones dropped. */
    constructor(name: String?, vararg entries: MenuItem?) : this(name, entries.filterNotNull())
  }
  class Header(val text: String) : MenuItem()
  class Text(val text: String) : MenuItem()
  object Separator : MenuItem()
}

/** An entry of the application menu. */
sealed class Menu {
  class Item(val trigger: Any?, val name: String? = null) : Menu()
  class Sub(val name: String, val children: Array<out Menu>) : Menu() {
    constructor(name: String, children: List<Menu>) : this(name, children.toTypedArray())
  }
  class Toggle(val name: String, val checked: Boolean = false, val onClick: () -> Unit = {}) : Menu()
  class Dynamic(val name: String, val items: () -> List<Menu>) : Menu()
  class Main(val children: List<Menu>) : Menu()
  object Line : Menu()
}

// ---- tooltips
/**
 * The tooltip of a control, as the icons drawn in it know it: an icon that is all the control shows (its [regionWidth]
 * little more than the icon's, less the [wordWidth] of the word beside it) gets the tooltip's [text] as its word.
 */
class TooltipLabel(val text: String) {
  var regionWidth: Int by androidx.compose.runtime.mutableStateOf(-1)
  internal var wordWidth: Int = 0
  /** The room (px) the region keeps at its end for the word of an icon whose control has none for it beside the icon. */
  internal var wordRoom: Int by androidx.compose.runtime.mutableStateOf(0)
  /** What a click on its control does: a click on the word in the room kept for it does it too. */
  internal var click: (() -> Unit)? = null
}

/** Tells the tooltip of the control being drawn what a click on the control does ([TooltipLabel.click]). */
internal fun tooltipClick(click: () -> Unit) {
  currentTooltip.get()?.click = click
}

/** The tooltip whose control is being drawn on this thread now, if any. */
private val currentTooltip = ThreadLocal<TooltipLabel?>()

/** The word a control that shows only the icon [icon] gets: its short tooltip text, else the icon's word ([iconWord]). */
internal fun controlWord(label: TooltipLabel?, icon: ThemeKey<String>?): String? =
  label?.text?.takeIf { it.isNotBlank() && it.length <= 24 && it.split(' ').size <= 3 } ?: icon?.let { iconWord(it.name) }

/** Draws [body] with the tooltip [text] known to the icons and buttons it draws ([TooltipLabel]). */
private fun NoriaContext.tooltipped(text: String?, body: @Composable NoriaContext.() -> Unit) {
  val label = remember(text) { text?.takeIf { it.isNotBlank() }?.let(::TooltipLabel) }
  val hover = remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
  val pressed = remember { androidx.compose.runtime.mutableStateOf(false) }
  // a press on the control (opening its popup, say, or by the right button its context menu) hides the tooltip until the
  // pointer leaves (awaitFirstDown would see the primary button's alone)
  val press = Modifier.pointerInput(Unit) {
    awaitEachGesture { while (awaitPointerEvent(PointerEventPass.Initial).type != PointerEventType.Press) Unit; pressed.value = true }
  }
  val room = Modifier.layout { measurable, constraints ->
    val extra = label?.wordRoom ?: 0
    val content = measurable.measure(constraints.offset(horizontal = -extra))
    layout(content.width + extra, content.height) { content.place(0, 0) }
  }
  // a press on the word in the room kept for it, outside the control, clicks the control (once the button is up again)
  val wordClick = Modifier.pointerInput(label) {
    awaitEachGesture {
      val down = awaitFirstDown(requireUnconsumed = false)
      while (awaitPointerEvent().changes.any { it.pressed }) Unit
      if (label != null && down.position.x >= size.width - label.wordRoom) label.click?.invoke()
    }
  }
  composeContent(Modifier.onSizeChanged { label?.regionWidth = it.width }.then(wordClick).then(room).hoverable(hover).then(press), UiLayout.Box) {
    if (label != null) compose { TooltipPopup(label.text, hover, pressed) }
    // Known while body runs, and while what it emitted is drawn (between the two marks); after it, the tooltip around it
    // again (a mark that body drew early, before a layout composed at once, must not take body's own as the one around it).
    val before = currentTooltip.get()
    compose { currentTooltip.set(label) }
    currentTooltip.set(label)
    body()
    currentTooltip.set(before)
    compose { currentTooltip.set(before) }
  }
}

/** Shows [text] under its control, in a popup of its own, once the pointer has rested on the control ([hover]) a moment. */
@Composable
private fun TooltipPopup(text: String, hover: androidx.compose.foundation.interaction.InteractionSource,
                         pressed: androidx.compose.runtime.MutableState<Boolean>) {
  val hovered by hover.collectIsHoveredAsState()
  var shown by androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
  androidx.compose.runtime.LaunchedEffect(hovered) {
    if (hovered) kotlinx.coroutines.delay(500) else pressed.value = false
    shown = hovered
  }
  if (shown && !pressed.value) androidx.compose.ui.window.Popup(popupPositionProvider = BelowAnchor) {
    Box(Modifier.background(themeColor(ThemeKeys.popupBackground, Color(0xff2b2d30)), RoundedCornerShape(4.dp))
          .border(1.dp, themeColor(ThemeKeys.popupBorder, Color(0xff43454a)), RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp)) {
      BasicText(text, style = TextStyle(color = themeColor(ThemeKeys.textPrimary, Color.White), fontSize = 12.sp))
    }
  }
}

/** A tooltip's place: under its control (above it where the window ends below), inside the window. */
private object BelowAnchor : androidx.compose.ui.window.PopupPositionProvider {
  override fun calculatePosition(anchorBounds: androidx.compose.ui.unit.IntRect, windowSize: androidx.compose.ui.unit.IntSize,
                                 layoutDirection: androidx.compose.ui.unit.LayoutDirection, popupContentSize: androidx.compose.ui.unit.IntSize) =
    androidx.compose.ui.unit.IntOffset(
      anchorBounds.left.coerceAtMost(windowSize.width - popupContentSize.width).coerceAtLeast(0),
      if (anchorBounds.bottom + 4 + popupContentSize.height <= windowSize.height) anchorBounds.bottom + 4 else (anchorBounds.top - 4 - popupContentSize.height).coerceAtLeast(0))
}

/** The tooltip of the control an icon or button is drawn in: the one on this thread now, else the last one known here. */
@Composable
private fun tooltipOf(label: TooltipLabel?): TooltipLabel? {
  val known = androidx.compose.runtime.remember { arrayOfNulls<TooltipLabel>(1) }
  if (label != null) known[0] = label
  return known[0]
}

/** Renders [content] with a tooltip showing [text]. */
fun NoriaContext.withTooltip(
  text: String? = null,
  popupDelay: Long? = null,
  openOnHover: Boolean = true,
  content: @Composable NoriaContext.() -> Unit,
) = tooltipped(text, content)

/** The form that names the trigger whose shortcut the tooltip shows beside [text]. */
fun NoriaContext.withTooltip(text: String?, trigger: noria.model.Trigger?, content: @Composable NoriaContext.() -> Unit) =
  tooltipped(text, content)

/** The tooltip form for a composable that has no rendering context at hand: [content] is drawn. */
@Composable
fun withTooltip(text: String?, content: @Composable () -> Unit) = content()

@JvmName("withTooltipFn")
fun <F : (NoriaContext) -> Unit> NoriaContext.withTooltip(text: String? = null, content: F) = content(this)

// ---- buttons
data class ButtonDecorations(
  val border: Color = Color.Transparent,
  val cornerRadius: Dp = 4.dp,
  val size: Dp = 24.dp,
  val iconSize: Dp = 16.dp,
  val corners: Dp = cornerRadius,
  val textStyle: ThemeKey<fleet.compose.theme.text.TextSpec>? = null,
  val height: Dp = 24.dp,
  val minHeight: Dp = 24.dp,
  val minWidth: Dp = 0.dp,
  val horizontalPadding: Dp = 8.dp,
  val verticalPadding: Dp = 3.dp,
  val paddingHorizontal: Dp = horizontalPadding,
  val paddingVertical: Dp = verticalPadding,
  val paddingEnd: Dp = horizontalPadding,
  val shape: androidx.compose.ui.graphics.Shape = RoundedCornerShape(cornerRadius),
  val leadingIconPadding: Dp = 4.dp,
  val leadingIconDecoration: Map<String, Color>? = null,
  val fontFeatures: Map<fleet.compose.theme.text.FontFeatureTag, Int> = emptyMap(),
  /** Colours of the button's parts by name (e.g. "icon"). */
  val colors: Map<String, Color> = emptyMap(),
)

/**
 * The colours of a button in each of its states (resting, hovered, pressed, disabled, focused); a button draws
 * with [defaultText] on [defaultBackground] framed by [defaultBorder].
 */
data class ButtonColors(
  val defaultBackground: Color,
  val hoveredBackground: Color,
  val pressedBackground: Color,
  val defaultText: Color,
  val hoveredText: Color,
  val pressedText: Color,
  val dimmedText: Color,
  val hoveredDimmedText: Color,
  val pressedDimmedText: Color,
  val defaultBorder: Color,
  val hoveredBorder: Color,
  val pressedBorder: Color,
  val disabledBackground: Color,
  val disabledText: Color,
  val disabledDimmedText: Color,
  val disabledBorder: Color,
  val secondaryText: Color,
  val focusBorder: Color,
  val focusOutline: Color,
  val separator: Color,
  val disabledSeparator: Color,
) {
  /** The resting colours, as buttons draw them. */
  fun toColors(): Colors = Colors(defaultText, defaultBackground, defaultBorder)
}

/** A toggle button's style from its colours when off and when on. */
fun ToggleButtonStyle(decorations: ButtonDecorations, unselectedColors: ButtonColors, selectedColors: ButtonColors): ToggleButtonStyle =
  ButtonStyle(unselectedColors.toColors(), decorations.copy(border = unselectedColors.defaultBorder), selectedColors.toColors())

data class ButtonStyle(
  val colors: Colors = Colors(),
  val decorations: ButtonDecorations = ButtonDecorations(),
  val selectedColors: Colors = Colors(),
  /** A toggle button's colours when off. */
  val unselectedColors: Colors = colors,
)

fun buttonStyle(): ButtonStyle = ButtonStyle(Colors(themeColor(ThemeKeys.textPrimary, Color.White), Color(0xff393b40)))
fun ghostButtonStyle(): ButtonStyle = ButtonStyle(Colors(themeColor(ThemeKeys.textPrimary, Color.White), Color.Transparent))
fun primaryButtonStyle(): ButtonStyle = ButtonStyle(Colors(Color.White, Color(0xff3574f0)))
fun dimmedGhostButtonStyle(): ButtonStyle = ghostButtonStyle().copy(colors = Colors(themeColor(ThemeKeys.textSecondary, Color.Gray)))

/** The dimmed ghost style, in a rendering context. */
fun NoriaContext.dimmedGhostButtonStyle(): ButtonStyle = ghostButtonStyle().copy(colors = Colors(themeColor(ThemeKeys.textSecondary, Color.Gray)))
fun tinyGhostButtonStyle(): ButtonStyle = ghostButtonStyle()

typealias ToggleButtonStyle = ButtonStyle

/** The colours of a toggle that is on: the primary text on a blue tint, so that on and off differ at a glance. */
private fun selectedToggleColors(): Colors = Colors(themeColor(ThemeKeys.textPrimary, Color.White), Color(0x663574f0), Color(0xff3574f0))

fun toggleButtonStyle(): ToggleButtonStyle = buttonStyle().copy(selectedColors = selectedToggleColors())
fun ghostToggleButtonStyle(): ToggleButtonStyle = ghostButtonStyle().copy(selectedColors = selectedToggleColors())

/**
 * A button: its icon and [label] (a button that shows only an icon has a word beside it, [iconWord], unless its modifier
 * names its tooltip, [TooltipText], shown on hover), on its background;
 * under the pointer and while pressed the background darkens, and a disabled button's icon and text fade.
 */
private fun NoriaContext.button(label: String?, icon: ThemeKey<String>?, style: ButtonStyle, enabled: Boolean, modifier: Modifier, onClick: () -> Unit) {
  val tooltip = currentTooltip.get()
  val foreground = style.colors.foreground.takeIf { it.isSpecified } ?: themeColor(ThemeKeys.textPrimary, Color.White)
  val textColor = if (enabled) foreground else themeColor(ThemeKeys.textDisabled, Color.Gray)
  // A button of only an icon whose modifier names its tooltip shows its word there, on hover, and not beside the icon.
  val hint = if (label == null && icon != null) modifier.foldIn<String?>(null) { found, e -> (e as? TooltipText)?.text ?: found } else null
  compose {
    val text = label ?: if (hint != null) null else controlWord(tooltipOf(tooltip), icon)
    val interaction = androidx.compose.runtime.remember { androidx.compose.foundation.interaction.MutableInteractionSource() }
    val hovered by interaction.collectIsHoveredAsState()
    val pressed by interaction.collectIsPressedAsState()
    val hintPressed = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
    val collector = androidx.compose.runtime.remember { fleet.compose.theme.ActionContextCollector() }
    val shape = RoundedCornerShape(style.decorations.cornerRadius)
    val state = when {
      !enabled -> Color.Transparent
      pressed -> Color(0x66808080)
      hovered -> Color(0x33808080)
      else -> Color.Transparent
    }
    Row(
      modifier
        .border(1.dp, style.colors.border.takeIf { it != Color.Transparent } ?: style.decorations.border, shape)
        .background(style.colors.background, shape)
        .background(state, shape)
        .hoverable(interaction)
        .actionContextCollector(collector)
        .clickable(interaction, null, enabled = enabled) {
          hintPressed.value = true
          noria.clickActionContext.set(collector.collectActionContext())
          try { onClick() } finally { noria.clickActionContext.remove() }
        }
        .padding(horizontal = 6.dp, vertical = 3.dp),
      verticalAlignment = Alignment.CenterVertically,
      horizontalArrangement = androidx.compose.foundation.layout.Arrangement.spacedBy(4.dp),
    ) {
      if (icon != null && hint != null) Box(contentAlignment = Alignment.Center) {
        ButtonIcon(icon, enabled)
        // The plain placeholder that many icons share has the initial of the icon's word on it, to tell them apart.
        if ("/action" in iconFile(icon.name))
          BasicText(iconWord(icon.name).take(1), style = TextStyle(color = Color(0xff1e1f22), fontSize = 11.sp, fontWeight = FontWeight.Bold))
        TooltipPopup(hint, interaction, hintPressed)
      }
      else if (icon != null) ButtonIcon(icon, enabled)
      if (text != null) BasicText(text, style = TextStyle(color = textColor, fontSize = if (label == null) 12.sp else 13.sp), softWrap = false, maxLines = 1)
    }
  }
}

fun NoriaContext.Button(
  text: String? = null,
  style: ButtonStyle = buttonStyle(),
  onClick: () -> Unit = {},
  enabled: Boolean = true,
  icon: ThemeKey<String>? = null,
  modifier: Modifier = Modifier,
  analytics: Analytics? = null,
  interaction: (() -> Unit)? = null,
  label: String? = null,
  focusable: Boolean = true,
  shortcut: Any? = null,
  metaData: Any? = null,
  leftIcon: ThemeKey<String>? = null,
  metadata: Any? = null,
  buttonStyle: ButtonStyle? = null,
) = button(text ?: label, icon ?: leftIcon, buttonStyle ?: style, enabled, modifier, interaction ?: onClick)

/** The form with a trailing click handler (`Button(text = "Refresh", focusable = false) { ... }`). */
fun NoriaContext.Button(
  text: String,
  style: ButtonStyle = buttonStyle(),
  enabled: Boolean = true,
  focusable: Boolean = true,
  icon: ThemeKey<String>? = null,
  modifier: Modifier = Modifier,
  buttonStyle: ButtonStyle? = null,
  shortcut: Any? = null,
  metaData: Any? = null,
  click: () -> Unit,
) = button(text, icon, buttonStyle ?: style, enabled, modifier, click)

/** The form led by the modifier and the text, with a trailing click handler (`Button(modifier, "Replace", style = s) { ... }`). */
fun NoriaContext.Button(
  modifier: Modifier,
  text: String,
  style: ButtonStyle = buttonStyle(),
  enabled: Boolean = true,
  focusable: Boolean = true,
  click: () -> Unit,
) = button(text, null, style, enabled, modifier, click)

typealias Analytics = fleet.compose.theme.Analytics.Metadata

fun NoriaContext.PrimaryButton(text: String, onClick: () -> Unit = {}, enabled: Boolean = true, interaction: (() -> Unit)? = null, modifier: Modifier = Modifier) =
  button(text, null, primaryButtonStyle(), enabled, modifier, interaction ?: onClick)

fun NoriaContext.GhostButton(
  icon: ThemeKey<String>? = null,
  modifier: Modifier = Modifier,
  iconKey: ThemeKey<String>? = null,
  enabled: Boolean = true,
  style: ButtonStyle = ghostButtonStyle(),
  text: String? = null,
  onClick: () -> Unit = {},
) = button(text, icon ?: iconKey, style, enabled, modifier, onClick)

/** The form with a text label only (`GhostButton("Open Keymap") { ... }`). */
fun NoriaContext.GhostButton(text: String, modifier: Modifier = Modifier, enabled: Boolean = true, onClick: () -> Unit = {}) =
  button(text, null, ghostButtonStyle(), enabled, modifier, onClick)

fun NoriaContext.TinyGhostButton(icon: ThemeKey<String>? = null, onClick: () -> Unit = {}, modifier: Modifier = Modifier, enabled: Boolean = true) =
  button(null, icon, tinyGhostButtonStyle(), enabled, modifier, onClick)

fun NoriaContext.IconButton(icon: ThemeKey<String>?, modifier: Modifier = Modifier, onClick: () -> Unit = {}) =
  button(null, icon, ghostButtonStyle(), true, modifier, onClick)

/** The form that names the icon by its path (`icon = "vcs/Copy"`). */
fun NoriaContext.IconButton(modifier: Modifier = Modifier, icon: String, onClick: () -> Unit = {}) =
  button(null, ThemeKey<String>(icon), ghostButtonStyle(), true, modifier, onClick)

fun NoriaContext.ToggleButton(
  value: Boolean = false,
  onToggle: (Boolean) -> Unit = {},
  style: ToggleButtonStyle = toggleButtonStyle(),
  modifier: Modifier = Modifier,
  isSelected: Boolean? = null,
  selected: Boolean? = null,
  disabled: Boolean = false,
  focusable: Boolean = false,
  label: String? = null,
  icon: ThemeKey<String>? = null,
  interaction: (() -> Unit)? = null,
  onClick: (() -> Unit)? = null,
) {
  val on = isSelected ?: selected ?: value
  val click = onClick ?: interaction
  button(label, icon, if (on) style.copy(colors = style.selectedColors) else style, !disabled, modifier.focusableIf(focusable)) { click?.invoke() ?: onToggle(!on) }
}

/** A toggle not [focusable] (as its callers have it, unless they ask) leaves the focus where it is when clicked: in the field beside it. */
private fun Modifier.focusableIf(focusable: Boolean) = if (focusable) this else nonFocusable()

/** The form led by the icon (`ToggleButton(icon, isSelected, style = s) { ... }`, `ToggleButton(icon, modifier = m, isSelected = b) { ... }`). */
fun NoriaContext.ToggleButton(
  icon: ThemeKey<String>?,
  selected: Boolean = false,
  modifier: Modifier = Modifier,
  style: ToggleButtonStyle = toggleButtonStyle(),
  isSelected: Boolean? = null,
  onClick: () -> Unit = {},
) {
  val on = isSelected ?: selected
  button(null, icon, if (on) style.copy(colors = style.selectedColors) else style, true, modifier.nonFocusable(), onClick)
}

/**
 * The form led by the icon and the modifier (`ToggleButton(icon, modifier, style = s, disabled = false, onClick = { ... })`);
 * [onClick] runs in a handler scope over this context's action context.
 */
fun NoriaContext.ToggleButton(
  icon: ThemeKey<String>?,
  modifier: Modifier,
  style: ToggleButtonStyle = toggleButtonStyle(),
  disabled: Boolean = false,
  focusable: Boolean = false,
  onClick: noria.ui.events.HandlerScope.() -> Unit = {},
) {
  val context = actionContext
  button(null, icon, style.copy(colors = style.unselectedColors), !disabled, modifier.focusableIf(focusable)) { noria.ui.events.HandlerScope(context).onClick() }
}

fun NoriaContext.GhostToggleButton(value: Boolean = false, onToggle: (Boolean) -> Unit = {}, icon: ThemeKey<String>? = null, modifier: Modifier = Modifier) =
  ToggleButton(value, onToggle, ghostToggleButtonStyle(), modifier, icon = icon)

/** The ghost toggle with its state named as a check box's: [checked], and [onCheckedChange] called with the new state. */
@JvmName("GhostToggleButtonChecked")
fun NoriaContext.GhostToggleButton(icon: ThemeKey<String>?, checked: Boolean, onCheckedChange: (Boolean) -> Unit, modifier: Modifier = Modifier) =
  GhostToggleButton(checked, onCheckedChange, icon, modifier)

fun NoriaContext.SplitButton(text: String, onClick: () -> Unit = {}, menuActions: List<Any?> = emptyList(), popupExclusivityGroupId: Any? = null) =
  button(text, null, buttonStyle(), true, Modifier, onClick)

// ---- separators, spinners
/** The form drawn directly inside a Compose row (`Row { horizontalSeparator() }`). */
@Composable
fun androidx.compose.foundation.layout.RowScope.horizontalSeparator(modifier: Modifier = Modifier) {
  Box(modifier.weight(1f).height(1.dp).background(Color(0xff43454a)))
}

/** The form drawn directly inside a Compose column: a line across the column. */
@Composable
fun androidx.compose.foundation.layout.ColumnScope.horizontalSeparator(modifier: Modifier = Modifier) {
  Box(modifier.fillMaxWidth().height(1.dp).background(Color(0xff43454a)))
}

/** The form for a column whose scope is also a rendering context: drawn directly in the column. */
@Composable
fun androidx.compose.foundation.layout.NoriaColumnScope.horizontalSeparator(modifier: Modifier = Modifier) =
  (this as androidx.compose.foundation.layout.ColumnScope).horizontalSeparator(modifier)

/** The form for a row whose scope is also a rendering context: drawn directly in the row. */
@Composable
fun androidx.compose.foundation.layout.NoriaRowScope.horizontalSeparator(modifier: Modifier = Modifier) =
  (this as androidx.compose.foundation.layout.RowScope).horizontalSeparator(modifier)

fun NoriaContext.horizontalSeparator(modifier: Modifier = Modifier) {
  val c = themeColor(ThemeKeys.separatorDefault, Color(0xff43454a))
  compose { androidx.compose.foundation.layout.Box(modifier.fillMaxWidth().height(1.dp).background(c)) }
}

fun NoriaContext.verticalSeparator(modifier: Modifier = Modifier) {
  val c = themeColor(ThemeKeys.separatorDefault, Color(0xff43454a))
  compose { androidx.compose.foundation.layout.Box(modifier.width(1.dp).background(c)) }
}

/** A vertical separator in [color]. */
fun NoriaContext.verticalSeparator(modifier: Modifier, color: Color) {
  compose { androidx.compose.foundation.layout.Box(modifier.width(1.dp).background(color)) }
}

/** The separator between groups of a large toolbar. */
fun NoriaContext.LargeToolbarSeparator(modifier: Modifier = Modifier) = verticalSeparator(modifier.height(20.dp).padding(horizontal = 4.dp))

fun NoriaContext.Spinner(modifier: Modifier = Modifier) = UiText("…", modifier = modifier)

/** A spinner drawn by [content], given its rotation in degrees (the spinner here stands still, at 0). */
fun NoriaContext.Spinner(modifier: Modifier = Modifier, content: @Composable NoriaContext.(Float) -> Unit) =
  composeContent(modifier, UiLayout.Box) { content(0f) }

@JvmName("SpinnerOf")
fun Spinner(context: NoriaContext) = context.Spinner()

/** Something a scroll can be asked to bring into view. */
class ScrollTarget(val content: Any? = null) {
  internal var requested = false

  /** Asks the enclosing scroll to bring the top of this target's place to the top of its view, once it is laid out. */
  fun scrollTo() {
    requested = true
  }
}

/** A place in a scroll, where this is called, that can be scrolled to: [content] gets the target to ask it. */
fun NoriaContext.ScrollTarget(content: (ScrollTarget) -> Unit) {
  val target = ScrollTarget()
  compose {
    val scrollTo = noria.ui.components.LocalScrollTo.current
    val place = remember { arrayOfNulls<androidx.compose.ui.layout.LayoutCoordinates>(1) }
    Box(Modifier.onGloballyPositioned { place[0] = it })
    // the place is the layout it is drawn in (drawn after what is composed at once there, it may sit at its end)
    if (target.requested && scrollTo != null) androidx.compose.runtime.SideEffect { scrollTo { place[0]?.parentLayoutCoordinates } }
  }
  content(target)
}

/** The form whose [content] is a composable function object. */
@JvmName("ScrollTargetComposable")
fun <F : @Composable (ScrollTarget) -> Unit> NoriaContext.ScrollTarget(content: F) {
  val target = ScrollTarget()
  compose { content(target) }
}

/** Shows [content] only after [delayMillis]. */
/** Shows [content] once [delayMillis] have passed since it first appeared (so that short waits show nothing). */
@Composable
fun NoriaContext.Delayed(delayMillis: Long = 300, content: @Composable NoriaContext.() -> Unit) {
  val shown = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
  androidx.compose.runtime.LaunchedEffect(Unit) {
    kotlinx.coroutines.delay(delayMillis)
    shown.value = true
  }
  if (shown.value) content()
}

/** A button drawn in a row by a composable that has no rendering context at hand. */
@androidx.compose.runtime.Composable
fun androidx.compose.foundation.layout.RowScope.Button(text: String, onClick: () -> Unit) =
  noria.ui.WithNoriaContext { Button(text = text, onClick = onClick) }

/** The primary button drawn in a row by a composable that has no rendering context at hand. */
@androidx.compose.runtime.Composable
fun androidx.compose.foundation.layout.RowScope.PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true) =
  noria.ui.WithNoriaContext { PrimaryButton(text = text, onClick = onClick, enabled = enabled) }

/** The button in a row whose scope is also a rendering context (settles the choice between the two forms above). */
@androidx.compose.runtime.Composable
fun androidx.compose.foundation.layout.NoriaRowScope.Button(text: String, onClick: () -> Unit) =
  (this as NoriaContext).Button(text = text, onClick = onClick)

/** The primary button in a row whose scope is also a rendering context. */
@androidx.compose.runtime.Composable
fun androidx.compose.foundation.layout.NoriaRowScope.PrimaryButton(text: String, onClick: () -> Unit, enabled: Boolean = true) =
  (this as NoriaContext).PrimaryButton(text = text, onClick = onClick, enabled = enabled)

/**
 * The button of a row that renders as a context (a Row drawn from a rendering context, whose scope is one), with a click
 * handler that takes the handler scope.
 */
@kotlin.internal.LowPriorityInOverloadResolution
fun androidx.compose.foundation.layout.RowScope.Button(text: String, onClick: (noria.ui.events.HandlerScope) -> Unit) =
  (this as NoriaContext).Button(text = text, onClick = { onClick(noria.ui.events.HandlerScope) })

/** The primary button of a row that renders as a context, with a click handler that takes the handler scope. */
@kotlin.internal.LowPriorityInOverloadResolution
fun androidx.compose.foundation.layout.RowScope.PrimaryButton(text: String, enabled: Boolean = true, onClick: (noria.ui.events.HandlerScope) -> Unit) =
  (this as NoriaContext).PrimaryButton(text, onClick = { onClick(noria.ui.events.HandlerScope) }, enabled = enabled)

/** The form with the rendering context passed first: [content], a function object, renders in [context]. */
@JvmName("withTooltipOf")
fun <F : (NoriaContext) -> Unit> withTooltip(context: NoriaContext, text: String?, content: F) = content(context)

/** The form that also names the trigger whose shortcut the tooltip shows ([openOnHover]): [content] renders in [context]. */
fun <F : (NoriaContext) -> Unit> withTooltip(context: NoriaContext, text: String?, @Suppress("UNUSED_PARAMETER") openOnHover: noria.model.Trigger?, content: F) =
  content(context)

/** The ghost button style looked up from a rendering context (the same style as [ghostButtonStyle]). */
fun ghostButtonStyle(context: NoriaContext): ButtonStyle = ghostButtonStyle()

/** The button whose face is what [content] renders (a label of the caller's), clicked with [onClick]. */
fun NoriaContext.Button(
  onClick: () -> Unit,
  style: ButtonStyle = buttonStyle(),
  enabled: Boolean = true,
  modifier: Modifier = Modifier,
  content: @Composable NoriaContext.() -> Unit,
) = composeContent(
  modifier
    .border(1.dp, style.decorations.border, RoundedCornerShape(style.decorations.cornerRadius))
    .background(style.colors.background, RoundedCornerShape(style.decorations.cornerRadius))
    .clickable(enabled = enabled) { onClick() }
    .padding(horizontal = 8.dp, vertical = 3.dp),
  UiLayout.Row, content)

/** The button with the rendering context passed first and a click handler that takes the handler scope. */
@JvmName("ButtonOf")
fun Button(
  context: NoriaContext,
  text: String? = null,
  icon: ThemeKey<String>? = null,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  style: ButtonStyle = buttonStyle(),
  analytics: fleet.compose.theme.Analytics.Metadata? = null,
  onClick: (noria.ui.events.HandlerScope) -> Unit,
) = context.button(text, icon, style, enabled, modifier) { onClick(noria.ui.events.HandlerScope(context.actionContext)) }

/** The toggle led by the icon whose handler takes the handler scope (a function object of the caller's), not the new value. */
@kotlin.internal.LowPriorityInOverloadResolution
fun NoriaContext.ToggleButton(
  icon: ThemeKey<String>?,
  modifier: Modifier = Modifier,
  value: Boolean = false,
  style: ToggleButtonStyle = toggleButtonStyle(),
  onToggle: (noria.ui.events.HandlerScope) -> Unit,
) = button(null, icon, if (value) style.copy(colors = style.selectedColors) else style, true, modifier.nonFocusable()) {
  onToggle(noria.ui.events.HandlerScope(actionContext))
}
