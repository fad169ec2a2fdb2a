/*
 * Registers the rhizomedb schema for NodeHighlighterEntity. It records the two superclasses,
 * attaches the languageId and highlighter properties to any attributes already known, and declares
 * both attributes under their fully qualified names. It then returns a
 * NodeHighlighterEntityGeneratedSchema that carries their numeric ids. The final lookups depend on
 * the declarations running first.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

object NodeHighlighterEntityGeneratedRegistrar : SchemaRegistrar {
  override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, NodeHighlighterEntity::class)
    RTfindAttribute(this, NodeHighlighterEntity::languageId)?.let { sattr ->
      RTaddPropertyToAttribute(this, sattr, NodeHighlighterEntity::languageId)
    }
    
    RTfindAttribute(this, NodeHighlighterEntity::highlighter)?.let { sattr ->
      RTaddPropertyToAttribute(this, sattr, NodeHighlighterEntity::highlighter)
    }
    // The two flag sets passed to RTSchemaConstructor differ only in the third position, which is
    // true for languageId alone.
    RTdeclareAttribute(this, NodeHighlighterEntity::highlighter, "fleet.frontend.lang.NodeHighlighterEntity/highlighter",
      RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute(this, NodeHighlighterEntity::languageId, "fleet.frontend.lang.NodeHighlighterEntity/languageId",
      RTSchemaConstructor(false, false, true, false, false, false, true, false))
    // The !! lookups throw if either attribute is still missing after the declarations above.
    return NodeHighlighterEntityGeneratedSchema(
      highlighterAttr = RTfindAttribute(this, NodeHighlighterEntity::highlighter)!!.toLong(),
      languageIdAttr = RTfindAttribute(this, NodeHighlighterEntity::languageId)!!.toLong()
    )
  }
}
