/*
 * Shows the goto panel's "Nothing found" hint with at most one link that loosens the current
 * search. The path and mask text inputs and the option toggles arrive as state cells. The hint
 * reads those cells to pick which link to show, and each link's handler writes empty input or
 * false back into the same cells. The replace option is kept out of that logic entirely.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.runtime.Composable
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.getTheme
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.frontend.FeatureFlags
import noria.StateCell
import noria.readNonReactive
import noria.set
import noria.model.CommonTrigger
import noria.model.performAction
import noria.model.components.TextInputData
import noria.ui.components.createTextInputData
import noria.ui.text.Link

internal class EmptyStatePlaceholderContent(
  private val queryPath: StateCell<TextInputData>,
  private val queryMask: StateCell<TextInputData>,
  private val options: Map<GotoProviderSearchOption, StateCell<Boolean>>
) : @Composable (NoriaColumnScope) -> Unit {
  @Composable
  override fun invoke(column: NoriaColumnScope) {
    column.Spacer(Modifier.height(4.dp))
    column.gotoPanelHintLabel {
      val withPath = read(queryPath).content.isNotBlank()
      val withMask = read(queryMask).content.isNotBlank()
      Column(horizontalAlignment = Alignment.CenterHorizontally) {
        UiText("Nothing found", getTheme().get(ThemeKeys.textDimmed))
        Spacer(Modifier.height(2.dp))
        // Replace is dropped here so it neither blocks the narrower links nor gets reset by the
        // clear-all link.
        val filters = options.filter { (option, _) -> option.id != FindInPathOptionIDs.replace }
        // Offer a single narrower escape only when not both inputs are set and no filter is on
        if (!(withPath && withMask) && filters.values.none { isEnabled -> isEnabled.readNonReactive() }) {
          // Path takes priority over mask. With neither set, the AI link appears only when
          // embedding search is flagged on; otherwise no link is shown.
          if (withPath) {
            Link("Search in the whole project") {
              set(queryPath, createTextInputData())
            }
          }
          else if (withMask) {
            Link("Search without file mask") {
              set(queryMask, createTextInputData())
            }
          }
          else
            if (FeatureFlags.embeddingSearch) Link("Search with AI") {
              actionContext.performAction(CommonTrigger.FindInEmbeddings)
            }
        }
        else {
          // Reached when both inputs are set or any non-replace toggle is on, for example path
          // "src" together with mask "*.kt".
          Link("Search without filters") {
              set(queryPath, createTextInputData())
              set(queryMask, createTextInputData())
              filters.forEach { (_, cell) ->
                set(cell, false)
            }
          }
        }
      }
    }
  }
}
