// Stand-in for the host's links: clickable texts.
package noria.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.Menu
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.ui.UiLayout
import noria.ui.events.HandlerScope

/** A clickable text; [onClick] (last, so a trailing lambda is the handler) runs when it is clicked and [enabled]. */
fun NoriaContext.Link(
  text: String? = null,
  textSpec: Any? = null,
  enabled: Boolean = true,
  textStyle: Any? = null,
  highlightColor: Color? = null,
  fontSettings: Any? = null,
  label: String? = null,
  external: Boolean = false,
  modifier: Modifier = Modifier,
  onClick: HandlerScope.() -> Any? = {},
) = group(modifier.clickable(enabled = enabled) { HandlerScope.onClick() }, UiLayout.Box) {
  UiText(this, text ?: label ?: "", highlightColor ?: Color(0xff548af7))
}

fun NoriaContext.DropdownLink(text: String, onClick: () -> Unit = {}, modifier: Modifier = Modifier) = Link(text, modifier = modifier) { onClick() }

/** The link in a row that renders as a context too: the context's link (the more specific of the two forms above and below). */
@JvmName("linkInNoriaRow")
fun androidx.compose.foundation.layout.NoriaRowScope.Link(text: String, onClick: context(HandlerScope) () -> Unit) =
  (this as NoriaContext).Link(text) { onClick(this) }

/** The link drawn by a composable row; [onClick] runs in a handler scope when it is clicked. */
@androidx.compose.runtime.Composable
@JvmName("linkInComposedRow")
fun androidx.compose.foundation.layout.RowScope.Link(vararg unused: Unit, text: String, onClick: context(HandlerScope) () -> Unit) =
  fleet.compose.theme.components.UiText(text, Color(0xff548af7), modifier = Modifier.clickable { onClick(HandlerScope) })

/** The link in a column's layout scope, which renders as a context too (the scope a render context gives). */
@JvmName("linkInColumn")
fun androidx.compose.foundation.layout.ColumnScope.Link(text: String, onClick: HandlerScope.() -> Any? = {}) =
  (this as NoriaContext).Link(text, onClick = onClick)

/** In the column scope that is a render context itself: the [NoriaContext] form. */
@JvmName("linkInNoriaColumn")
fun androidx.compose.foundation.layout.NoriaColumnScope.Link(text: String, onClick: HandlerScope.() -> Any? = {}) =
  (this as NoriaContext).Link(text, onClick = onClick)

/** A link that opens (and closes again) the menu of [items] under it when clicked. */
@androidx.compose.runtime.Composable
fun NoriaContext.DropdownLink(
  text: String,
  items: List<fleet.compose.theme.components.MenuItem>,
  popupGroupId: noria.ui.components.PopupExclusivityGroupId? = null,
  modifier: Modifier = Modifier,
) {
  val open = androidx.compose.runtime.remember { androidx.compose.runtime.mutableStateOf(false) }
  Link(text, modifier = modifier) { open.value = !open.value }
  if (open.value) Menu(items)
}
