/*
 * Registers the BigFileViewEntity schema and returns the factory that builds its implementation.
 * It declares the two supertypes, attaches each property to an attribute that already exists, then
 * declares both attributes under their qualified names and builds the schema from the ids found
 * afterwards.
 */
package fleet.frontend.layout

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

/** GENERATED */
object BigFileViewEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema() : EntityFactory {
    RTsuperclass(LegacyEntity::class) 
    RTsuperclass(BigFileViewEntity::class) 
    val fileEntity_attr = RTfindAttribute(BigFileViewEntity::fileEntity)
    
    // Null means the attribute is not known yet, so there is nothing to attach the property to.
    if(fileEntity_attr != null) {
      RTaddPropertyToAttribute(fileEntity_attr, BigFileViewEntity::fileEntity)
    }
    val originalNavigationParameters_attr = RTfindAttribute(BigFileViewEntity::originalNavigationParameters)
    
    if(originalNavigationParameters_attr != null) {
      RTaddPropertyToAttribute(originalNavigationParameters_attr, BigFileViewEntity::originalNavigationParameters)
    }
    
    RTdeclareAttribute(BigFileViewEntity::fileEntity, "fleet.frontend.layout.BigFileViewEntity/fileEntity", RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(BigFileViewEntity::originalNavigationParameters, "fleet.frontend.layout.BigFileViewEntity/originalNavigationParameters", RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // These lookups follow the declarations above, so the non-null assertions rely on both
    // attributes having been declared.
    return BigFileViewEntityGeneratedSchema(RTfindAttribute(BigFileViewEntity::fileEntity)!!.toLong(), RTfindAttribute(BigFileViewEntity::originalNavigationParameters)!!.toLong())
  }
}
