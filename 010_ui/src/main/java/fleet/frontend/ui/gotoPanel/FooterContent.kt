/*
 * Draws a right-aligned row of two buttons, Replace and Replace All, whose padding and top border
 * depend on the current panel style. Both buttons call the shared replacer. Both are disabled
 * while its replaceInProgress cell reads true. Replace acts on the list row under the cursor, and
 * Replace All acts on the whole query.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import fleet.compose.theme.Edge
import fleet.compose.theme.theme
import fleet.compose.theme.components.Button
import fleet.compose.theme.components.Thickness
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.surface
import fleet.frontend.GotoPanelStyle
import fleet.frontend.IslandsLayoutKeys
import fleet.util.enumSetOf

import noria.StateCell
import noria.model.components.TextInputData
import noria.readNonReactive
import noria.ui.components.list.ListState

internal class FooterContent(
  private val replacer: Replacer,
  private val result: FindInPathResults,
  private val listState: StateCell<ListState>,
  private val replacement: TextInputData,
) : @Composable (NoriaColumnScope) -> Unit {
  @Composable
  override fun invoke(column: NoriaColumnScope): Unit = with(column) {
    // At most one of the two style checks can match. For any other style value the row gets only
    // the end padding applied after them.
    Row(modifier = Modifier
      .then(
        // the old panel style separates the footer with a top border
        if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.Old) {
          Modifier
            .padding(top = 16.dp, bottom = 12.dp)
            .surface(
              borderWidth = Thickness.regular,
              borderColor = theme[ThemeKeys.border],
              edges = enumSetOf(Edge.Top),
            )
        }
        else Modifier
      )
      .then(
        if (IslandsLayoutKeys.gotoPanelStyleKey.current == GotoPanelStyle.New) {
          Modifier
            .padding(top = 4.dp, bottom = 12.dp)
        }
        else Modifier
      )
      .padding(end = gotoPanelPadding),
      horizontalArrangement = Arrangement.spacedBy(gotoPanelInternalSpacing, Alignment.End),
      verticalAlignment = Alignment.CenterVertically) {
      // The cursor key is read inside the click handler, so the button targets whichever row is
      // current when clicked, not when the footer was composed.
      Button(
        label = "Replace",
        enabled = read(replacer.replaceInProgress).not(),
        onClick = {
          replacer.replaceByKey(result, listState.readNonReactive().cursorKey, replacement.content)
        },
      )

      // Replace All passes the query rather than a row key, so the list selection plays no part in
      // what it changes.
      Button(
        label = "Replace All",
        enabled = read(replacer.replaceInProgress).not(),
        onClick = {
          replacer.replaceAll(result.query, replacement.content)
        },
      )
    }
  }
}
