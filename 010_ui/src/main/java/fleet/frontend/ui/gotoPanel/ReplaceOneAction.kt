/*
 * Builds an action bound to the ReplaceOne shortcut. Its callback asks the replacer to replace
 * only the result under the list cursor.
 */
package fleet.frontend.ui.gotoPanel

import noria.StateCell
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter
import noria.model.components.TextInputData
import noria.readNonReactive
import noria.ui.components.list.ListState

internal class ReplaceOneAction(private val replacer: Replacer,
                               private val result: FindInPathResults,
                               private val listState: StateCell<ListState>,
                               private val replacement: TextInputData) : (ActionBuilder) -> Presenter {
  override fun invoke(buildAction: ActionBuilder): Presenter {
    buildAction.shortcut(CommonTrigger.ReplaceOne)
    return buildAction.callback {
      // Read when the shortcut fires, so it follows the cursor as the user moves through the list.
      val cursorKey = listState.readNonReactive().cursorKey
      replacer.replaceByKey(result, cursorKey, replacement.content)
    }
  }
}
