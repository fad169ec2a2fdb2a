/*
 * Holds the attribute ids resolved during registration and serves as PasswordDialog's
 * EntityFactory. Each created entity receives this object, so it can reach those ids.
 */
package fleet.frontend.auth

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class PasswordDialogGeneratedSchema(
  public val focusCounterAttr: Long,
  public val parentAttr: Long,
  public val useCounterAttr: Long,
  public val closeOnAttr: Long,
  public val defaultActionAttr: Long,
  public val focusPolicyAttr: Long,
  public val allowEmptyPasswordAttr: Long,
  public val credentialsCallbackAttr: Long,
  public val headerAttr: Long,
  public val loginAttr: Long,
  public val textAttr: Long,
) : EntityFactory {
  /**
   * Passes this schema into each new instance alongside eid and the initialized flag.
   */
  override fun create(eid: Int, initialized: Boolean): Entity =
      PasswordDialogGeneratedImpl(eid, initialized, this)
}
