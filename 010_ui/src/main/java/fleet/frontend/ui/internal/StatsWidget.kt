/*
 * Shows a small transport-traffic readout for the client kernel, but only in internal mode with
 * the stats setting on. statsWidget finds the kernel's client, watches its stats flow and passes
 * each snapshot to statsRow. statsRow derives upload and download figures and draws each one
 * through valueHBox. A click replaces the stats with a fresh TransportStats, which resets the
 * counters.
 */
package fleet.frontend.ui.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import com.intellij.openapi.util.text.Formats
import fleet.common.FleetClientKernelKey
import fleet.common.FleetCommonSettingsKeys
import fleet.common.isInternalMode
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.flowCell
import fleet.compose.theme.components.UiText
import fleet.compose.theme.getTheme
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.TextSpec
import fleet.compose.theme.text.fontFeaturesOf
import fleet.frontend.LocalPluginScope
import fleet.kernel.Kernel
import fleet.rpc.core.TransportStats
import kotlin.math.roundToLong
import kotlinx.coroutines.flow.update
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.core.boundary
import noria.ui.components.clickable
import noria.ui.components.mouseBlocker
import noria.ui.withModifier

@Composable
fun NoriaContext.statsWidget() {
  boundary {
    // Both checks must pass, or the boundary draws nothing at all.
    if (isInternalMode() && querySettingsKey(FleetCommonSettingsKeys.showStatsWidget)) {
      val bgColor = Color.Transparent
      val textColor = getTheme()[ThemeKeys.secondaryButtonTextDefault]
      val symbolColor = getTheme()[ThemeKeys.secondaryButtonTextDisabled]
      val textStyle = TextStyleKeys.small
      val thinSpace = "\u2009"
      val minWidth = 72.dp
      // The plugin scope's coroutine context must carry a Kernel, or `!!` throws here.
      val kernel = getCurrent(LocalPluginScope).coroutineContext[Kernel]!!
      // If the kernel meta holds no client under FleetClientKernelKey, nothing is drawn.
      kernel.meta[FleetClientKernelKey]?.let { client ->
        withModifier(Modifier.mouseBlocker().background(bgColor)) {
          withModifier(Modifier.fillMaxHeight()) {
            // flowCell watches client.stats so the inner boundary redraws on each update; a null
            // read falls back to a default TransportStats.
            val transportStats = flowCell { client.stats }
            boundary {
              // a click resets the transport counters
              clickable({ client.stats.update { TransportStats() } }) {
                statsRow(read(transportStats) ?: TransportStats(), minWidth, thinSpace, symbolColor, textStyle, textColor)
              }
            }
          }
        }
      }
    }
  }
}

@Composable
private fun NoriaContext.statsRow(
  transportStats: TransportStats,
  minWidth: Dp,
  thinSpace: String,
  symbolColor: androidx.compose.ui.graphics.Color,
  textStyle: noria.model.ThemeKey<TextSpec>,
  textColor: androidx.compose.ui.graphics.Color,
) {
  Row(verticalAlignment = Alignment.CenterVertically) {
    // A fixed column width keeps the widget from resizing as the numbers grow or shrink.
    Column(Modifier.padding(horizontal = 4.dp).width(minWidth)) {
      // Ratio of compressed to raw received bytes, guarded so zero received bytes gives 0.0
      // instead of dividing by zero.
      val compressionRatio = when {
        transportStats.receivedBytes == 0L -> 0.0
        else -> transportStats.receivedCompressedBytes * 1.0 / transportStats.receivedBytes
      }

      // Upload is estimated by applying the download ratio to raw sent bytes: 250 compressed of
      // 1000 received gives 0.25, so 4000 sent bytes shows as 1000.
      valueHBox(
        symbolColor = symbolColor,
        textStyle = textStyle,
        textColor = textColor,
        symbol = "↑:" + thinSpace,
        text = Formats.formatFileSize((transportStats.sentBytes * compressionRatio).roundToLong(), "")
      )

      // Download shows the compressed byte count as measured, with no estimate.
      valueHBox(
        symbolColor = symbolColor,
        textStyle = textStyle,
        textColor = textColor,
        symbol = "↓:" + thinSpace,
        text = Formats.formatFileSize(transportStats.receivedCompressedBytes, "")
      )
    }
  }
}

@Composable
private fun NoriaContext.valueHBox(
  symbolColor: Color,
  textStyle: ThemeKey<TextSpec>,
  textColor: Color,
  symbol: String,
  text: String
) {
  Row {
    UiText(symbol, symbolColor, textStyle)
    // The tnum feature gives digits equal widths, so the value does not shift sideways as it
    // changes.
    UiText(
      text = text,
      color = textColor,
      textStyle = textStyle,
      fontFeatures = fontFeaturesOf(FontFeatureTag.tnum),
    )
  }
}
