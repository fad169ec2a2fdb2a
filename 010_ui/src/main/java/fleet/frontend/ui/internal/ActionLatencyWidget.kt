/*
 * Shows a small latency readout, only when internal mode and the stats-widget setting are both on.
 * Each stat from the local latency stream is mapped to a short metric name by getMetricName,
 * passed to StatsCalculator.handle, and the returned MetricStats goes into remembered state that
 * renderStat draws. Clicking the readout resets the calculator and the shown stats together.
 */
package fleet.frontend.ui.internal

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import fleet.common.FleetCommonSettingsKeys
import fleet.common.isInternalMode
import fleet.common.settings.querySettingsKey
import fleet.compose.theme.LaunchedBackgroundEffect
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import noria.NoriaContext
import noria.ui.components.clickable
import noria.ui.components.mouseBlocker
import noria.ui.core.boundary
import noria.ui.util.localLatencyStats
import noria.ui.withModifier

@Composable
fun NoriaContext.actionLatencyWidget() {
  boundary {
    if (isInternalMode() && querySettingsKey(FleetCommonSettingsKeys.showStatsWidget)) {
      val background = Color.Transparent
      val symbolsColor = theme[ThemeKeys.secondaryButtonTextDisabled]
      withModifier(Modifier.mouseBlocker().background(background)) {
        withModifier(Modifier.fillMaxHeight()) {
          val stats = getCurrent(localLatencyStats)
          // Holds the latest result of StatsCalculator.handle; it starts with an empty name and
          // zeros, the same value a click restores.
          val latestMetric = remember { mutableStateOf(MetricStats("", 0, 0, 0)) }
          // Keyed on the stream, so collection restarts if a different stream is supplied; stats
          // whose name maps to null are skipped.
          LaunchedBackgroundEffect(stats) {
            stats.collect { stat ->
              getMetricName(stat.name)?.let {
                val updatedMetric = StatsCalculator.handle(it, stat.value)
                latestMetric.value = updatedMetric
              }
            }
          }

          boundary {
            clickable(onClick = { _, _ ->
              StatsCalculator.reset()
              latestMetric.value = MetricStats("", 0, 0, 0)
            }) {
              renderStat(symbolsColor, latestMetric.value)
            }
          }
        }
      }
    }
  }
}

/**
 * Under 1000 prints the raw number; 1000 to 10000 prints seconds with one decimal, e.g. 2500 gives
 * "2.5s"; above 10000 prints whole seconds by integer division, e.g. 12800 gives "12s".
 */
private fun toScreenText(number: Int): String {
  return when {
    number < 1000 -> "$number"
    number > 10000 -> "${number / 1000}s"
    else -> {
      val s = 1000.0
      val value = number / s
      "%.1f".format(value) + "s"
    }
  }
}

// Extracts the window event name from a span, or the trigger for keyboard input when it is short enough.
private fun getMetricName(spanString: String): String? {
  if (spanString.isBlank()) return null

  // Takes the text between the WindowEvent marker and the next closing brace.
  val eventName = spanString.substringAfter("userEvent {event=WindowEvent.").substringBefore("}")
  return if (eventName == "KeyboardInput") {
    // Uses the last trigger list in the span; a blank trigger or one over 30 characters falls back
    // to "KeyboardInput".
    val trType = spanString.substringAfterLast("trigger=[").substringBefore("]}")

    when {
      trType.isBlank() -> eventName
      trType.length > 30 -> eventName
      else -> trType
    }
  } else {
    // An empty event name yields null, so the caller drops the stat.
    if (eventName == "") null else eventName
  }
}

@Composable
private fun NoriaContext.renderStat(symbolsColor: Color, stat: MetricStats) {
  // The width is 100 if either value is below 100, otherwise 120; each of the two columns gets
  // half.
  val width = if (stat.avg < 100 || stat.max < 100) 100 else 120

  Row(verticalAlignment = Alignment.CenterVertically) {
    Column(modifier = Modifier.padding(horizontal = 4.dp).width(100.dp)) {
      UiText(value = stat.name.take(17).capitalize(), color = symbolsColor,
        textStyleKey = TextStyleKeys.small)
      Row {
        // A sum under 200 means both values are below 200 and are shown raw in two columns;
        // otherwise one line uses toScreenText.
        if (stat.avg + stat.max < 200) {
          Column(modifier = Modifier.width((width / 2).dp)) {
            UiText(value = "avg: ${stat.avg}", color = symbolsColor,
              textStyleKey = TextStyleKeys.small)
          }
          Column(modifier = Modifier.width((width / 2).dp)) {
            UiText(value = "max: ${stat.max}", color = symbolsColor,
              textStyleKey = TextStyleKeys.small)
          }
        } else {
          UiText(value = "avg: ${toScreenText(stat.avg)} max: ${toScreenText(stat.max)}",
            color = symbolsColor, textStyleKey = TextStyleKeys.small)
        }
      }
    }
  }
}
