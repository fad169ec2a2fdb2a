/*
 * Builds the CursorMarkup part of the database schema and returns the factory for its entities. It
 * first names the supertype chain, then binds each CursorMarkup property to the attribute its
 * declaring supertype owns, and last reads the same attribute ids into a
 * CursorMarkupGeneratedSchema, whose create makes CursorMarkupGeneratedImpl instances.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.editor.EditorComponentEntity

/** CursorMarkup declares no attribute of its own: all come from DocumentMarkupEntity and EditorComponentEntity. */
object CursorMarkupGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes run from LegacyEntity down to CursorMarkup and are all named before any
    // attribute is looked up.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentMarkupEntity::class)
    RTsuperclass(EditorComponentEntity::class)
    RTsuperclass(CursorMarkup::class)
    // Each binding uses ?.let, so an attribute that is not found is skipped at this step; the
    // constructor call below uses !! for the same lookups and throws in that case instead.
    RTfindAttribute(DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(it, CursorMarkup::debugName) }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, CursorMarkup::document) }
    RTfindAttribute(EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(it, CursorMarkup::editor) }
    RTfindAttribute(DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(it, CursorMarkup::gutterWidgets) }
    RTfindAttribute(DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(it, CursorMarkup::inlays) }
    RTfindAttribute(DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(it, CursorMarkup::interlines) }
    RTfindAttribute(DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(it, CursorMarkup::intervals) }
    RTfindAttribute(DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(it, CursorMarkup::layer) }
    RTfindAttribute(DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(it, CursorMarkup::postlines) }
    // The arguments are positional, in the schema's parameter order from debugName to postlines;
    // putting two in the wrong order would make a property read and write another attribute.
    return CursorMarkupGeneratedSchema(
      RTfindAttribute(DocumentMarkupEntity::debugName)!!.toLong(),
      RTfindAttribute(DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(EditorComponentEntity<*>::editor)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::gutterWidgets)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::inlays)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::interlines)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::intervals)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::layer)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::postlines)!!.toLong())
  }
}
