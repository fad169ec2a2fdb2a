/*
 * Registers the CopyBufferState schema and returns the factory that builds its entities. It
 * declares the entity's supertypes, then declares content as a many-valued, unindexed,
 * non-reference attribute under a fully qualified name. Finally it looks the attribute up again
 * and stores its id in the schema.
 */
package fleet.frontend.clipboard

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

// THIS CODE IS GENERATED
object CopyBufferStateGeneratedRegistrar: SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, CopyBufferState::class)
    // If a content attribute already exists, the property is attached to it.
    RTfindAttribute(this, CopyBufferState::content)?.let { RTaddPropertyToAttribute(this, it, CopyBufferState::content) }
    RTdeclareAttribute(this, CopyBufferState::content, "fleet.frontend.clipboard.CopyBufferState/content", RTSchemaConstructor(doc=false, indexed=false, unique=false, identifying=false, required=false, versioned=false, cardinalityMany=true, ref=false))
    return CopyBufferStateGeneratedSchema(
      contentAttr = RTfindAttribute(this, CopyBufferState::content)!!.toLong(),
    )
  }
}
