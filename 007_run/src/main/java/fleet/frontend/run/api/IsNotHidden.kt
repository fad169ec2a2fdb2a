/*
 * Predicate keeping only run task requests whose isHidden flag is false.
 */
package fleet.frontend.run.api

import fleet.common.run.api.RunTaskRequestEntity

internal val isNotHidden: (RunTaskRequestEntity) -> Boolean = { entity0 ->
    !entity0.isHidden
}
