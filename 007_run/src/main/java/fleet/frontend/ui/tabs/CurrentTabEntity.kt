package fleet.frontend.ui.tabs

import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.TabEntity
import noria.NoriaContext

/** The tab this context renders in, as its action context names it. */
val NoriaContext.currentTabEntity: TabEntity?
  get() = actionContext[FleetDataKeys.tabEntity]
