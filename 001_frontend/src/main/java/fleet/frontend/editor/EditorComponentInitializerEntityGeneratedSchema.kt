/*
 * Carries the initializer and kClass attribute ids and creates entity instances that read them
 * through this schema.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class EditorComponentInitializerEntityGeneratedSchema(
  val initializerAttr: Long,
  val kClassAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = EditorComponentInitializerEntityGeneratedImpl(eid, initialized, this)
}
