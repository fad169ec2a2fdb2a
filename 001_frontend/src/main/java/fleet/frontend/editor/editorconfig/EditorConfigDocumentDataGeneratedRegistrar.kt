/*
 * Registers the schema for EditorConfigDocumentData and returns a factory that holds the ids of
 * its three attributes. It first declares the supertypes and binds each property to any attribute
 * that is already known. Then it declares the three attributes under qualified names. Declaring
 * comes before the final lookups because each lookup uses !! and throws if the attribute is
 * absent.
 */
package fleet.frontend.editor.editorconfig

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object EditorConfigDocumentDataGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, EditorConfigDocumentData::class)
    // If an attribute for this property already exists, the property is attached to it as well; a
    // null lookup skips this step.
    RTfindAttribute(this, EditorConfigDocumentData::document)?.also { RTaddPropertyToAttribute(this, it, EditorConfigDocumentData::document) }
    RTfindAttribute(this, EditorConfigDocumentData::editorConfig)?.also { RTaddPropertyToAttribute(this, it, EditorConfigDocumentData::editorConfig) }
    RTfindAttribute(this, EditorConfigDocumentData::editorConfigNoGuessing)?.also { RTaddPropertyToAttribute(this, it, EditorConfigDocumentData::editorConfigNoGuessing) }
    // The document attribute gets a different flag set from the two config attributes, which share
    // identical flags.
    RTdeclareAttribute(this, EditorConfigDocumentData::document, "fleet.frontend.editor.editorconfig.EditorConfigDocumentData/document", RTSchemaConstructor(false, true, false, true, false, true, true, false))
    RTdeclareAttribute(this, EditorConfigDocumentData::editorConfig, "fleet.frontend.editor.editorconfig.EditorConfigDocumentData/editorConfig", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, EditorConfigDocumentData::editorConfigNoGuessing, "fleet.frontend.editor.editorconfig.EditorConfigDocumentData/editorConfigNoGuessing", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Ids are read back after the attributes are declared and widened to Long; the argument order
    // must match the schema constructor's parameters.
    return EditorConfigDocumentDataGeneratedSchema(RTfindAttribute(this, EditorConfigDocumentData::document)!!.toLong(), RTfindAttribute(this, EditorConfigDocumentData::editorConfig)!!.toLong(), RTfindAttribute(this, EditorConfigDocumentData::editorConfigNoGuessing)!!.toLong())
  }
}
