/*
 * Builds the producer entity's schema by declaring both supertypes and binding the producer
 * property to a named attribute. It then returns a schema carrying that attribute's id, which
 * serves as the factory for new instances.
 */
package fleet.frontend.editor.components

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object RunGutterPresentationProducerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, RunGutterPresentationProducerEntity::class)
    val producerAttr = RTfindAttribute(this, RunGutterPresentationProducerEntity::producer)
    // The property is attached only when a lookup before the declaration already finds an
    // attribute, and the declaration below runs in both cases.
    if(producerAttr != null) {
      RTaddPropertyToAttribute(this, producerAttr, RunGutterPresentationProducerEntity::producer)
    }
    RTdeclareAttribute(this, RunGutterPresentationProducerEntity::producer,
      "fleet.frontend.editor.components.RunGutterPresentationProducerEntity/producer",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // The attribute is looked up again after the declaration, and the !! throws if it still cannot
    // be found; the id is widened to Long for the schema.
    return RunGutterPresentationProducerEntityGeneratedSchema(producerAttr = RTfindAttribute(this, RunGutterPresentationProducerEntity::producer)!!.toLong())
  }
}
