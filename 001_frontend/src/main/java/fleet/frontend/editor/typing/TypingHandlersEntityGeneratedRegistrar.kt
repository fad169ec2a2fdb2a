/*
 * Registers the TypingHandlersEntity schema: it declares the supertypes, binds the typingHandlers
 * property to a named attribute and returns a factory built on that attribute's id.
 */
package fleet.frontend.editor.typing

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object TypingHandlersEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    this.RTsuperclass(LegacyEntity::class)
    this.RTsuperclass(TypingHandlersEntity::class)
    // When the attribute already exists, the property is linked to it before the declaration
    // below.
    this.RTfindAttribute(TypingHandlersEntity::typingHandlers)?.let {
      this.RTaddPropertyToAttribute(it, TypingHandlersEntity::typingHandlers)
    }
    this.RTdeclareAttribute<TypingHandlersEntity, List<TypingHandler>>(TypingHandlersEntity::typingHandlers,"fleet.frontend.editor.typing.TypingHandlersEntity/typingHandlers", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The non-null assertion relies on the declaration above having created or found the
    // attribute, and that attribute's id becomes the schema's Long key.
    return TypingHandlersEntityGeneratedSchema(this.RTfindAttribute(TypingHandlersEntity::typingHandlers)!!.toLong())
  }
}
