package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.frontend.code.documentation.DaemonTooltipData
import fleet.frontend.icons.IconKeys
import fleet.protocol.code.daemon.DaemonApi
import noria.NoriaContext

/** The icon of a problem of [severity]: the error icon, the warning icon, else the info icon. */
@Composable
internal fun icon(severity: DaemonApi.Severity) {
  Icon(
    when (severity) {
      DaemonApi.Severity.ERROR -> IconKeys.Error
      DaemonApi.Severity.WARNING, DaemonApi.Severity.WEAK_WARNING -> IconKeys.NotificationWarning
      else -> IconKeys.Info
    }
  )
}

/** The header of a problem: its severity icon, then its description. */
@Composable
internal fun NoriaContext.daemonTooltipHeader(data: DaemonTooltipData, modifier: Modifier = Modifier) {
  Row(modifier, verticalAlignment = Alignment.CenterVertically) {
    icon(data.severity)
    Spacer(Modifier.width(4.dp))
    UiText(data.description)
  }
}
