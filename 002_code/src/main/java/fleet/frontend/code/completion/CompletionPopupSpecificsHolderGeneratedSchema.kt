/*
 * Factory that builds holder entities, handing each one this schema so that its properties resolve
 * to these two attribute ids.
 */
package fleet.frontend.code.completion

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class CompletionPopupSpecificsHolderGeneratedSchema(val applicableLanguagesAttr: Long, val popupSpecifisAttr: Long) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity = CompletionPopupSpecificsHolderGeneratedImpl(eid, initialized, this)
}
