/*
 * Backs the producer property with entity storage: reads go through RTget and writes through
 * RTset, both keyed by the attribute id held in the schema. Every instance therefore shares the
 * schema from registration.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class RunGutterPresentationProducerEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: RunGutterPresentationProducerEntityGeneratedSchema
) : BaseEntity(eid, RunGutterPresentationProducerEntity::class, initialized), RunGutterPresentationProducerEntity {
  override var producer: (ExecutionData) -> RunGutterPresentation?
    get() = RTget(this, entitySchema.producerAttr) as (ExecutionData) -> RunGutterPresentation?
    set(value) {
      RTset(this, entitySchema.producerAttr, value)
    }
}
