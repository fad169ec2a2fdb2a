package fleet.frontend.run.impl.test.view

import fleet.compose.theme.components.MenuOrigin
import noria.ClosureContext

// The menu counts as shown whenever a menu origin is set.
internal object MenuOriginPresentLens : (ClosureContext, MenuOrigin?) -> Boolean {
    /**
     * The scope is unused; a null origin means hidden.
     */
    override fun invoke(scope: ClosureContext, origin: MenuOrigin?): Boolean = origin != null
}
