package fleet.frontend.actions

import fleet.kernel.plugins.PluginScope

import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.launch

import noria.model.PerformScope
import noria.model.PresenterScope

/**
 * All PresenterScope members go to the wrapped scope; only intentCallback is added.
 */
class DynamicIntentPresenterScope(presenterScope: PresenterScope)
  : IntentPresenterScope,
    PresenterScope by presenterScope {

  // Runs the block inside a plugin change and waits for the change to be applied
  override fun intentCallback(pluginScope: PluginScope, block: PerformChangeScope.() -> Unit) {
    callback { presenterScope: PerformScope ->
      presenterScope.coroutineScope.launch(start = CoroutineStart.UNDISPATCHED) {
        pluginScope.changeAsync { changeScope ->
          block(PerformChangeScopeImpl(presenterScope, changeScope))
        }.await()
      }
    }
  }
}
