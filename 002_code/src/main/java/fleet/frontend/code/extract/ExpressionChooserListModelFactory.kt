/*
 * Builds the list model for an expression chooser popup inside a composable context.
 */
package fleet.frontend.code.extract

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.components.list.ListModel

internal object ExpressionChooserListModelFactory : @Composable (NoriaContext, ExpressionChooserPopupEntity) -> ListModel<*> {
  /**
   * Delegates to the context's createListModel for this entity.
   */
  @Composable override fun invoke(context: NoriaContext, entity: ExpressionChooserPopupEntity): ListModel<*> =
    context.createListModel(entity)
}
