/*
 * Holds the preprocessor attribute id and creates entity instances that all refer back to this
 * schema.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.impl.EntityFactory

public class NavigationParametersPreprocessorEntityGeneratedSchema(
  public val preprocessorAttr: Long,
) : EntityFactory {
  public override fun create(eid: Int, initialized: Boolean): Entity =
      NavigationParametersPreprocessorEntityGeneratedImpl(eid, initialized, this)
}
