/*
 * Registers the schema for PlaceholdersHighlighterEntity. It names the superclasses, links each
 * property to any attribute already found for it, and declares the three attributes under fully
 * qualified names. It then returns a factory holding their resolved ids as Long values.
 */
package fleet.frontend.code.highlighting

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.impl.EntityFactory
import com.jetbrains.rhizomedb.impl.RTSchemaConstructor
import com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute
import com.jetbrains.rhizomedb.impl.RTdeclareAttribute_fnNvajE
import com.jetbrains.rhizomedb.impl.RTfindAttribute
import com.jetbrains.rhizomedb.impl.RTsuperclass
import com.jetbrains.rhizomedb.impl.SchemaBuilder
import com.jetbrains.rhizomedb.impl.SchemaRegistrar

public object PlaceholdersHighlighterEntityGeneratedRegistrar : SchemaRegistrar {
  public override fun SchemaBuilder.registerSchema(): EntityFactory {
    RTsuperclass(this, LegacyEntity::class)
    RTsuperclass(this, PlaceholdersHighlighterEntity::class)
    // A null result means no attribute is bound to this property yet, so only the property link is
    // skipped and the declarations below still run.
    val editorAttr = RTfindAttribute(this, PlaceholdersHighlighterEntity::editor)
    if (editorAttr !== null) {
      RTaddPropertyToAttribute(this, editorAttr, PlaceholdersHighlighterEntity::editor)
    }

    val cachedFoldsAttr = RTfindAttribute(this, PlaceholdersHighlighterEntity::cachedFolds)
    if (cachedFoldsAttr !== null) {
      RTaddPropertyToAttribute(this, cachedFoldsAttr,
          PlaceholdersHighlighterEntity::cachedFolds)
    }

    val infoAttr = RTfindAttribute(this, PlaceholdersHighlighterEntity::info)
    if (infoAttr !== null) {
      RTaddPropertyToAttribute(this, infoAttr, PlaceholdersHighlighterEntity::info)
    }

    // The editor attribute is declared with flags that differ from those of cachedFolds and info
    // in the second and sixth positions.
    RTdeclareAttribute_fnNvajE(this, PlaceholdersHighlighterEntity::cachedFolds,
        "fleet.frontend.code.highlighting.PlaceholdersHighlighterEntity/cachedFolds",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    RTdeclareAttribute_fnNvajE(this, PlaceholdersHighlighterEntity::editor,
        "fleet.frontend.code.highlighting.PlaceholdersHighlighterEntity/editor",
        RTSchemaConstructor(false, true, false, false, false, true, true, false))
    RTdeclareAttribute_fnNvajE(this, PlaceholdersHighlighterEntity::info,
        "fleet.frontend.code.highlighting.PlaceholdersHighlighterEntity/info",
        RTSchemaConstructor(false, false, false, false, false, false, true, false))
    // The lookups are repeated after the declarations, and !! throws if any attribute is still
    // unresolved. The argument order must match the schema constructor: cachedFolds, editor, info.
    return PlaceholdersHighlighterEntityGeneratedSchema(RTfindAttribute(this,
        PlaceholdersHighlighterEntity::cachedFolds)!!.toLong(), RTfindAttribute(this,
        PlaceholdersHighlighterEntity::editor)!!.toLong(), RTfindAttribute(this,
        PlaceholdersHighlighterEntity::info)!!.toLong())
  }
}
