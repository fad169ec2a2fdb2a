/*
 * Registers the schema of EditorConfigDefaultsEntity with a rhizomedb SchemaBuilder. It records
 * two superclasses, links the entity's two properties to any attributes already found, and
 * declares both attributes. It then passes their numeric ids to
 * EditorConfigDefaultsEntityGeneratedSchema, which is returned as the entity factory.
 */
package fleet.frontend.editor

public object EditorConfigDefaultsEntityGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {
  public override fun com.jetbrains.rhizomedb.impl.SchemaBuilder.registerSchema(): com.jetbrains.rhizomedb.impl.EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, com.jetbrains.rhizomedb.LegacyEntity::class)
    com.jetbrains.rhizomedb.impl.RTsuperclass(this, fleet.frontend.editor.EditorConfigDefaultsEntity::class)
    // When an attribute is not found yet, the let is skipped and only the later declaration
    // applies.
    com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::mediaType)?.let {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, it, fleet.frontend.editor.EditorConfigDefaultsEntity::mediaType)
    }
    com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::editorConfig)?.let {
      com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(this, it, fleet.frontend.editor.EditorConfigDefaultsEntity::editorConfig)
    }
    // editorConfig is single-valued and unique, with no indexes, default or auto-add.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::editorConfig, attrSymbol =
        "fleet.frontend.editor.EditorConfigDefaultsEntity/editorConfig",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(indexAVET = false, indexVAET = false, indexAEVT = false, cardinalityMany = false, hasDefault = false, indexed = false, unique = true,
        autoAdd = false))
    // This differs from editorConfig only in cardinalityMany = true, so one entity can hold
    // several media types.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::mediaType, attrSymbol =
        "fleet.frontend.editor.EditorConfigDefaultsEntity/mediaType",
        com.jetbrains.rhizomedb.impl.RTSchemaConstructor(indexAVET = false, indexVAET = false, indexAEVT = false, cardinalityMany = true, hasDefault = false, indexed = false, unique = true,
        autoAdd = false))
    // This must run after both declarations so the lookups succeed; the !! throws if either
    // attribute is still missing.
    return fleet.frontend.editor.EditorConfigDefaultsEntityGeneratedSchema(
        com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::editorConfig)!!.toLong(),
        com.jetbrains.rhizomedb.impl.RTfindAttribute(this, fleet.frontend.editor.EditorConfigDefaultsEntity::mediaType)!!.toLong()
      )
  }
}
