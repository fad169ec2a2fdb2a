/*
 * Builds the schema for the paste-processor entity and returns the factory that later creates its
 * instances. It registers the supertypes first, then links or declares the processor attribute,
 * and finally reads that attribute's id into a new schema object.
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

public object EditorPasteProcessorEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorPasteProcessorEntity::class)
    val processorProp = RTfindAttribute(this, EditorPasteProcessorEntity::processor)
    // The lookup is null when no attribute exists yet for this property, and in that case the
    // linking step is skipped.
    if(processorProp != null) {
      RTaddPropertyToAttribute(this, processorProp, EditorPasteProcessorEntity::processor)
    }
    // The string gives the attribute its qualified name, and the boolean flags configure how it is
    // built.
    RTdeclareAttribute(this, EditorPasteProcessorEntity::processor,
        "fleet.frontend.editor.EditorPasteProcessorEntity/processor", RTSchemaConstructor(false, false,
        false, false, false, false, true, false))
    // Looks the attribute up again after declaring it, so the !! relies on that declaration having
    // made it findable; the id is widened to Long.
    return EditorPasteProcessorEntityGeneratedSchema(RTfindAttribute(this,
        EditorPasteProcessorEntity::processor)!!.toLong())
  }
}
