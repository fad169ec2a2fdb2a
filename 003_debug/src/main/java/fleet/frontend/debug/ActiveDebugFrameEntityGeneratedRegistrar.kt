/*
 * Registers ActiveDebugFrameEntity's schema. It names the supertypes, binds the attributes
 * inherited from DocumentMarkupEntity and DocumentComponentEntity to the entity's own properties,
 * and declares its three own attributes. It then reads every attribute id back into an
 * ActiveDebugFrameEntityGeneratedSchema. Order matters: each attribute must be registered before
 * the final lookups, whose !! throws on any missing one.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import fleet.common.document.DocumentComponentEntity
import fleet.frontend.document.DocumentMarkupEntity

/**
 * Registers the supertypes, binds the attributes inherited from DocumentMarkupEntity, declares the
 * three of ActiveDebugFrameEntity and returns the factory holding all their ids.
 */
object ActiveDebugFrameEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(LegacyEntity::class)
    RTsuperclass(RetractableEntity::class)
    RTsuperclass(DocumentComponentEntity::class)
    RTsuperclass(DocumentMarkupEntity::class)
    RTsuperclass(ActiveDebugFrameEntity::class)
    // Each inherited attribute found by its supertype property is bound to the entity's override
    // too, so both properties read one attribute. One not found is skipped here but makes the
    // final lookup throw.
    RTfindAttribute(DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::debugName) }
    RTfindAttribute(DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::document) }
    RTfindAttribute(DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::gutterWidgets) }
    RTfindAttribute(DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::inlays) }
    RTfindAttribute(DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::interlines) }
    RTfindAttribute(DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::intervals) }
    RTfindAttribute(DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::layer) }
    RTfindAttribute(DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(it, ActiveDebugFrameEntity::postlines) }
    // activeFrame and documentRetainer share the same eight RTSchemaConstructor flags.
    RTdeclareAttribute(ActiveDebugFrameEntity::activeFrame, "fleet.frontend.debug.ActiveDebugFrameEntity/activeFrame",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute(ActiveDebugFrameEntity::documentRetainer, "fleet.frontend.debug.ActiveDebugFrameEntity/documentRetainer",
                       RTSchemaConstructor(false, true, false, false, false, true, true, false))
    // frameKey is declared under the name ending in "/key", not "/frameKey". Its flags differ from
    // the other two in the second, sixth and eighth places. activeDebugFrame looks entities up by
    // this attribute.
    RTdeclareAttribute(ActiveDebugFrameEntity::frameKey, "fleet.frontend.debug.ActiveDebugFrameEntity/key",
                       RTSchemaConstructor(false, false, false, false, false, false, true, true))
    // Ids are passed by position: the three own attributes first, then the inherited ones. The
    // order must match ActiveDebugFrameEntityGeneratedSchema's parameters, or each field would
    // hold another attribute's id.
    return ActiveDebugFrameEntityGeneratedSchema(
      RTfindAttribute(ActiveDebugFrameEntity::activeFrame)!!.toLong(),
      RTfindAttribute(ActiveDebugFrameEntity::documentRetainer)!!.toLong(),
      RTfindAttribute(ActiveDebugFrameEntity::frameKey)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::gutterWidgets)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::inlays)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::interlines)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::intervals)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::layer)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::postlines)!!.toLong(),
      RTfindAttribute(DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(DocumentMarkupEntity::debugName)!!.toLong())
  }
}
