// Stand-in for the host's tabs: tab headers, their states and colors, a tabbed pane.
package noria.ui.components.tabs

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.unit.dp
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import androidx.compose.ui.draw.drawBehind
import fleet.compose.theme.text.TextSpec
import noria.StateCell
import noria.state
import noria.ui.UiLayout
import noria.ui.composeContent

enum class TabState { Active, ActiveFocused, Inactive, Hovered }

data class TabStateColors(val text: Color = Color.Unspecified, val background: Color = Color.Transparent, val palette: Map<String, Color> = emptyMap())

/** One tab: its key (of type [T]), label and content. */
open class Tab<out T>(
  val key: T? = null,
  val label: String? = null,
  val id: Any? = null,
  val settingsLocation: Any? = null,
  val content: (@androidx.compose.runtime.Composable NoriaContext.() -> Unit)? = null,
) {
  /** Draws the tab's label in the tab's colours, text style and state; null when the tab has a [label] text. */
  var labelContent: (@androidx.compose.runtime.Composable NoriaContext.(TabStateColors, TextSpec, TabState) -> Unit)? = null
    private set

  /** The tab whose label [label] draws. */
  constructor(
    key: T,
    label: @androidx.compose.runtime.Composable NoriaContext.(TabStateColors, TextSpec, TabState) -> Unit,
    content: (@androidx.compose.runtime.Composable NoriaContext.() -> Unit)? = null,
  ) : this(key = key, content = content) {
    labelContent = label
  }
}

object DefaultTabsGroup

fun NoriaContext.tabNonJumpingLabelText(
  text: String,
  textColor: Color? = null,
  italic: Boolean = false,
  bold: Boolean = false,
  textSpec: Any? = null,
  disabled: Boolean = false,
  limitedSize: Boolean = false,
  style: Any? = null,
) = UiText(this, androidx.compose.ui.text.AnnotatedString(text, androidx.compose.ui.text.SpanStyle(
  fontWeight = if (bold) androidx.compose.ui.text.font.FontWeight.Bold else null,
  fontStyle = if (italic) androidx.compose.ui.text.font.FontStyle.Italic else null,
  // A deleted file's name is struck through.
  textDecoration = (textSpec as? fleet.compose.theme.text.NoriaTextDecoration)?.toTextDecoration())), textColor)

fun NoriaContext.tabHeader(tab: Tab<*>, state: TabState = TabState.Inactive, modifier: Modifier = Modifier, onClick: () -> Unit = {}) =
  group(modifier.clickable { onClick() }.tabCell(state), UiLayout.Row) {
    val label = tab.labelContent
    if (label != null) composeContent { label(tabStateColors(state), TextSpec(), state) }
    else UiText(this, tab.label ?: tab.key.toString(), tabStateColors(state).text)
  }

/** A tab's own cell in its row: room on its sides, on its state's background (the active tab's stands out). */
private fun Modifier.tabCell(state: TabState): Modifier =
  background(tabStateColors(state).background, androidx.compose.foundation.shape.RoundedCornerShape(4.dp)).padding(horizontal = 8.dp, vertical = 4.dp)

/** A row of tab headers and the selected tab's content; without [selected] the row keeps its own selection. */
fun NoriaContext.tabs(
  tabs: List<Tab<*>>,
  selected: StateCell<Any?>? = null,
  label: (NoriaContext.(Tab<*>) -> Unit)? = null,
  modifier: Modifier = Modifier,
  content: (NoriaContext.(Tab<*>) -> Unit)? = null,
) {
  val own = state { 0 }
  val current = if (selected == null) tabs.getOrNull(own.value) ?: tabs.firstOrNull()
    else tabs.firstOrNull { it.key == selected.value } ?: tabs.firstOrNull()
  group(modifier, UiLayout.Column) {
    group(Modifier, UiLayout.Row) {
      for ((i, t) in tabs.withIndex()) tabHeader(t, if (t == current) TabState.Active else TabState.Inactive) {
        if (selected == null) own.value = i else selected.value = t.key
      }
    }
    if (current != null) {
      val body = current.content
      if (content != null) content(this, current) else if (body != null) composeContent(body = body)
    }
  }
}

