// Stand-in for the host's checkbox.
package fleet.compose.theme.components.checkbox

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Row
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import androidx.compose.runtime.Composable
import noria.ui.UiLayout
import noria.ui.composeContent

/** A box showing [checked] (or [value]), then [text] and the label that [labelContent] or [content] draws. */
fun NoriaContext.Checkbox(
  checked: Boolean = false,
  onCheckedChange: (Boolean) -> Unit = {},
  verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
  modifier: Modifier = Modifier,
  labelContent: (@Composable NoriaContext.() -> Unit)? = null,
  enabled: Boolean = true,
  content: (@Composable NoriaContext.() -> Unit)? = null,
  value: Boolean? = null,
  onValueChange: ((Boolean) -> Unit)? = null,
  text: String? = null,
) {
  val on = value ?: checked
  group(modifier.clickable(enabled = enabled) { (onValueChange ?: onCheckedChange)(!on) }, UiLayout.Row) {
    fleet.compose.theme.components.UiText(this, if (on) "[x] " else "[ ] ")
    if (text != null) fleet.compose.theme.components.UiText(this, text)
    (labelContent ?: content)?.let { composeContent(body = it) }
  }
}

/** The earlier form of the above, whose labels were not composable; kept for what was compiled against it. */
@Deprecated("labels are composable", level = DeprecationLevel.HIDDEN)
fun NoriaContext.Checkbox(
  checked: Boolean = false,
  onCheckedChange: (Boolean) -> Unit = {},
  verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
  modifier: Modifier = Modifier,
  labelContent: (NoriaContext.() -> Unit)? = null,
  enabled: Boolean = true,
  content: (NoriaContext.() -> Unit)? = null,
  value: Boolean? = null,
  onValueChange: ((Boolean) -> Unit)? = null,
  text: String? = null,
) {
  val on = value ?: checked
  group(modifier.clickable(enabled = enabled) { (onValueChange ?: onCheckedChange)(!on) }, UiLayout.Row) {
    fleet.compose.theme.components.UiText(this, if (on) "[x] " else "[ ] ")
    if (text != null) fleet.compose.theme.components.UiText(this, text)
    (labelContent ?: content)?.invoke(this)
  }
}

/** The form whose label is drawn by [text]: a box showing [value], aligned with the label by [verticalAlignment]. */
@androidx.compose.runtime.Composable
fun NoriaContext.Checkbox(
  value: Boolean,
  onValueChange: (Boolean) -> Unit,
  verticalAlignment: Alignment.Vertical = Alignment.CenterVertically,
  modifier: Modifier = Modifier,
  enabled: Boolean = true,
  text: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) {
  // the label renders in the row's own context, so it sits beside the box
  Row(modifier.clickable(enabled = enabled) { onValueChange(!value) }, verticalAlignment = verticalAlignment) {
    androidx.compose.foundation.text.BasicText(if (value) "[x] " else "[ ] ", style = androidx.compose.ui.text.TextStyle(
      color = fleet.compose.theme.CurrentTheme.theme.getOrNull(fleet.compose.theme.keys.ThemeKeys.textPrimary) ?: androidx.compose.ui.graphics.Color.White))
    text()
  }
}

