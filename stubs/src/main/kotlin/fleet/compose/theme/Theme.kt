// Stand-in for the host's theme access and small UI helpers of fleet.compose.theme: the current theme,
// scale, contrast, popups and surfaces, test data, coroutine effects and cells fed by flows.
package fleet.compose.theme

import androidx.compose.ui.node.currentValueOf
import androidx.compose.foundation.background
import androidx.compose.foundation.border
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.compositionLocalOf
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.runtime.staticCompositionLocalOf
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.Shape
import androidx.compose.ui.draw.drawWithContent
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.drawOutline
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.graphics.drawscope.clipRect
import androidx.compose.ui.graphics.drawscope.translate
import androidx.compose.ui.unit.LayoutDirection
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import fleet.compose.theme.keys.ThemeKeys
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import noria.Cell
import noria.NoriaContext
import noria.ReadScope
import noria.SimpleStateCell
import noria.model.Theme
import noria.remember
import noria.windowManagement.api.ModifiersState

/** The theme in force; the theme stand-in (fleet.themes) sets it. */
object CurrentTheme {
  var theme: Theme by mutableStateOf(Theme("default"))
}

val LocalTheme = compositionLocalOf { CurrentTheme.theme }

/** The theme in force: where a rendering context renders, its composition's (as the window and the editor patch it). */
val ReadScope.theme: Theme get() = (this as? NoriaContext)?.getTheme() ?: CurrentTheme.theme

/** The theme in force where a composable that is no rendering scope draws. */
@get:JvmName("getThemeInComposition")
val theme: Theme
  @androidx.compose.runtime.Composable get() = LocalTheme.current

fun getTheme(): Theme = CurrentTheme.theme

@JvmName("getThemeOf")
fun getTheme(context: NoriaContext): Theme = CurrentTheme.theme

/** The theme where this context renders. */
fun NoriaContext.getTheme(): Theme = compositionLocals?.get(LocalTheme) ?: CurrentTheme.theme

fun Theme.getOrNull(key: noria.model.ThemeKey<*>): Any? = values[key]

/** Which sides of a box a border or surface takes. */
enum class Edge { Start, Top, End, Bottom }

val LocalScale = staticCompositionLocalOf { 1f }
@get:JvmName("getLocalScaleLower")
val localScale get() = LocalScale
val LocalContrast = staticCompositionLocalOf { 1f }
val LocalContentColor = compositionLocalOf { Color.Unspecified }
val LocalKeyboardModifiers = compositionLocalOf { SimpleStateCell(ModifiersState.NONE) as Cell<ModifiersState> }

val NoriaContext.density: NoriaDensity
  get() = NoriaDensity(compositionLocals?.get(androidx.compose.ui.platform.LocalDensity) ?: Density(1f))

/** The density of where a context renders, with the pixel-to-dp forms of rectangles and points callers use in it. */
class NoriaDensity(private val base: Density) : Density by base {
  fun androidx.compose.ui.geometry.Rect.toDpRect(): androidx.compose.ui.unit.DpRect =
    androidx.compose.ui.unit.DpRect(left.toDp(), top.toDp(), right.toDp(), bottom.toDp())

  fun androidx.compose.ui.geometry.Offset.toDpOffset(): androidx.compose.ui.unit.DpOffset =
    androidx.compose.ui.unit.DpOffset(x.toDp(), y.toDp())
}
val NoriaContext.contrast: Float get() = compositionLocals?.get(LocalContrast) ?: 1f
/** The contrast in force where a composable that is no rendering scope draws. */
@get:JvmName("getContrastInComposition")
val contrast: Float
  @androidx.compose.runtime.Composable get() = LocalContrast.current
@JvmName("getContrastOf")
fun getContrast(context: NoriaContext): Float = context.contrast

