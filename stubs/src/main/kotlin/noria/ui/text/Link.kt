// Stand-in for the host's links: clickable texts.
package noria.ui.text

import androidx.compose.foundation.clickable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import fleet.compose.theme.components.UiText
import noria.NoriaContext
import noria.ui.UiLayout

fun NoriaContext.Link(
  text: String? = null,
  onClick: () -> Unit = {},
  textSpec: Any? = null,
  enabled: Boolean = true,
  textStyle: Any? = null,
  highlightColor: Color? = null,
  fontSettings: Any? = null,
  label: String? = null,
  external: Boolean = false,
  modifier: Modifier = Modifier,
) = group(modifier.clickable(enabled = enabled) { onClick() }, UiLayout.Box) {
  UiText(this, text ?: label ?: "", highlightColor ?: Color(0xff548af7))
}

fun NoriaContext.DropdownLink(text: String, onClick: () -> Unit = {}, modifier: Modifier = Modifier) = Link(text, onClick, modifier = modifier)

/** The form with the click action last: `Link(text) { ... }`. */
fun NoriaContext.Link(text: String, onClick: () -> Unit) = Link(text, onClick, textSpec = null)
