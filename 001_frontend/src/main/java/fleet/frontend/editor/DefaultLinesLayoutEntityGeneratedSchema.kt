/*
 * Holds the attribute ids found at registration and creates entity objects that all share this
 * instance, so every getter and setter resolves its attribute through it.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

@Suppress("UNCHECKED_CAST")
public class DefaultLinesLayoutEntityGeneratedSchema constructor(languageIdAttr: Long, softWrapEnabledAttr: Long) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity = DefaultLinesLayoutEntityGeneratedImpl(eid = eid, initialized = initialized, entitySchema = this)

  public val languageIdAttr: Long

  public val softWrapEnabledAttr: Long

  init {
    this.languageIdAttr = languageIdAttr
    this.softWrapEnabledAttr = softWrapEnabledAttr
  }
}
