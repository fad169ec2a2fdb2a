// Stand-in for the host's tabs: tab headers, their states and colors, a tabbed pane.
package noria.ui.components.tabs

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.StateCell
import noria.ui.UiLayout
import noria.ui.composeContent

enum class TabState { Active, ActiveFocused, Inactive, Hovered }

data class TabStateColors(val text: Color = Color.Unspecified, val background: Color = Color.Transparent, val palette: Map<String, Color> = emptyMap())

/** One tab: its key (of type [T]), label and content. */
open class Tab<T>(
  val key: T? = null,
  val label: String? = null,
  val id: Any? = null,
  val settingsLocation: Any? = null,
  val content: (@androidx.compose.runtime.Composable NoriaContext.() -> Unit)? = null,
)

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
) = UiText(this, text, textColor)

fun NoriaContext.tabHeader(tab: Tab<*>, state: TabState = TabState.Inactive, modifier: Modifier = Modifier, onClick: () -> Unit = {}) =
  group(modifier.clickable { onClick() }, UiLayout.Row) { UiText(this, tab.label ?: tab.key.toString()) }

/** A row of tab headers and the selected tab's content. */
fun NoriaContext.tabs(
  tabs: List<Tab<*>>,
  selected: StateCell<Any?>? = null,
  label: (NoriaContext.(Tab<*>) -> Unit)? = null,
  modifier: Modifier = Modifier,
  content: (NoriaContext.(Tab<*>) -> Unit)? = null,
) {
  val current = tabs.firstOrNull { it.key == selected?.value } ?: tabs.firstOrNull()
  group(modifier, UiLayout.Column) {
    group(Modifier, UiLayout.Row) {
      for (t in tabs) tabHeader(t, if (t == current) TabState.Active else TabState.Inactive) { selected?.value = t.key }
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
  androidx.compose.foundation.layout.Row(modifier) { content(colors, null, null) }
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
