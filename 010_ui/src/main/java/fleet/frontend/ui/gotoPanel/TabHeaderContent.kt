/*
 * Composable tab header content that shows a fixed label in a row. It ignores the supplied text
 * spec and tab state and takes only the text colour from the colours argument.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.runtime.Composable

import androidx.compose.foundation.layout.Row

import fleet.compose.theme.text.TextSpec

import noria.NoriaContext
import noria.ui.components.tabs.TabState
import noria.ui.components.tabs.TabStateColors
import noria.ui.components.tabs.tabNonJumpingLabelText

private class TabHeaderContent(
  private val scopeNameAsHeaderText: String,
) : @Composable (NoriaContext, TabStateColors, TextSpec, TabState) -> Unit {
  @Composable
  override fun invoke(tabHeader: NoriaContext, colors: TabStateColors, spec: TextSpec, state: TabState) {
    tabHeader.Row {
      // The label is never shown disabled, and its size is limited.
      tabNonJumpingLabelText(
        textSpec = scopeNameAsHeaderText,
        textColor = colors.text,
        disabled = false,
        limitedSize = true
      )
    }
  }
}
