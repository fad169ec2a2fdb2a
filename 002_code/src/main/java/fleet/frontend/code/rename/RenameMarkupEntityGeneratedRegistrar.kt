/*
 * Registers the rename markup entity with a rhizomedb SchemaBuilder and returns a schema object
 * that holds its attribute handles. It first declares each supertype, then ties the entity's own
 * copy of each inherited property to the attribute already found for that property. Because of
 * this linking, the entity's properties and the inherited ones resolve to the same attribute. The
 * returned RenameMarkupEntityGeneratedSchema receives the attributes looked up again after
 * linking.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.RetractableEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

import fleet.common.document.DocumentComponentEntity
import fleet.frontend.document.DocumentMarkupEntity

object RenameMarkupEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    // All five supertypes are declared before any attribute lookup below, so the inherited
    // attributes can be found when the properties are linked.
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, DocumentComponentEntity::class)
    RTsuperclass(this, RetractableEntity::class)
    RTsuperclass(this, DocumentMarkupEntity::class)
    RTsuperclass(this, RenameMarkupEntity::class)
    // RTfindAttribute yields null when it has no attribute for the property; the ?.let then skips
    // linking instead of failing, and the same holds for each block below.
    RTfindAttribute(this, DocumentMarkupEntity::debugName)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::debugName)
    }
    // The document attribute is looked up through DocumentComponentEntity rather than
    // DocumentMarkupEntity, using a star projection for its type parameter.
    RTfindAttribute(this, DocumentComponentEntity<*>::document)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::document)
    }
    RTfindAttribute(this, DocumentMarkupEntity::gutterWidgets)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::gutterWidgets)
    }
    RTfindAttribute(this, DocumentMarkupEntity::inlays)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::inlays)
    }
    RTfindAttribute(this, DocumentMarkupEntity::interlines)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::interlines)
    }
    RTfindAttribute(this, DocumentMarkupEntity::intervals)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::intervals)
    }
    RTfindAttribute(this, DocumentMarkupEntity::layer)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::layer)
    }
    RTfindAttribute(this, DocumentMarkupEntity::postlines)?.let { oldAttr ->
      RTaddPropertyToAttribute(this, oldAttr, RenameMarkupEntity::postlines)
    }
    // Each lookup here uses !!, so any attribute that is still missing throws a
    // NullPointerException and stops registration before a schema with a missing handle is built.
    return RenameMarkupEntityGeneratedSchema(
      documentAttr=RTfindAttribute(this,DocumentComponentEntity<*>::document)!!,
      debugNameAttr=RTfindAttribute(this,DocumentMarkupEntity::debugName)!!,
      gutterWidgetsAttr=RTfindAttribute(this,DocumentMarkupEntity::gutterWidgets)!!,
      inlaysAttr=RTfindAttribute(this,DocumentMarkupEntity::inlays)!!,
      interlinesAttr=RTfindAttribute(this,DocumentMarkupEntity::interlines)!!,
      intervalsAttr=RTfindAttribute(this,DocumentMarkupEntity::intervals)!!,
      layerAttr=RTfindAttribute(this,DocumentMarkupEntity::layer)!!,
      postlinesAttr=RTfindAttribute(this,DocumentMarkupEntity::postlines)!!,
      )
  }
}
