/*
 * Names the shared key under which the debug console view's split state is stored.
 */
package fleet.frontend.debug

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key

import noria.ui.components.split.SplitState

object DebugConsoleViewSplitKey : Key<SplitState, SharedInitialValuesDomain>
