package fleet.frontend.actions

import fleet.kernel.plugins.PluginScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch
import noria.model.PerformScope
import noria.model.PresenterScope

/**
 * A presenter scope whose callback performs a change: [intentCallback] runs the block inside a plugin
 * change and waits until the change is applied.
 */
interface IntentPresenterScope : PresenterScope {
  fun intentCallback(pluginScope: PluginScope, block: PerformChangeScope.() -> Unit) {
    callback { performScope: PerformScope ->
      performScope.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
        pluginScope.changeAsync { changeScope ->
          block(PerformChangeScopeImpl(performScope, changeScope))
        }.await()
      }
    }
  }
}
