/*
 * Holds a token dialog entity's attribute ids and, as its factory, builds a
 * GithubTokenDialogEntityGeneratedImpl for each entity id, passing itself so the entity reads and
 * writes through those ids.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

class GithubTokenDialogEntityGeneratedSchema(
  val errorMessageAttr: Long,
  val isLoginWithTokenEnabledAttr: Long,
  val validationInProgressAttr: Long,
  val closeOnAttr: Long,
  val defaultActionAttr: Long,
  val focusPolicyAttr: Long,
  val parentAttr: Long,
  val focusCounterAttr: Long,
  val useCounterAttr: Long,
) : EntityFactory {
  override fun create(eid: Int, initialized: Boolean): Entity =
    GithubTokenDialogEntityGeneratedImpl(eid, initialized, this)
}
