/*
 * Binds ArrowDown to a callback that moves the shared highlighted index one step forward within
 * the chooser's data and reports the new index to onUpdate.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.MutableState
import kotlinx.coroutines.launch
import noria.model.ActionBuilder
import noria.model.CommonTrigger
import noria.model.Presenter

private class ChooserPopupNextAction(private val index: MutableState<Int>,
                                     private val chooserEntity: ChooserPopupEntity<*>) : (ActionBuilder) -> Presenter {

  override fun invoke(actionBuilder: ActionBuilder): Presenter {
    actionBuilder.shortcut(CommonTrigger.ArrowDown)
    return actionBuilder.callback { performScope ->
      performScope.coroutineScope.launch {
        // With 3 entries, index 2 fails 2 < 2, so nothing changes and onUpdate is not called; with
        // empty data the index never advances.
        if (index.value < chooserEntity.data.size - 1) {
          index.value++
          chooserEntity.onUpdate?.invoke(index.value)
        }
      }
    }
  }

}
