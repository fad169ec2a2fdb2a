package fleet.frontend.run.impl.view

import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.util.openmap.Key

import noria.ui.components.split.SplitState

/**
 * Open-map key under which the run node view's SplitState is kept as the initial value of new run tabs.
 */
object RunNodeViewSplitDurableInitKey : Key<SplitState, SharedInitialValuesDomain>
