/*
 * Builds the EnterHandlerEntity schema inside a SchemaBuilder and returns the factory for its
 * entities. The steps run in order: first the supertypes are named, then each property is linked
 * to an attribute if one is already found, then both attributes are declared under qualified
 * string names, and last both are looked up again. The ids from that last lookup go to the schema
 * object.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object EnterHandlerEntityGeneratedRegistrar : SchemaRegistrar {
    override fun SchemaBuilder.registerSchema(): EntityFactory {
        RTsuperclass(LegacyEntity::class)
        RTsuperclass(EnterHandlerEntity::class)
        // The lookup can return null, and in that case no link is added for this property here.
        val langIdProperty = RTfindAttribute(EnterHandlerEntity::languageId)
        if (langIdProperty != null) {
            RTaddPropertyToAttribute(langIdProperty, EnterHandlerEntity::languageId)
        }
        val enterHandlersProperty = RTfindAttribute(EnterHandlerEntity::enterHandlers)
        if (enterHandlersProperty != null) {
            RTaddPropertyToAttribute(enterHandlersProperty, EnterHandlerEntity::enterHandlers)
        }
        RTdeclareAttribute(
            EnterHandlerEntity::enterHandlers,
            "fleet.frontend.lang.EnterHandlerEntity/enterHandlers",
            RTSchemaConstructor(false, false, false, false, false, false, true, false),
        )
        // This declaration differs from the enterHandlers one only in the third flag passed to
        // RTSchemaConstructor.
        RTdeclareAttribute(
            EnterHandlerEntity::languageId,
            "fleet.frontend.lang.EnterHandlerEntity/languageId",
            RTSchemaConstructor(false, false, true, false, false, false, true, false),
        )
        // These lookups run after the declarations above, and !! throws if either attribute is
        // still missing. Each id is converted to Long for the schema constructor.
        return EnterHandlerEntityGeneratedSchema(RTfindAttribute(EnterHandlerEntity::enterHandlers)!!.toLong(), RTfindAttribute(EnterHandlerEntity::languageId)!!.toLong())
    }
}
