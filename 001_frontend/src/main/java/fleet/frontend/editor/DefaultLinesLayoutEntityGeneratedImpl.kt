/*
 * Backs the DefaultLinesLayoutEntity properties with database attributes: each getter reads
 * through RTget and casts the result, and each setter writes through RTset, using attribute ids
 * held by the shared schema object.
 */
package fleet.frontend.editor

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset
import fleet.api.workspace.document.LanguageId

@Suppress("UNCHECKED_CAST")
internal class DefaultLinesLayoutEntityGeneratedImpl constructor(eid: Int, initialized: Boolean, val entitySchema: DefaultLinesLayoutEntityGeneratedSchema) : BaseEntity(eid, DefaultLinesLayoutEntity::class, initialized), DefaultLinesLayoutEntity {
  /**
   * The cast throws ClassCastException if the stored value is not a LanguageId.
   */
  override var languageId: LanguageId
    get() = RTget(this, entitySchema.languageIdAttr) as LanguageId
    set(value) {
      RTset(this, entitySchema.languageIdAttr, value)
    }

  override var softWrapEnabled: Boolean
    get() = RTget(this, entitySchema.softWrapEnabledAttr) as kotlin.Boolean
    set(value) {
      RTset(this, entitySchema.softWrapEnabledAttr, value)
    }
}
