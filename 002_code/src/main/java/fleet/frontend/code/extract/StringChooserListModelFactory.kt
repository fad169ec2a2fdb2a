package fleet.frontend.code.extract

import noria.NoriaContext
import noria.ui.components.list.ListModel

/**
 * Which createListModel applies is decided at compile time from the entity parameter type.
 */
internal object StringChooserListModelFactory : (NoriaContext, StringChooserPopupEntity) -> ListModel<*> {
  override fun invoke(context: NoriaContext, entity: StringChooserPopupEntity): ListModel<*> =
    context.createListModel(entity)
}
