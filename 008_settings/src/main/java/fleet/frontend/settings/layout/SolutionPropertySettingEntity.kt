/*
 * Entity for a solution property: a name, an optional value and option strings, tied to a shared
 * project root, with a suspending setter.
 */
package fleet.frontend.settings.layout

import com.jetbrains.rhizomedb.CascadeDeleteBy
import com.jetbrains.rhizomedb.LegacyEntity
import fleet.common.fs.SharedProjectRootEntity

interface SolutionPropertySettingEntity : LegacyEntity {
  var name: String
  var value: String?
  var options: Set<String>

  @CascadeDeleteBy
  var root: SharedProjectRootEntity

  suspend fun setValue(value: String)
}
