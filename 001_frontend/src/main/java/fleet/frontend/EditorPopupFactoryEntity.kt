/*
 * Declares a database entity that maps a class to the function building its editor popup.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import fleet.frontend.editor.components.EditorPopupEntity
import noria.ui.components.editor.EditorPopup
import kotlin.reflect.KClass

interface EditorPopupFactoryEntity : LegacyEntity {
  /**
   * Unique attribute, so kClass can serve as the lookup key for a factory.
   */
  @Unique
  var kClass: KClass<*>
  var factory: (EditorPopupEntity) -> EditorPopup
}
