/*
 * Implements the entity's properties by reading and writing attribute values through the database
 * runtime, using the attribute ids held in the schema object given at construction.
 */
package fleet.frontend

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.frontend.editor.components.EditorPopupEntity
import noria.ui.components.editor.EditorPopup
import kotlin.reflect.KClass

class EditorPopupFactoryEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditorPopupFactoryEntityGeneratedSchema
) : BaseEntity(eid, EditorPopupFactoryEntity::class, initialized), EditorPopupFactoryEntity {

  /**
   * Stored values come back untyped, so the function type is cast unchecked; erasure means the
   * parameter and return types are not verified here.
   */
  @Suppress("UNCHECKED_CAST")
  override var factory: (EditorPopupEntity) -> EditorPopup
    get() = RTget(this, entitySchema.factoryAttr) as (EditorPopupEntity) -> EditorPopup
    set(value) {
      RTset(this, entitySchema.factoryAttr, value)
    }

  override var kClass: KClass<*>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<*>
    set(value) {
      RTset(this, entitySchema.kClassAttr, value)
    }

}
