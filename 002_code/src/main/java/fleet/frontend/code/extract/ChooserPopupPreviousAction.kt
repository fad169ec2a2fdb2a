/*
 * Binds ArrowUp to a callback that moves the shared highlighted index back one entry, never below
 * zero, and reports the new index to onUpdate.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

private class ChooserPopupPreviousAction(private val index: MutableState<Int>,
                                         private val chooserEntity: ChooserPopupEntity<*>) : (ActionBuilder) -> Presenter {

  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.shortcut(CommonTrigger.ArrowUp)
    return actionBuilder.callback { performScope ->
      performScope.coroutineScope.launch {
        // At index 0 this check fails, so the index stays where it is and onUpdate is not called.
        if (index.value >= 1) {
          index.value--
          chooserEntity.onUpdate?.invoke(index.value)
        }
      }
    }
  }

}
