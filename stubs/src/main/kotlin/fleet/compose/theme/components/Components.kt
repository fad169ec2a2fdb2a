// Stand-in for the host's basic components: icons, item colors and options, menus, buttons, tooltips,
// separators and spinners, drawn with Compose in their plainest form.
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package fleet.compose.theme.components

import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.foundation.clickable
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
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.rotate
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.DpOffset
import androidx.compose.ui.unit.DpSize
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import fleet.compose.theme.CurrentTheme
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.model.ThemeKey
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
/** An icon named by a theme key: drawn as a small glyph box with the icon's name as tooltip text. */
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
  val color = themeColor(ThemeKeys.textSecondary, Color.Gray)
  val name = k?.name.orEmpty()
  compose {
    Box(modifier.size(dpSize).rotate((rotationAngle as? Float) ?: (rotationAngle as? androidx.compose.runtime.State<*>)?.value as? Float ?: (rotation as? Float) ?: (rotation as? androidx.compose.runtime.State<*>)?.value as? Float ?: 0f), contentAlignment = Alignment.Center) {
      BasicText(name.take(1).uppercase(), style = TextStyle(color = color, fontSize = 10.sp))
    }
  }
}

/** The icon [key] with the colours of its parts given by [attrs] (a part, such as "icon", to its theme colour). */
fun NoriaContext.Icon(key: ThemeKey<String>?, modifier: Modifier = Modifier, attrs: Map<String, ThemeKey<Color>>?) {
  val color = attrs?.get("icon")?.let { themeColor(it, Color.Gray) } ?: themeColor(ThemeKeys.textSecondary, Color.Gray)
  val dpSize = defaultIconSize
  compose {
    Box(modifier.size(dpSize), contentAlignment = Alignment.Center) {
      BasicText(key?.name.orEmpty().take(1).uppercase(), style = TextStyle(color = color, fontSize = 10.sp))
    }
  }
}

/** The icon [key] with the colours of its parts given by [color] (a part, such as "icon", to its colour). */
@JvmName("IconColored")
fun NoriaContext.Icon(key: ThemeKey<String>?, modifier: Modifier = Modifier, color: Map<String, Color>) {
  val tint = color["icon"] ?: themeColor(ThemeKeys.textSecondary, Color.Gray)
  val dpSize = defaultIconSize
  compose {
    Box(modifier.size(dpSize), contentAlignment = Alignment.Center) {
      BasicText(key?.name.orEmpty().take(1).uppercase(), style = TextStyle(color = tint, fontSize = 10.sp))
    }
  }
}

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

/** An image from the product's resources. */
fun NoriaContext.Image(resourceName: String, modifier: Modifier = Modifier, contentScale: Any? = null) =
  compose { androidx.compose.foundation.layout.Box(modifier) }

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
  return ItemCellColors(
    text = themeColor(if (o.isCursor) ThemeKeys.listItemTextFocused else ThemeKeys.listItemTextDefault, Color(0xffdfe1e5)),
    secondaryText = themeColor(ThemeKeys.listItemTextSecondary, Color(0xff868a91)),
    background = if (o.isCursor) Color(0xff2e436e) else Color.Transparent,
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
/** Renders [content] with a tooltip showing [text]. */
fun NoriaContext.withTooltip(
  text: String? = null,
  popupDelay: Long? = null,
  openOnHover: Boolean = true,
  content: @Composable NoriaContext.() -> Unit,
) = composeContent(Modifier, UiLayout.Box, content)

/** The form that names the trigger whose shortcut the tooltip shows beside [text]. */
fun NoriaContext.withTooltip(text: String?, trigger: noria.model.Trigger?, content: @Composable NoriaContext.() -> Unit) =
  composeContent(Modifier, UiLayout.Box, content)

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

fun toggleButtonStyle(): ToggleButtonStyle = buttonStyle()
fun ghostToggleButtonStyle(): ToggleButtonStyle = ghostButtonStyle()

private fun NoriaContext.button(label: String?, icon: ThemeKey<String>?, style: ButtonStyle, enabled: Boolean, modifier: Modifier, onClick: () -> Unit) {
  compose {
    Row(
      modifier
        .border(1.dp, style.decorations.border, RoundedCornerShape(style.decorations.cornerRadius))
        .background(style.colors.background, RoundedCornerShape(style.decorations.cornerRadius))
        .clickable(enabled = enabled) { onClick() }
        .padding(horizontal = 8.dp, vertical = 3.dp),
      verticalAlignment = Alignment.CenterVertically,
    ) {
      if (icon != null) BasicText(icon.name.take(1).uppercase(), style = TextStyle(color = style.colors.foreground, fontSize = 10.sp))
      if (label != null) BasicText(label, style = TextStyle(color = if (enabled) style.colors.foreground else Color.Gray, fontSize = 13.sp))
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
  focusable: Boolean = true,
  label: String? = null,
  icon: ThemeKey<String>? = null,
  interaction: (() -> Unit)? = null,
  onClick: (() -> Unit)? = null,
) {
  val on = isSelected ?: selected ?: value
  val click = onClick ?: interaction
  button(label, icon, if (on) style.copy(colors = style.selectedColors) else style, !disabled, modifier) { click?.invoke() ?: onToggle(!on) }
}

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
  button(null, icon, if (on) style.copy(colors = style.selectedColors) else style, true, modifier, onClick)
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
  focusable: Boolean = true,
  onClick: noria.ui.events.HandlerScope.() -> Unit = {},
) {
  val context = actionContext
  button(null, icon, style.copy(colors = style.unselectedColors), !disabled, modifier) { noria.ui.events.HandlerScope(context).onClick() }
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
  /** Asks the enclosing scroll to bring this target into view (the plain scroll here keeps its place). */
  fun scrollTo() {}
}

/** A place in a scroll that can be scrolled to: [content] gets the target to ask it. */
fun NoriaContext.ScrollTarget(content: (ScrollTarget) -> Unit) = content(ScrollTarget())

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
) = button(null, icon, if (value) style.copy(colors = style.selectedColors) else style, true, modifier) {
  onToggle(noria.ui.events.HandlerScope(actionContext))
}
