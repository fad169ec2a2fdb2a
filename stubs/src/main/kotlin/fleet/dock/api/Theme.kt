// Stand-in for the host's fleet.dock.api theme types: the id of a theme, and the theme the launcher keeps selected.
package fleet.dock.api

import kotlinx.coroutines.flow.MutableStateFlow
import kotlin.coroutines.AbstractCoroutineContextElement
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.flow.StateFlow
import kotlinx.serialization.Serializable

@Serializable
data class ThemeId(val id: String) {
  override fun toString(): String = id
}

/**
 * The selected theme: its id and whether it was picked to follow the system's light/dark mode. The launcher puts it
 * in the coroutine context of the frontend (`coroutineContext[SelectedThemeState]`).
 */
class SelectedThemeState(initial: ThemeId, followSystem: Boolean = false) : AbstractCoroutineContextElement(SelectedThemeState) {
  companion object Key : CoroutineContext.Key<SelectedThemeState>

  private val state = MutableStateFlow(initial to followSystem)
  val theme: StateFlow<Pair<ThemeId, Boolean>> get() = state

  fun setTheme(id: ThemeId, followSystem: Boolean = false) {
    state.value = id to followSystem
  }
}
