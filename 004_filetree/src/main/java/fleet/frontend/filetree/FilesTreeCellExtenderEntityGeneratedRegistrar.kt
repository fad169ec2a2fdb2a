/*
 * Builds the database schema for cell extender entities. It names the supertypes and links each
 * property to an attribute found by lookup. It then declares both attributes under qualified
 * names. Finally it looks the attributes up again to build the factory that makes entity
 * instances.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object FilesTreeCellExtenderEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, FilesTreeCellExtenderEntity::class)
    // A null lookup result skips linking for this property.
    RTfindAttribute(this, FilesTreeCellExtenderEntity::extender)?.let {
      RTaddPropertyToAttribute(this, it, FilesTreeCellExtenderEntity::extender)
    }
    RTfindAttribute(this, FilesTreeCellExtenderEntity::priority)?.let {
      RTaddPropertyToAttribute(this, it, FilesTreeCellExtenderEntity::priority)
    }
    RTdeclareAttribute(this,
  FilesTreeCellExtenderEntity::extender,
  "fleet.frontend.filetree.FilesTreeCellExtenderEntity/extender",
  RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this,
  FilesTreeCellExtenderEntity::priority,
  "fleet.frontend.filetree.FilesTreeCellExtenderEntity/priority",
  RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // Both ids are converted to Long for the schema; each lookup here must succeed, or the
    // non-null assertion throws.
    return FilesTreeCellExtenderEntityGeneratedSchema(RTfindAttribute(this, FilesTreeCellExtenderEntity::extender)!!.toLong(),
  RTfindAttribute(this, FilesTreeCellExtenderEntity::priority)!!.toLong())
  }
}
