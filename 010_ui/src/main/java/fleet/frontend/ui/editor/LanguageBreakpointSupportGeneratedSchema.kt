/*
 * Entity factory whose create builds each entity from its id, its initialized flag and this
 * factory, which carries languageIdAttr.
 */
package fleet.frontend.ui.editor

/* ktlint-disable */
class LanguageBreakpointSupportGeneratedSchema(public val languageIdAttr: Long) : com.jetbrains.rhizomedb.impl.EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): com.jetbrains.rhizomedb.Entity {
    return LanguageBreakpointSupportGeneratedImpl(eid, initialized, this)
  }
}
