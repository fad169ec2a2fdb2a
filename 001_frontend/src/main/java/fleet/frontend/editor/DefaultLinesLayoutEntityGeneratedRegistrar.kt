/*
 * Registers the DefaultLinesLayoutEntity schema in order: it names the supertypes, attaches each
 * property to an already known attribute if there is one, declares both attributes under qualified
 * names, then looks their ids up again and packs them into the schema object that serves as the
 * entity factory.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

@Suppress("UNCHECKED_CAST")
public object DefaultLinesLayoutEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, fleet.frontend.editor.DefaultLinesLayoutEntity::class)
    // When an attribute for this property is already known, the property is attached to it; a null
    // lookup simply skips the let.
    RTfindAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::softWrapEnabled)?.let { existingAttr ->
      RTaddPropertyToAttribute(this, existingAttr, fleet.frontend.editor.DefaultLinesLayoutEntity::softWrapEnabled)
    }
    RTfindAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::languageId)?.let { existingAttr ->
      RTaddPropertyToAttribute(this, existingAttr, fleet.frontend.editor.DefaultLinesLayoutEntity::languageId)
    }
    // The two flag lists differ only in their fourth value.
    RTdeclareAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::languageId, "fleet.frontend.editor.DefaultLinesLayoutEntity/languageId", RTSchemaConstructor(false, false, false, true, false, false, true, false))
    RTdeclareAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::softWrapEnabled, "fleet.frontend.editor.DefaultLinesLayoutEntity/softWrapEnabled", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The !! makes registration throw NullPointerException if either attribute cannot be found
    // after being declared.
    return DefaultLinesLayoutEntityGeneratedSchema(languageIdAttr = RTfindAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::languageId)!!.toLong(), softWrapEnabledAttr = RTfindAttribute(this, fleet.frontend.editor.DefaultLinesLayoutEntity::softWrapEnabled)!!.toLong())
  }
}