/** What the UI reports about a component for usage statistics. */
object Analytics {
  enum class ComponentType { Button, ToggleButton, Checkbox, Link, MenuItem, Tab, Other }
  data class Metadata(val componentType: ComponentType = ComponentType.Other, val trigger: Any? = null, val interaction: Any? = null)
}

/** Collects the action context of the element it is attached to, for actions started outside focus. */
class ActionContextCollector {
  @Volatile
  var collector: (() -> noria.model.ActionContext)? = null

  fun collectActionContext(): noria.model.ActionContext = collector?.invoke() ?: noria.model.ActionContext()

  /** The action context collected now; [b] (the caller's flag) does not change what is collected here. */
  fun collectActionContext(b: Boolean): noria.model.ActionContext = collectActionContext()

  fun <T> withActionContext(body: noria.model.ActionContext.() -> T): T = collectActionContext().body()

  /** Performs [trigger] in the context collected now. */
  fun perform(trigger: noria.model.Trigger): noria.model.Propagate = noria.model.performAction(collectActionContext(), trigger)
}

/** Gathers for [collector] the action context of this element: the focus data of the elements around it. */
fun Modifier.actionContextCollector(collector: ActionContextCollector): Modifier = this then ActionContextCollectorElement(collector)

/** The action context an element's collector gathers, in its semantics (for tests that look into a window). */
val CollectedActionContext = androidx.compose.ui.semantics.SemanticsPropertyKey<() -> noria.model.ActionContext>("CollectedActionContext")

private data class ActionContextCollectorElement(val collector: ActionContextCollector) :
  androidx.compose.ui.node.ModifierNodeElement<ActionContextCollectorNode>() {
  override fun create() = ActionContextCollectorNode(collector)

  override fun update(node: ActionContextCollectorNode) {
    node.onDetach()
    node.collector = collector
    node.onAttach()
  }
}

private class ActionContextCollectorNode(var collector: ActionContextCollector) :
  Modifier.Node(), androidx.compose.ui.node.SemanticsModifierNode, androidx.compose.ui.node.CompositionLocalConsumerModifierNode {
  // The window's context (its action manager, say) under the focus data around the element.
  private val collect = {
    noria.model.ActionContext(currentValueOf(noria.LocalActionContext)().map + fleet.compose.foundation.collectFocusData(this).map)
  }

  override fun onAttach() {
    collector.collector = collect
  }

  override fun onDetach() {
    if (collector.collector === collect) collector.collector = null
  }

  override fun androidx.compose.ui.semantics.SemanticsPropertyReceiver.applySemantics() {
    this[CollectedActionContext] = collect
  }
}

// ---- test data
open class TestDataKey<T>(val name: String) {
  override fun toString(): String = name
}

open class TestDataKeys(val prefix: String) {
  fun <T> key(name: String): TestDataKey<T> = TestDataKey("$prefix.$name")
  /** The path of a part of the element under this prefix (`path("panel")` → "prefix.panel"). */
  fun path(name: String): String = "$prefix.$name"
}

fun <T> Modifier.testData(key: TestDataKey<T>, value: T): Modifier = this
fun Modifier.markTestSubtree(name: String): Modifier = this

// ---- popups and surfaces
val NoriaContext.defaultPopupModifier: Modifier get() = getDefaultPopupModifier()
fun getDefaultPopupModifier(): Modifier = popupModifier()

fun popupModifier(
  backgroundThemeKey: noria.model.ThemeKey<Color>? = ThemeKeys.popupBackground,
  shadow: Any? = null,
  backgroundColor: Color? = null,
  borderColor: Color? = null,
  shape: Shape = androidx.compose.foundation.shape.RoundedCornerShape(6.dp),
): Modifier {
  val bg = backgroundColor ?: backgroundThemeKey?.let { CurrentTheme.theme.getOrNull(it) } ?: Color(0xff2b2d30)
  val border = borderColor ?: CurrentTheme.theme.getOrNull(ThemeKeys.popupBorder) ?: Color(0xff43454a)
  return Modifier.border(1.dp, border, shape).background(bg, shape)
}

