/*
 * Draws a full-width footer row aligned to the top end of its box, with an optional dimmed italic
 * elapsed time followed by a rerun link.
 */
package fleet.frontend.debug

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme

import kotlin.time.Duration.Companion.milliseconds

import noria.ui.events.HandlerScope
import noria.ui.text.Link
import noria.ui.withModifier

@Composable
private fun RowScope.OutputFooterRow(
  elapsedTimeMs: Long?,
  onEvaluateClick: context(HandlerScope) () -> Unit,
) {
  withModifier(Modifier.fillMaxWidth()) {
    Box(
      contentAlignment = Alignment.TopEnd,
      content = {
        Row {
          // A null elapsed time hides the duration text and both spacers around it; a value such
          // as 1500 is first made into a millisecond Duration, which asString then turns into
          // text.
          if (elapsedTimeMs != null) {
            Spacer(modifier = Modifier.width(4.dp))
            UiText(
              message = elapsedTimeMs
                .milliseconds
                .asString(),
              color = theme[ThemeKeys.textDimmed],
              style = TextStyleKeys.defaultItalic
            )
            Spacer(modifier = Modifier.width(8.dp))
          }
          // The link is always shown, and its clicks go straight to onEvaluateClick, which runs
          // with a HandlerScope context receiver.
          Link(
            text = "rerun",
            onClick = onEvaluateClick
          )
          Spacer(modifier = Modifier.width(8.dp))
        }
      }
    )
  }
}
