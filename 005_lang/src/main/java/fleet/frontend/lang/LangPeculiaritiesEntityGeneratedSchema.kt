/*
 * Stores the two attribute ids and, for every entity id, builds an implementation instance that is
 * handed this schema.
 */
package fleet.frontend.lang

class LangPeculiaritiesEntityGeneratedSchema(val langPeculiaritiesAttr: Long, val languageIdAttr: Long) : com.jetbrains.rhizomedb.impl.EntityFactory {
  override fun create(eid: Int, initialized: Boolean): com.jetbrains.rhizomedb.Entity =
    LangPeculiaritiesEntityGeneratedImpl(eid, initialized, this@LangPeculiaritiesEntityGeneratedSchema)
}