/** The colours of a tab in [state]. */
fun tabStateColors(state: TabState): TabStateColors = when (state) {
  TabState.Active, TabState.ActiveFocused -> TabStateColors(text = Color(0xffdfe1e5), background = Color(0xff2b2d30))
  TabState.Hovered -> TabStateColors(text = Color(0xffdfe1e5), background = Color(0xff393b40))
  TabState.Inactive -> TabStateColors(text = Color(0xff868a91))
}

/** A tab header in [state] whose label [content] draws with the state's colours. */
@androidx.compose.runtime.Composable
fun NoriaContext.tabHeader(state: TabState, modifier: Modifier = Modifier, content: @androidx.compose.runtime.Composable NoriaContext.(TabStateColors, Any?, Any?) -> Unit) {
  val colors = tabStateColors(state)
  androidx.compose.foundation.layout.Row(modifier.tabCell(state)) { content(colors, null, null) }
}

/** The label in a row's layout scope, which renders as a context too; the text is given by name as [textSpec]. */
@JvmName("tabNonJumpingLabelTextInRow")
fun androidx.compose.foundation.layout.RowScope.tabNonJumpingLabelText(
  vararg unused: Unit,
  textSpec: String,
  textColor: Color? = null,
  disabled: Boolean = false,
  limitedSize: Boolean = false,
) = (this as NoriaContext).tabNonJumpingLabelText(textSpec, textColor, disabled = disabled, limitedSize = limitedSize)

/**
 * The row of tab headers, [left] then [right], that selects [state]'s tab, with [suffix] after them; drawn in this
 * column's scope, which is a rendering context.
 */
fun <T> androidx.compose.foundation.layout.ColumnScope.DefaultTabsGroup(
  left: List<Tab<T>>,
  right: List<Tab<T>>,
  state: StateCell<T>,
  suffix: (androidx.compose.foundation.layout.RowScope.() -> Unit)?,
) = androidx.compose.foundation.layout.Row(this as NoriaContext, verticalAlignment = androidx.compose.ui.Alignment.CenterVertically) { row ->
  for (t in left + right) (row as NoriaContext).tabHeader(t, if (t.key == state.value) TabState.Active else TabState.Inactive) {
    t.key?.let { state.value = it }
  }
  suffix?.invoke(row)
}

/**
 * The tabs drawn by a composable with no render context: a row of headers, each drawn by [tabRenderer] around its
 * label (its state and colours given), underlined when selected if [renderIndicator]; a click selects the tab in
 * [location]; then the selected tab's content.
 */
@androidx.compose.runtime.Composable
fun <T> tabs(
  tabs: List<Tab<T>>,
  renderIndicator: Boolean,
  location: StateCell<T?>,
  tabRenderer: @androidx.compose.runtime.Composable NoriaContext.(Tab<T>, TabState, TabStateColors, @androidx.compose.runtime.Composable NoriaContext.() -> Unit) -> Unit,
) = noria.ui.WithNoriaContext {
  val current = tabs.firstOrNull { it.key == location.value } ?: tabs.firstOrNull()
  androidx.compose.foundation.layout.Column {
    androidx.compose.foundation.layout.Row {
      for (tab in tabs) {
        val state = if (tab == current) TabState.Active else TabState.Inactive
        val colors = tabStateColors(state)
        val selected = Modifier.clickable { location.value = tab.key }
        val underlined = if (renderIndicator && tab == current) selected.then(Modifier.drawTabIndicator(colors.text)) else selected
        androidx.compose.foundation.layout.Box(underlined.tabCell(state)) {
          noria.ui.WithNoriaContext {
            tabRenderer(tab, state, colors) {
              val label = tab.labelContent
              if (label != null) label(colors, TextSpec(), state) else UiText(this, tab.label ?: tab.key.toString(), colors.text)
            }
          }
        }
      }
    }
    current?.content?.let { content -> noria.ui.WithNoriaContext { content() } }
  }
}

private fun Modifier.drawTabIndicator(color: Color): Modifier = drawBehind {
  drawRect(color, topLeft = androidx.compose.ui.geometry.Offset(0f, size.height - 2f), size = androidx.compose.ui.geometry.Size(size.width, 2f))
}
