/*
 * Builds a no-argument callback that calls the toggle with the boundary context and true, so it
 * only ever expands.
 */
package fleet.frontend.ui.notifications

import kotlin.Unit
import kotlin.jvm.functions.Function2
import noria.ClosureContext
import noria.NoriaContext

internal fun ShortDescriptionExpandAction(isExpandedToggle: Function2<ClosureContext, Boolean, Unit>, boundary: NoriaContext) = (fun () {
                            isExpandedToggle(boundary, true)
                        })
