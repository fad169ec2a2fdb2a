/*
 * Registers the entity's schema. It records the supertypes, attaches the property to an existing
 * actionId attribute if one is found, and declares the attribute under its qualified name. It then
 * returns a factory that holds that attribute's id.
 */
package fleet.frontend.actions

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object KeyBoundableActionEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    run {
      RTsuperclass(LegacyEntity::class)
      RTsuperclass(KeyBoundableActionEntity::class)
      run {
        val attrId = RTfindAttribute(KeyBoundableActionEntity::actionId)
        // A null result means no actionId attribute is registered yet, so only the declaration
        // below applies.
        if (attrId != null)
          RTaddPropertyToAttribute(attrId, KeyBoundableActionEntity::actionId)
      }
      RTdeclareAttribute(KeyBoundableActionEntity::actionId, "fleet.frontend.actions.KeyBoundableActionEntity/actionId", RTSchemaConstructor(false, false, false, true, false, false, true, false))
      // The attribute is looked up again after being declared; the non-null assertion throws if it
      // is still absent, and its id is widened to Long.
      return KeyBoundableActionEntityGeneratedSchema(RTfindAttribute(KeyBoundableActionEntity::actionId)!!.toLong())
    }
  }
}
