/*
 * Registers the schema for SearchEntryMarkupEntity and returns its factory. It names the five
 * supertypes. For each inherited attribute it attaches this entity's own property to the attribute
 * found through the supertype's property, so both properties resolve to one attribute. Finally it
 * looks the nine attributes up again to build the schema.
 */
package fleet.frontend.navigation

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

/** SearchEntryMarkupEntity declares no attribute of its own: all come from DocumentMarkupEntity and EditorComponentEntity. */
object SearchEntryMarkupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentMarkupEntity::class)
    RTsuperclass(EditorComponentEntity::class)
    RTsuperclass(SearchEntryMarkupEntity::class)
    // A lookup that returns null is skipped here without error. The same lookup below uses !! and
    // throws, so a supertype's registration must already have declared every one of these
    // attributes.
    RTfindAttribute(DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::debugName) }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::document) }
    RTfindAttribute(EditorComponentEntity<*>::editor)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::editor) }
    RTfindAttribute(DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::gutterWidgets) }
    RTfindAttribute(DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::inlays) }
    RTfindAttribute(DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::interlines) }
    RTfindAttribute(DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::intervals) }
    RTfindAttribute(DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::layer) }
    RTfindAttribute(DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(it, SearchEntryMarkupEntity::postlines) }
    // Arguments are positional and must follow the schema's parameter order, from debugNameAttr to
    // postlinesAttr. document and editor are found through DocumentComponentEntity and
    // EditorComponentEntity; the rest are found through DocumentMarkupEntity.
    return SearchEntryMarkupEntityGeneratedSchema(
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
