/*
 * Lays out one backend progress as a line of text. It shows an optional count of the other
 * entries, the title with a capped width, an optional percentage and a trailing gap.
 */
package fleet.frontend.ui.layout.window

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.layout.widthIn
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.api.BackendProgress
import fleet.compose.theme.components.Colors
import fleet.compose.theme.components.UiText
import fleet.compose.theme.theme
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.text.FontFeatureTag
import fleet.compose.theme.text.fontFeaturesOf
import kotlin.math.roundToInt

internal class ProgressRowContent(private val progresses: List<BackendProgress>,
    private val progress: BackendProgress,
    private val colors: Colors) : @Composable (RowScope) -> Unit {
  @Composable
  override fun invoke(rowScope: RowScope) {
      with(rowScope) {
        // The counter shows size minus one. For example, three entries display "2 more +", while a
        // list of one or none shows no counter.
        if (progresses.size > 1) {
          // Tabular numerals give every digit the same width, so the label keeps its width as the
          // count changes.
          UiText(
            text = "${progresses.size - 1} more +",
            color = theme.get(ThemeKeys.textDimmed),
            fontFeatures = fontFeaturesOf(FontFeatureTag.tnum)
          )
          Spacer(Modifier.width(4.dp))
        }
        UiText(
          text =
              progress.title,
          color = colors.foreground,
          modifier =
              Modifier.widthIn(max = 260.dp),
        )
        // The fraction is read as 0..1. For example, 0.456 times 100 gives 45.6, which rounds to
        // "46%". The null check here is what makes the later non-null assertion hold.
        if (progress.fraction != null) {
          Spacer(Modifier.width(4.dp))
          UiText(
            text =
                "${(progress.fraction!! * 100).roundToInt()}%",
            color = colors.foreground,
            fontFeatures =
                fontFeaturesOf(
                    FontFeatureTag.tnum,
                ),
          )
        }
        // A fixed 8 dp gap always ends the row.
        Spacer(Modifier.width(8.dp))
      }
  }
}
