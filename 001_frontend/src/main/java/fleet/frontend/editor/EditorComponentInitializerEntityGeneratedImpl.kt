/*
 * Implements the entity without own state: each accessor forwards to RTget or RTset using the
 * attribute id from the shared schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

import kotlin.reflect.KClass

class EditorComponentInitializerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: EditorComponentInitializerEntityGeneratedSchema,
) : BaseEntity(eid, EditorComponentInitializerEntity::class, initialized), EditorComponentInitializerEntity {

  /**
   * The cast checks only that the stored value is a Function1; its receiver type is erased and
   * unchecked.
   */
  override var initializer: EditorComponentEntity<*>.() -> Unit
    get() = RTget(this, entitySchema.initializerAttr) as EditorComponentEntity<*>.() -> Unit
    set(value) { RTset(this, entitySchema.initializerAttr, value) }

  override var kClass: KClass<EditorComponentEntity<*>>
    get() = RTget(this, entitySchema.kClassAttr) as KClass<EditorComponentEntity<*>>
    set(value) { RTset(this, entitySchema.kClassAttr, value) }
}