/** The popup look with its background and border colours taken from the theme under [backgroundColor] and [borderColor]. */
fun popupModifier(
  backgroundColor: noria.model.ThemeKey<Color>,
  borderColor: noria.model.ThemeKey<Color>,
  shape: Shape = androidx.compose.foundation.shape.RoundedCornerShape(6.dp),
): Modifier = popupModifier(backgroundThemeKey = backgroundColor, borderColor = CurrentTheme.theme.getOrNull(borderColor), shape = shape)

/** The popup look from a rendering context, its background colour taken from the theme under [backgroundThemeKey]. */
fun noria.NoriaContext.popupModifier(backgroundThemeKey: noria.model.ThemeKey<Color>): Modifier =
  popupModifier(backgroundThemeKey = backgroundThemeKey, shadow = null)

fun Modifier.surface(
  backgroundColor: Color? = null,
  thickness: Dp = 1.dp,
  borderColor: Color? = null,
  shape: Shape = RectangleShape,
  edges: Set<Edge> = Edge.entries.toSet(),
  color: Color? = null,
  border: Color? = null,
  borderWidth: Dp? = null,
): Modifier {
  var m = this
  val bg = backgroundColor ?: color
  val bc = borderColor ?: border
  if (bc != null) m = m.border(borderWidth ?: thickness, bc, shape)
  if (bg != null) m = m.background(bg, shape)
  return m
}

@JvmName("surfaceThicknessFirst")
fun Modifier.surface(thickness: Dp, borderColor: Color, edges: Set<Edge>): Modifier = border(thickness, borderColor)

/** The form naming the border's width [border]. */
fun Modifier.surface(backgroundColor: Color?, border: Dp, borderColor: Color?, shape: Shape): Modifier =
  surface(backgroundColor = backgroundColor, thickness = border, borderColor = borderColor, shape = shape)

fun Modifier.outline(
  borderWidth: Dp = 1.dp,
  borderColor: Color = Color.Gray,
  borderShape: Shape = RectangleShape,
  edges: Set<Edge> = Edge.entries.toSet(),
): Modifier = if (edges.containsAll(Edge.entries)) border(borderWidth, borderColor, borderShape) else drawWithContent {
  // The shape is stroked as the border is, with the sides not in [edges] moved out of the box, where the clip drops them.
  drawContent()
  val w = borderWidth.toPx()
  fun at(edge: Edge) = if (edge in edges) w / 2 else -w
  val (left, right) = if (layoutDirection == LayoutDirection.Ltr) at(Edge.Start) to at(Edge.End) else at(Edge.End) to at(Edge.Start)
  val outline = borderShape.createOutline(Size(size.width - left - right, size.height - at(Edge.Top) - at(Edge.Bottom)), layoutDirection, this)
  clipRect { translate(left, at(Edge.Top)) { drawOutline(outline, borderColor, style = Stroke(w)) } }
}

fun Color.toPaint(): org.jetbrains.skia.Paint = org.jetbrains.skia.Paint().also { it.color = toArgbInt() }

private fun Color.toArgbInt(): Int =
  ((alpha * 255).toInt() shl 24) or ((red * 255).toInt() shl 16) or ((green * 255).toInt() shl 8) or (blue * 255).toInt()

fun androidx.compose.ui.unit.IntRect.toSkija(): org.jetbrains.skia.Rect =
  org.jetbrains.skia.Rect.makeLTRB(left.toFloat(), top.toFloat(), right.toFloat(), bottom.toFloat())

// ---- effects and cells fed by coroutines
private val uiScope = CoroutineScope(SupervisorJob() + Dispatchers.Default)

/** Runs [block] off the UI thread while the calling composable stays, restarting when [keys] change. */
@Composable
fun LaunchedBackgroundEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
  LaunchedEffect(*keys) { withContext(Dispatchers.Default) { block() } }
}

