// Stand-in for the host's links: clickable texts.
package noria.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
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

/** The link in a column's layout scope, which renders as a context too (the scope a render context gives). */
@JvmName("linkInColumn")
fun androidx.compose.foundation.layout.ColumnScope.Link(text: String, onClick: HandlerScope.() -> Any? = {}) =
  (this as NoriaContext).Link(text, onClick = onClick)

/** In the column scope that is a render context itself: the [NoriaContext] form. */
@JvmName("linkInNoriaColumn")
fun androidx.compose.foundation.layout.NoriaColumnScope.Link(text: String, onClick: HandlerScope.() -> Any? = {}) =
  (this as NoriaContext).Link(text, onClick = onClick)
