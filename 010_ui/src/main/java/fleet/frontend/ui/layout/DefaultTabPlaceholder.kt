package fleet.frontend.ui.layout

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.TextStyleKeys
import fleet.compose.theme.keys.ThemeKeys
import noria.NoriaContext
import noria.model.ThemeKey
import noria.ui.UiLayout
import noria.ui.WithNoriaContext
import noria.ui.composeContent

/**
 * What an empty tab shows: its [icon], [title] and [description] in the middle, with the [actions] the user can take
 * from there below them.
 */
fun NoriaContext.defaultTabPlaceholder(
  icon: ThemeKey<String>?,
  title: String,
  description: String,
  actions: @androidx.compose.runtime.Composable NoriaContext.() -> Unit,
) = composeContent(Modifier.fillMaxSize(), UiLayout.Box) {
  Column(Modifier.fillMaxSize(), Arrangement.Center, Alignment.CenterHorizontally) {
    WithNoriaContext { Icon(icon) }
    UiText(title, style = TextStyleKeys.header2)
    UiText(description, color = fleet.compose.theme.getTheme()[ThemeKeys.textSecondary])
    WithNoriaContext(actions)
  }
}
