// Stand-in for the host's checkbox.
package fleet.compose.theme.components.checkbox

import androidx.compose.foundation.clickable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import noria.NoriaContext
import noria.ui.UiLayout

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
