/*
 * Keeps the three attribute ids resolved at registration and, as the entity factory, builds
 * DisabledMarkupIntervalsGeneratedImpl instances that share this schema.
 */
package fleet.frontend.document

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class DisabledMarkupIntervalsGeneratedSchema internal constructor(
public val documentAttr: Long,
public val disableFilterAttr: Long,
public val disabledRangesAttr: Long) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity = DisabledMarkupIntervalsGeneratedImpl(eid,
      initialized, this)
}
