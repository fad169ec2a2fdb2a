/*
 * Declares a database entity for a build output tab that points to one build progress entity and
 * is marked for cascade deletion by it.
 */
package fleet.frontend.run.impl.build

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.run.impl.build.BuildProgressEntity

interface BuildOutputTabEntity: LegacyEntity {
  @CascadeDeleteBy
  var buildProgressEntity: BuildProgressEntity
}
