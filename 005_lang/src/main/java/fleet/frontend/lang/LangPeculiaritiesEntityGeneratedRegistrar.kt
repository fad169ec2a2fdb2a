/*
 * Registers the database schema for LangPeculiariesEntity by declaring two superclasses and
 * binding the languageId and langPeculiarities properties to any attributes that already exist. It
 * then declares both attributes under qualified string identifiers and returns a schema factory
 * that holds their numeric attribute ids.
 */
package fleet.frontend.lang

object LangPeculiaritiesEntityGeneratedRegistrar : com.jetbrains.rhizomedb.impl.SchemaRegistrar {
  override fun com.jetbrains.rhizomedb.impl.SchemaBuilder.registerSchema(): com.jetbrains.rhizomedb.impl.EntityFactory {
    com.jetbrains.rhizomedb.impl.RTsuperclass<com.jetbrains.rhizomedb.LegacyEntity>()
    com.jetbrains.rhizomedb.impl.RTsuperclass<LangPeculiaritiesEntity>()
    (com.jetbrains.rhizomedb.impl.RTfindAttribute<LangPeculiaritiesEntity>(LangPeculiaritiesEntity::languageId))?.let { com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(it, LangPeculiaritiesEntity::languageId) }
    (com.jetbrains.rhizomedb.impl.RTfindAttribute<LangPeculiaritiesEntity>(LangPeculiaritiesEntity::langPeculiarities))?.let { com.jetbrains.rhizomedb.impl.RTaddPropertyToAttribute(it, LangPeculiaritiesEntity::langPeculiarities) }
    // The two declarations differ only in the fourth schema flag, which is true for languageId
    // alone.
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(LangPeculiaritiesEntity::langPeculiarities, "fleet.frontend.lang.LangPeculiaritiesEntity/langPeculiarities", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, false, false, false, true, false))
    com.jetbrains.rhizomedb.impl.RTdeclareAttribute(LangPeculiaritiesEntity::languageId, "fleet.frontend.lang.LangPeculiaritiesEntity/languageId", com.jetbrains.rhizomedb.impl.RTSchemaConstructor(false, false, false, true, false, false, true, false))
    // The lookups use !!, so a missing attribute throws here instead of yielding a schema with
    // invalid ids.
    return LangPeculiaritiesEntityGeneratedSchema(com.jetbrains.rhizomedb.impl.RTfindAttribute<LangPeculiaritiesEntity>(LangPeculiaritiesEntity::langPeculiarities)!!.toLong(), com.jetbrains.rhizomedb.impl.RTfindAttribute<LangPeculiaritiesEntity>(LangPeculiaritiesEntity::languageId)!!.toLong())
  }
}
