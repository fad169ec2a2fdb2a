/*
 * Query filter predicate that accepts any build result except null.
 */
package fleet.frontend.run.impl.terminal

import fleet.api.BuildResult

internal object IsBuildResultPresent : (BuildResult?) -> Boolean {
  override fun invoke(it: BuildResult?): Boolean {
    return it != null
  }
}
