/*
 * Holds the producer attribute id and acts as the factory, building implementation instances that
 * all share this schema.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class RunGutterPresentationProducerEntityGeneratedSchema(
  val producerAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = RunGutterPresentationProducerEntityGeneratedImpl(eid, initialized, this)
}
