/*
 * Keeps the attribute ids found at registration and creates each entity implementation, handing it
 * the entity id, the initialized flag and this schema.
 */
package fleet.frontend.run.impl.config

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DocumentConfigEntryEntityGeneratedSchema(public val configAttr: Long, public val idAttr: Long, public val runDocumentAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = DocumentConfigEntryEntityGeneratedImpl(eid, initialized, this)
}
