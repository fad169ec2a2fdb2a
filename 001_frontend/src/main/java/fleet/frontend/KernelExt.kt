/*
 * Links entities and composition to the frontend plugin's scope, for disposal callbacks and for a
 * composition local that must be provided before use.
 */
package fleet.frontend

import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.runtime.staticOptimizedCompositionLocalOf
import com.jetbrains.rhizomedb.Entity
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.plugins.onDispose
import kotlinx.coroutines.DisposableHandle

fun frontendPluginScope(): PluginScope = findPluginScope(FrontendPlugin)

fun <T : Entity> T.onDispose(action: (PluginScope) -> Unit = {}): DisposableHandle {
  val scope = frontendPluginScope()
  // The scope is looked up once and given both to the registration and to `action`. The default
  // `action` does nothing.
  return onDispose(scope) {
    action(scope)
  }
}

val LocalPluginScope: ProvidableCompositionLocal<PluginScope> = staticOptimizedCompositionLocalOf(6) {
  // Reading this local where no provider sets it throws instead of yielding a default.
  error("LocalPluginScope is not provided")
}
