/*
 * Registers the entity's schema with the builder: declares its supertypes, binds errorMessage to
 * an attribute, then returns a factory carrying that attribute's id. The calls run in that order,
 * because the final lookup needs the attribute declared first.
 */
package fleet.frontend.ui.navigation

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object LazyLocationViewTabEntityGeneratedRegistrar : SchemaRegistrar {

  override fun SchemaBuilder.`registerSchema`(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, LazyLocationViewTabEntity::class)

    // LazyLocationViewTabEntityGeneratedImpl.schema.errorMessage
    RTfindAttribute(this, LazyLocationViewTabEntity::errorMessage)?.let {
      RTaddPropertyToAttribute(this, it, LazyLocationViewTabEntity::errorMessage)
    }
    // The attribute's name is the interface's qualified name plus the property, and
    // isLongTailFalse is the only flag passed as true.
    RTdeclareAttribute(this, LazyLocationViewTabEntity::errorMessage, "fleet.frontend.ui.navigation.LazyLocationViewTabEntity/errorMessage", RTSchemaConstructor(cardOneFalse = false, cardManyFalse = false, isRefFalse = false, indexFalse = false, isComponentFalse = false, noHistoryFalse = false, isLongTailFalse = true, byteArrayFalse = false))

    // The non-null assertion throws if the attribute is still missing after the declaration.
    return LazyLocationViewTabEntityGeneratedSchema(RTfindAttribute(this, LazyLocationViewTabEntity::errorMessage)!!.toLong())
  }
}
