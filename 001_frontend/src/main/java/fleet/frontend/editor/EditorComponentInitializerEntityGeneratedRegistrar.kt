/*
 * Registers the initializer entity type and returns a schema holding its attribute ids. It first
 * records the superclasses, then attaches the kClass and initializer properties to attributes that
 * already exist, then declares both attributes, and finally looks their ids up.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object EditorComponentInitializerEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorComponentInitializerEntity::class)
    RTfindAttribute(this, EditorComponentInitializerEntity::kClass)?.let { RTaddPropertyToAttribute(this, it, EditorComponentInitializerEntity::kClass) }
    RTfindAttribute(this, EditorComponentInitializerEntity::initializer)?.let { RTaddPropertyToAttribute(this, it, EditorComponentInitializerEntity::initializer) }
    // Both declarations pass identical flags except the fourth, which is set only for kClass, the
    // property marked @Unique.
    RTdeclareAttribute(this, EditorComponentInitializerEntity::initializer,
                       "fleet.frontend.editor.EditorComponentInitializerEntity/initializer",
                       RTSchemaConstructor(false, false, false, false, false,
                                           false, true, false))
    RTdeclareAttribute(this, EditorComponentInitializerEntity::kClass,
                       "fleet.frontend.editor.EditorComponentInitializerEntity/kClass",
                       RTSchemaConstructor(false, false, false, true, false,
                                           false, true, false))
    // These lookups run after the declarations, so they find both attributes; if either were
    // missing, the !! would throw NullPointerException.
    return EditorComponentInitializerEntityGeneratedSchema(
      initializerAttr = RTfindAttribute(this, EditorComponentInitializerEntity::initializer)!!.toLong(),
      kClassAttr = RTfindAttribute(this, EditorComponentInitializerEntity::kClass)!!.toLong(),
    )
  }
}
