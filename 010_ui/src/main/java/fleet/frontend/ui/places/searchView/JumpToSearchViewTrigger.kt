/*
 * Sets up a tool action builder so that it triggers on the JumpToSearchView id from
 * ExtractedFromAliasSet.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.navigation.ToolActionBuilder
import noria.model.ExtractedFromAliasSet

internal object JumpToSearchViewTrigger : (ToolActionBuilder) -> Unit {
  override fun invoke(defineJumpAction: ToolActionBuilder) {
    defineJumpAction.trigger(ExtractedFromAliasSet.JumpToSearchView.id)
  }
}
