/*
 * Registers the JoinLinesHandlerEntity schema with the rhizomedb SchemaBuilder. It declares the
 * superclasses, binds the priority and handler properties to any attributes already found,
 * declares both attributes under their qualified names, and returns a factory holding the two
 * attribute ids.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object JoinLinesHandlerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(JoinLinesHandlerEntity::class)
    // When an attribute for the property already exists, the property is attached to it before the
    // declarations below; a null lookup skips this.
    val priorityAttr = RTfindAttribute(JoinLinesHandlerEntity::priority)
    if (priorityAttr != null) {
      RTaddPropertyToAttribute(priorityAttr, JoinLinesHandlerEntity::priority)
    }
    val handlerAttr = RTfindAttribute(JoinLinesHandlerEntity::handler)
    if (handlerAttr != null) {
      RTaddPropertyToAttribute(handlerAttr, JoinLinesHandlerEntity::handler)
    }
    // Both attributes are declared with the same flag set, and only after the lookups above.
    RTdeclareAttribute(JoinLinesHandlerEntity::handler, "fleet.frontend.lang.JoinLinesHandlerEntity/handler", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(JoinLinesHandlerEntity::priority, "fleet.frontend.lang.JoinLinesHandlerEntity/priority", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The attributes are looked up again because the declarations may have just created them; `!!`
    // relies on that, and each id is widened to Long for the schema.
    return JoinLinesHandlerEntityGeneratedSchema(
      handlerAttr = RTfindAttribute(JoinLinesHandlerEntity::handler)!!.toLong(),
      priorityAttr = RTfindAttribute(JoinLinesHandlerEntity::priority)!!.toLong()
    )
  }
}
