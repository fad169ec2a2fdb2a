/*
 * Shows a backend checkbox dialog setting as a checkbox with horizontal padding, and reports each
 * toggle to the caller as a copy of the setting with its value flipped.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.checkbox.Checkbox
import fleet.compose.theme.components.UiText
import fleet.compose.theme.LocalContentColor
import fleet.protocol.code.daemon.DaemonApi
import noria.NoriaContext

internal class CheckboxRenderer(val setting: DaemonApi.DialogSetting.Checkbox) : BackendControlRenderer<DaemonApi.DialogSetting.Checkbox> {

  @Composable
  override fun NoriaContext.render(valueChanged: (DaemonApi.DialogSetting.Checkbox) -> Unit,
                                   altEnterState: AltEnterEntity,
                                   detailedFix: DaemonFix,
                                   isAlone: Boolean,
                                   enableSpeedSearch: Boolean) {
    val booleanValue = setting.value
    Checkbox(
      checked = booleanValue,
      onCheckedChange = {
        valueChanged(setting.copy(value = !setting.value))
      },
      modifier = Modifier.padding(horizontal = 12.dp),
      labelContent = setting.name?.let { name ->
        {
          UiText(
            name,
            color = LocalContentColor.current,
          )
        }
      }
    )
  }
}
