/*
 * Renders a chooser popup's body as a column with a centered title between 4 dp spacers, followed
 * by a list that takes focus. The list model comes from the constructor registered for the entity.
 */
package fleet.frontend.code.extract

import androidx.compose.foundation.layout.NoriaColumnScope
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.compose.theme.components.UiText
import fleet.compose.theme.text.NoriaParagraphStyle
import noria.ui.components.list.ListModel
import noria.ui.components.list.listView

internal class ExpressionChooserPopupListContent(
  private val chooserEntity: ChooserPopupEntity<*>,
) : @Composable (NoriaColumnScope) -> Unit {
  @Composable override fun invoke(columnScope: NoriaColumnScope) {
    // Throws IllegalArgumentException naming the entity when no model constructor is registered
    // for it.
    val modelConstructor = requireNotNull(getChooserPopup(chooserEntity)) { "$chooserEntity is not registered" }
    // The model is built before any layout is emitted, so a missing registration fails before
    // anything is drawn.
    val listModel = modelConstructor.invoke(columnScope, chooserEntity)
    columnScope.Spacer(Modifier.height(4.dp))
    columnScope.UiText(chooserEntity.title, paragraph = NoriaParagraphStyle.centered)
    columnScope.Spacer(Modifier.height(4.dp))
    // Requesting focus lets the list receive keyboard input as soon as it appears.
    columnScope.listView(listModel as ListModel<*>, requestFocus = true)
  }
}
