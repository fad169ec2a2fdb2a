/*
 * Registers ExpressionMarkupEntity in the schema builder and returns the factory for its views. It
 * first names the supertypes, then binds each inherited attribute to the matching
 * ExpressionMarkupEntity property, and then looks the same eight attributes up again to fill
 * ExpressionMarkupEntityGeneratedSchema.
 */
package fleet.frontend.code.extract

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.document.DocumentMarkupEntity

/** ExpressionMarkupEntity declares no attribute of its own: all come from DocumentMarkupEntity. */
object ExpressionMarkupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes are listed from LegacyEntity down to ExpressionMarkupEntity; the attributes
    // looked up below belong to two of them.
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentMarkupEntity::class)
    RTsuperclass(ExpressionMarkupEntity::class)
    // A lookup that finds nothing only skips the binding here, but the same lookup below throws,
    // so every attribute must already be declared by the registration of DocumentMarkupEntity or
    // DocumentComponentEntity.
    RTfindAttribute(DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::debugName) }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::document) }
    RTfindAttribute(DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::gutterWidgets) }
    RTfindAttribute(DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::inlays) }
    RTfindAttribute(DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::interlines) }
    RTfindAttribute(DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::intervals) }
    RTfindAttribute(DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::layer) }
    RTfindAttribute(DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(it, ExpressionMarkupEntity::postlines) }
    // The arguments follow the schema's parameter order, debugName to postlines; document is the
    // only one looked up on DocumentComponentEntity.
    return ExpressionMarkupEntityGeneratedSchema(
      RTfindAttribute(DocumentMarkupEntity::debugName)!!.toLong(),
      RTfindAttribute(DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::gutterWidgets)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::inlays)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::interlines)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::intervals)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::layer)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::postlines)!!.toLong())
  }
}
