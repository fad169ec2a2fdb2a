/*
 * Builds an action bound to the ReplaceAll shortcut. Its callback asks the replacer to replace the
 * results' query with the replacement text.
 */
package fleet.frontend.ui.gotoPanel

import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.model.components.TextInputData

internal class ReplaceAllAction(private val replacer: Replacer,
                               private val result: FindInPathResults,
                               private val replacement: TextInputData) : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    buildAction.shortcut(CommonTrigger.ReplaceAll)
    return buildAction.callback {
      // Uses the query rather than a list key, so no row needs to be selected.
      replacer.replaceAll(result.query, replacement.content)
    }
  }
}
