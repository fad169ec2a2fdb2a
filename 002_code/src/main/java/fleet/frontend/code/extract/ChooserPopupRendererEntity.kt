/*
 * Associates a class with a composable that builds a chooser popup's list model.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

import kotlin.reflect.KClass

import androidx.compose.runtime.Composable
import noria.NoriaContext
import noria.ui.components.list.ListModel

interface ChooserPopupRendererEntity : LegacyEntity {
  @Unique var kClass: KClass<*>

  /**
   * Called with the popup entity to produce its list.
   */
  var renderer: @Composable (NoriaContext, ChooserPopupEntity<*>) -> ListModel<*>
}