/** [LaunchedBackgroundEffect] of the calling composable, called on the rendering context it draws in. */
@Composable
fun NoriaContext.LaunchedBackgroundEffect(vararg keys: Any?, block: suspend CoroutineScope.() -> Unit) {
  LaunchedEffect(*keys) { withContext(Dispatchers.Default) { block() } }
}

private class LaunchedJob(val job: Job)

/** Launches [block] once for this place in the render tree. */
fun NoriaContext.launchOnce(block: suspend CoroutineScope.() -> Unit) {
  remember { LaunchedJob(uiScope.launch { block() }) }
}

@JvmName("launchOnceOf")
fun launchOnce(context: NoriaContext, block: suspend CoroutineScope.() -> Unit) = context.launchOnce(block)

/** [launchOnce] with a block that takes the offshore context it runs in (a coroutine scope that reads cells). */
@JvmName("launchOnceOffshore")
fun launchOnce(context: NoriaContext, block: suspend (noria.ui.core.OffshoreContext) -> Unit) = context.launchOnce {
  val scope = this
  block(object : noria.ui.core.OffshoreContext, CoroutineScope by scope {})
}

/** Launches [block] after this render and launches it again (cancelling the last run) whenever [key] changes. */
fun NoriaContext.launchRestart(key: Any? = Unit, block: suspend CoroutineScope.() -> Unit) {
  val k = if (key is Array<*>) key.toList() else key
  val holder = remember { arrayOfNulls<Any?>(2) }
  if (holder[0] == null || holder[1] != k) {
    (holder[0] as Job?)?.cancel()
    // It starts once the render that called it is applied (what it sets in the cells made there is drawn then).
    holder[0] = uiScope.launch(start = CoroutineStart.LAZY) { block() }.also { java.awt.EventQueue.invokeLater { it.start() } }
    holder[1] = k
  }
}

/** A cell holding the latest value [flow] gave. */
fun <T> NoriaContext.flowCell(flow: () -> Flow<T>): Cell<T?> {
  val cell = remember { SimpleStateCell<T?>(null) }
  launchOnce { flow().collect { cell.value = it } }
  return cell
}

fun <T> NoriaContext.flowCellRestart(vararg keys: Any?, onRestart: () -> Unit = {}, flow: suspend CoroutineScope.() -> Flow<T>): Cell<T?> {
  val cell = remember { SimpleStateCell<T?>(null) }
  launchRestart(keys.toList()) {
    onRestart()
    // Set on the UI thread, after the render that made the cell is applied (a value set before is not drawn).
    flow().collect { java.awt.EventQueue.invokeLater { cell.value = it } }
  }
  return cell
}

/** A cell holding what [block] produces, produced again when [key] changes. */
fun <T> NoriaContext.produceCell(key: Any?, initial: T? = null, block: suspend CoroutineScope.() -> T): Cell<T?> {
  val cell = remember { SimpleStateCell(initial) }
  launchRestart(key) { cell.value = block() }
  return cell
}

/** The form whose [block] takes the offshore context it runs in; the cell holds [initial] until [block] gives a value. */
@JvmName("produceCellOffshore")
fun <T> NoriaContext.produceCell(key: Array<Any?>, initial: T, block: suspend (noria.ui.core.OffshoreContext) -> T): Cell<T> {
  val cell = remember { SimpleStateCell(initial) }
  launchRestart(key) {
    val scope = this
    cell.value = block(object : noria.ui.core.OffshoreContext, CoroutineScope by scope {})
  }
  return cell
}

fun <T> NoriaContext.stateFlowCell(flow: StateFlow<T>): Cell<T> {
  val cell = remember { SimpleStateCell(flow.value) }
  launchOnce { flow.collect { cell.value = it } }
  return cell
}

@JvmName("getThemeOfReadScope")
fun getTheme(context: noria.ReadScope): Theme = CurrentTheme.theme
