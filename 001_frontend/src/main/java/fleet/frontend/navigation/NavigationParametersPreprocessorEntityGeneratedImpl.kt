/*
 * Keeps the preprocessor of a NavigationParametersPreprocessorEntity in an attribute of the entity
 * database, whose id the schema supplies; navigationTarget reads it through this property before
 * it dispatches parameters.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.impl.BaseEntity
import com.jetbrains.rhizomedb.impl.RTget
import com.jetbrains.rhizomedb.impl.RTset

class NavigationParametersPreprocessorEntityGeneratedImpl(
  eid: Int,
  initialized: Boolean,
  val entitySchema: NavigationParametersPreprocessorEntityGeneratedSchema,
) : BaseEntity(eid, NavigationParametersPreprocessorEntity::class, initialized), NavigationParametersPreprocessorEntity {
  override var preprocessor: NavigationParametersPreprocessor
    get() = RTget(this, entitySchema.preprocessorAttr) as NavigationParametersPreprocessor
    set(value) {
      RTset(this, entitySchema.preprocessorAttr, value)
    }
}
