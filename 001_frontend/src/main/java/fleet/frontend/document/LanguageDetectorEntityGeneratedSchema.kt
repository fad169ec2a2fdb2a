/*
 * Keeps the detector and priority attribute ids, and creates entity objects that read and write
 * through those ids.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class LanguageDetectorEntityGeneratedSchema(
  public val detectorAttr: Long,
  public val priorityAttr: Long
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = LanguageDetectorEntityGeneratedImpl(eid, initialized, this)
}
