package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import kotlin.reflect.KClass

import noria.NoriaContext
import noria.ui.components.list.ListModel

interface ChooserPopupRendererEntity : LegacyEntity {
  @Unique var kClass: KClass<*>

  var renderer: (NoriaContext, ChooserPopupEntity<*>) -> ListModel<*>
}
