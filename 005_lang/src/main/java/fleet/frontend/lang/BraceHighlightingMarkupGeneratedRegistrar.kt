/*
 * Registers the BraceHighlightingMarkup schema. It names the supertypes in order, then binds each
 * of the markup's nine properties to the attribute a supertype already holds. It returns the
 * schema with those ids. Every attribute is found here rather than declared, so
 * DocumentComponentEntity, DocumentMarkupEntity and EditorComponentEntity must have registered
 * theirs first. If one is missing, its !! lookup at the end throws.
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

/** BraceHighlightingMarkup declares no attribute of its own: all come from DocumentMarkupEntity and EditorComponentEntity. */
object BraceHighlightingMarkupGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // Supertypes go from the most general down to the markup interface itself.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentMarkupEntity::class)
    RTsuperclass(EditorComponentEntity::class)
    RTsuperclass(BraceHighlightingMarkup::class)
    // Each ?.let skips binding when the attribute is absent; that same absence then fails at the
    // matching !! below.
    RTfindAttribute(DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::debugName) }
    // document and editor belong to generic supertypes, so they are referenced through star
    // projections.
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::document) }
    RTfindAttribute(EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::editor) }
    RTfindAttribute(DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::gutterWidgets) }
    RTfindAttribute(DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::inlays) }
    RTfindAttribute(DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::interlines) }
    RTfindAttribute(DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::intervals) }
    RTfindAttribute(DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::layer) }
    RTfindAttribute(DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(it, BraceHighlightingMarkup::postlines) }
    // Argument order must match the schema's constructor: debugName, document, editor,
    // gutterWidgets, inlays, interlines, intervals, layer, postlines.
    return BraceHighlightingMarkupGeneratedSchema(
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
