/*
 * Holds the attribute ids for NewFileInTreeEntity's five properties. As its EntityFactory, it
 * creates implementation objects that keep this schema, so their accessors can reach those ids.
 */
package fleet.frontend.filetree

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class NewFileInTreeEntityGeneratedSchema(
  public val committingNameAttr: Long,
  public val directoryAttr: Long,
  public val fsServiceAttr: Long,
  public val parentAttr: Long,
  public val rootAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity = NewFileInTreeEntityGeneratedImpl(eid =
      eid, initialized = initialized, entitySchema = this)
}
