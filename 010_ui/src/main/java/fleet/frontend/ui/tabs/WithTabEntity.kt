package fleet.frontend.ui.tabs

import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.layout.TabEntity
import noria.NoriaContext
import noria.ui.withModifier

/** Renders [body] as the content of [tab]: the actions performed in it see the tab ([FleetDataKeys.tabEntity]); none for null. */
internal fun NoriaContext.withTabEntity(tab: TabEntity?, body: NoriaContext.() -> Unit) {
  withModifier(Modifier.focusData { if (tab != null) put(FleetDataKeys.tabEntity, tab) }) { body() }
}
