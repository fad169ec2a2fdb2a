/*
 * Wraps one theme as a suspending action that, when invoked, switches the application to that
 * theme's id.
 */
package fleet.frontend.ui.settings

import fleet.frontend.theme.ThemeEntity
import fleet.frontend.theme.switchToTheme
import kotlinx.coroutines.CoroutineScope

internal class SwitchThemeAction(private val entity: ThemeEntity) : suspend (CoroutineScope) -> Unit {
  override suspend fun invoke(scope: CoroutineScope) {
    switchToTheme(entity.themeId)
  }
}
