/*
 * Sets up a tool action builder so that it triggers on the NewSearchView id from
 * ExtractedFromAliasSet.
 */
package fleet.frontend.ui.places.searchView

import fleet.frontend.navigation.ToolActionBuilder
import noria.model.ExtractedFromAliasSet

internal object NewSearchViewTrigger : (ToolActionBuilder) -> Unit {
  override fun invoke(defineNewAction: ToolActionBuilder) {
    defineNewAction.trigger(ExtractedFromAliasSet.NewSearchView.id)
  }
}
