/*
 * Renders a header suffix: the current provider's suffix content, built from the latest results,
 * followed by a spacer of the goto panel padding.
 */
package fleet.frontend.ui.gotoPanel

import androidx.compose.foundation.layout.NoriaRowScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier

import noria.Cell

internal class GotoHeaderSuffix(
  private val currentProvider: GotoProvider<Any>,
  private val results: Cell<Any>,
) : (NoriaRowScope) -> Unit {
  override fun invoke(header: NoriaRowScope) {
    // headerSuffixContent is an extension declared inside the provider, so it can only be called
    // within with(currentProvider).
    with(currentProvider) {
      header.headerSuffixContent(header.read(results))
    }
    header.Spacer(Modifier.width(gotoPanelPadding))
  }
}
