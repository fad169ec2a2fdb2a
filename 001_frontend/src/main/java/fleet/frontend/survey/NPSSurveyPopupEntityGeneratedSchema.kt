/*
 * Holds the attribute ids found at registration and builds the popup's entity objects, handing
 * each one this schema so it can reach its attributes by id.
 */
package fleet.frontend.survey

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class NPSSurveyPopupEntityGeneratedSchema(
  val focusCounterAttr: Long,
  val parentAttr: Long,
  val useCounterAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val callbackAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    NPSSurveyPopupEntityGeneratedImpl(eid, initialized, this)
}
