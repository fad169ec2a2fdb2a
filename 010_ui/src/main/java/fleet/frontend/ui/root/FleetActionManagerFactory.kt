package fleet.frontend.ui.root

import fleet.frontend.actions.FleetActionManager
import noria.windowManagement.api.Window

internal val FleetActionManagerFactory: (Window) -> FleetActionManager = ::FleetActionManager
