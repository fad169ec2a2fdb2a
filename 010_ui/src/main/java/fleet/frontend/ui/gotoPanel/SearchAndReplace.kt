package fleet.frontend.ui.gotoPanel

import fleet.common.topology.IndexContract

/** The index contract of find in path and replace: FrontendUiPlugin's load registers it. */
object SearchAndReplace : IndexContract
