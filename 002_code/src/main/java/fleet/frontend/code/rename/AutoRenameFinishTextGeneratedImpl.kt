/*
 * Implements AutoRenameFinishText by keeping content and session in the entity store under the
 * attribute ids held by entitySchema. Each getter reads through RTget and casts the result, and
 * each setter writes through RTset.
 */
package fleet.frontend.code.rename

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

public class AutoRenameFinishTextGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  public val entitySchema: AutoRenameFinishTextGeneratedSchema,
) : BaseEntity(eid,
               AutoRenameFinishText::class, initialized),
    AutoRenameFinishText {
  override var content: String
    get() {
      val data = RTget(this, entitySchema.contentAttr)
      // The cast throws if the stored value is not a String.
      return data as String
    }
    set(`value`) {
      RTset(this, entitySchema.contentAttr, `value`)
    }

  override var session: RenameNewSessionEntity
    get() {
      val data = RTget(this, entitySchema.sessionAttr)
      return data as RenameNewSessionEntity
    }
    set(`value`) {
      RTset(this, entitySchema.sessionAttr, `value`)
    }
}
