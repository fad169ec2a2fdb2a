/*
 * Describes DocumentMarkupEntity to the database: the four supertypes it lists, the seven
 * attributes it declares for the entity's own properties, and the inherited document attribute.
 * The returned DocumentMarkupEntityGeneratedSchema carries their ids to every
 * DocumentMarkupEntityGeneratedImpl it creates. The accessors there and the declarations here must
 * therefore name the same properties.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar
import andel.intervals.Intervals
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import com.jetbrains.rhizomedb.RetractableEntity
import fleet.common.document.DocumentComponentEntity
import fleet.common.document.DocumentEntity
import noria.model.components.editor.MarkupData

/**
 * Registers the supertypes first, binds the inherited attributes, declares this entity's own ones
 * and returns the factory holding their ids.
 */
object DocumentMarkupEntityGeneratedRegistrar : SchemaRegistrar {
  /**
   * Runs with SchemaBuilder as receiver, whose this each RT call takes as its first argument.
   */
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // The supertypes are named first, ahead of every attribute lookup and declaration. The
    // document attribute below is found through DocumentComponentEntity rather than declared here.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, DocumentMarkupEntity::class)
    // RTfindAttribute runs here before the declarations further down. When it yields null, the let
    // skips RTaddPropertyToAttribute for that property.
    RTfindAttribute(this, DocumentMarkupEntity::debugName)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::debugName) }
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::document) }
    RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::gutterWidgets) }
    RTfindAttribute(this, DocumentMarkupEntity::inlays)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::inlays) }
    RTfindAttribute(this, DocumentMarkupEntity::interlines)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::interlines) }
    RTfindAttribute(this, DocumentMarkupEntity::intervals)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::intervals) }
    RTfindAttribute(this, DocumentMarkupEntity::layer)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::layer) }
    RTfindAttribute(this, DocumentMarkupEntity::postlines)?.let { RTaddPropertyToAttribute(this, it, DocumentMarkupEntity::postlines) }
    // debugName and layer are declared with one flag set, and the five Intervals attributes with
    // another that differs only in its seventh flag. Each attribute's name string is the
    // interface's qualified name, a slash and the property name.
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::debugName, "fleet.frontend.document.DocumentMarkupEntity/debugName",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::gutterWidgets, "fleet.frontend.document.DocumentMarkupEntity/gutterWidgets",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::inlays, "fleet.frontend.document.DocumentMarkupEntity/inlays",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::interlines, "fleet.frontend.document.DocumentMarkupEntity/interlines",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::intervals, "fleet.frontend.document.DocumentMarkupEntity/intervals",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::layer, "fleet.frontend.document.DocumentMarkupEntity/layer",
                               RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, DocumentMarkupEntity::postlines, "fleet.frontend.document.DocumentMarkupEntity/postlines",
                               RTSchemaConstructor(false, false, false, false, false, false, false, false))
    // Each argument must sit at the position of the schema parameter it fills. All are Long, so a
    // swap would still compile but make the accessors of the two properties use each other's
    // attribute. Any !! throws if its lookup still finds nothing.
    return DocumentMarkupEntityGeneratedSchema(
      RTfindAttribute(this, DocumentMarkupEntity::debugName)!!.toLong(),
      RTfindAttribute(this, DocumentComponentEntity<*>::document)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::inlays)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::interlines)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::intervals)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::layer)!!.toLong(),
      RTfindAttribute(this, DocumentMarkupEntity::postlines)!!.toLong()
    )
  }
}
