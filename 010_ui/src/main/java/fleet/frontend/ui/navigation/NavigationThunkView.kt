package fleet.frontend.ui.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.entityRenderer
import fleet.frontend.navigation.NavigationThunkLayoutEntity
import fleet.frontend.tabHeaderRenderer
import fleet.kernel.plugins.ContributionScope

/**
 * Draws a navigation thunk's tab until navigationThunksRealisation (001) replaces it with the view it
 * opens: its header and body show the name the thunk was given.
 */
fun ContributionScope.navigationThunkView() {
  entityRenderer(NavigationThunkLayoutEntity::class) { context, thunk, _ ->
    context.UiText(thunk.displayName, modifier = Modifier.padding(12.dp))
  }
  tabHeaderRenderer(NavigationThunkLayoutEntity::class) { context, thunk, _, _ ->
    context.UiText(thunk.displayName, modifier = Modifier.padding(horizontal = 8.dp))
  }
}
