/*
 * Backs RunConfigSchemaEntity's two properties with database attributes: each getter reads the
 * attribute named in the entity schema and casts it, and each setter writes the value back.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.schema.common.Schema

class RunConfigSchemaEntityGeneratedImpl(eid: Int, initialized: Boolean, val entitySchema: RunConfigSchemaEntityGeneratedSchema) : BaseEntity(eid, RunConfigSchemaEntity::class, initialized), RunConfigSchemaEntity {
  override var keys: Set<String>  //mandatory
  get() = RTget(entitySchema.keysAttr) as Set<String>
  set(value) = RTset(entitySchema.keysAttr, value)

  override var schema: Schema
  get() = RTget(entitySchema.schemaAttr) as Schema
  set(value) = RTset(entitySchema.schemaAttr, value)
}
