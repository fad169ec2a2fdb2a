package fleet.frontend.ui.internal.inspector

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.dp
import noria.ui.core.PerfSamples
import kotlin.time.DurationUnit

/**
 * One chart of the inspector's FPS tab: [title], [subtitle] (the current and average rate), and the
 * durations of [samples] as a line, oldest on the left, scaled to the longest one.
 */
@Composable
internal fun FpsChart(title: String, subtitle: String, samples: PerfSamples, modifier: Modifier = Modifier) {
  Column(modifier) {
    Text(title)
    Text(subtitle)
    val millis = samples.chronologicalOrderElementsIterator.map { it.toDouble(DurationUnit.MILLISECONDS).toFloat() }
    Canvas(Modifier.fillMaxWidth().height(48.dp)) {
      val max = millis.maxOrNull()?.takeIf { it > 0f } ?: return@Canvas
      val step = if (samples.capacity > 1) size.width / (samples.capacity - 1) else size.width
      millis.zipWithNext().forEachIndexed { i, (a, b) ->
        drawLine(
          Color.Green,
          Offset(i * step, size.height * (1 - a / max)),
          Offset((i + 1) * step, size.height * (1 - b / max)),
        )
      }
    }
  }
}
