/*
 * Binds the Confirm trigger to a callback that, on each perform, launches a coroutine that
 * confirms the chooser entry at the shared highlighted index.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

private class ChooserPopupConfirmAction(private val chooserEntity: ChooserPopupEntity<Any?>,
                                        private val index: MutableState<Int>) : (ActionBuilder) -> Presenter {

  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.shortcut(CommonTrigger.Confirm)
    return actionBuilder.callback { performScope ->
      performScope.coroutineScope.launch {
        // The index is read when the coroutine runs, so the confirmed item reflects any moves made
        // after the presenter was built.
        chooserEntity.confirm(chooserEntity.data[index.value])
      }
    }
  }

}
