/*
 * Registers the DoNotAskConsentEntity schema with a SchemaBuilder. It records both supertypes,
 * links doNotAsk to any existing attribute, and declares the attribute under a fixed string name.
 * It then returns a schema carrying that attribute's id, which acts as the entity factory.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("RemoveRedundantSpreadOperator", "RemoveExplicitTypeArguments", "RedundantSuppression")
public object DoNotAskConsentEntityGeneratedRegistrar : SchemaRegistrar {
  @Suppress("RemoveRedundantSpreadOperator", "RemoveExplicitTypeArguments")
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DoNotAskConsentEntity::class)
    // When no attribute is found, the let block is skipped and the declaration below supplies it.
    RTfindAttribute(this, DoNotAskConsentEntity::doNotAsk)?.let {
      RTaddPropertyToAttribute(this, it, DoNotAskConsentEntity::doNotAsk)
    }
    RTdeclareAttribute(
      this,
      DoNotAskConsentEntity::doNotAsk,
      "fleet.frontend.run.impl.DoNotAskConsentEntity/doNotAsk",
      RTSchemaConstructor(false, false, false, false, false, false, true, false)
    )
    // The !! relies on the declaration above; the id is widened to Long for the schema.
    return DoNotAskConsentEntityGeneratedSchema(
      RTfindAttribute(this, DoNotAskConsentEntity::doNotAsk)!!.toLong()
    )
  }
}
