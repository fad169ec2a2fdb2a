package fleet.frontend.ui.layout.window

import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.frontend.layout.WindowHeaderEntity
import fleet.frontend.layout.window
import noria.NoriaContext
import noria.ui.UiLayout

/** The height of the window header. */
private val headerHeight = 40.dp

/** The window header of the old toolbar style: a bar with the title of the header's window. */
internal fun NoriaContext.header(header: WindowHeaderEntity) {
  group(Modifier.fillMaxWidth().height(headerHeight).padding(horizontal = 8.dp), UiLayout.Row) {
    UiText(header.window()?.defaultTitle.orEmpty())
  }
}

/** The window header of the new toolbar style (the main toolbar); drawn as the old header's bar. */
internal fun NoriaContext.mainToolbar(header: WindowHeaderEntity) = header(header)

/** The layout of the header bar, as [HeaderLayoutContent] draws it: the old style's header. */
internal fun NoriaContext.headerLayout(header: WindowHeaderEntity) = header(header)

/** The layout of the main toolbar, as the new style draws it: the same bar. */
internal fun NoriaContext.mainToolbarLayout(header: WindowHeaderEntity) = mainToolbar(header)
