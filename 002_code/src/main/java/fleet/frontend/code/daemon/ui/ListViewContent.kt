/*
 * Renders the ListModel of DaemonFix items as a list view with keyboard handling enabled.
 */
package fleet.frontend.code.daemon.ui

import androidx.compose.foundation.layout.heightIn
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp

import noria.NoriaContext
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView

internal class ListViewContent(
  private val listModel: ListModel<DaemonFix>,
) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // heightIn comes after padding, so the 30 dp minimum applies inside the padding, which gives
    // at least 42 dp overall.
    val style = Modifier
      .padding(vertical = 6.dp)
      .heightIn(min = 30.dp)
    context.listView(
      model = listModel,
      modifier = style,
      addKeyboardHandlers = true,
    )
  }
}
