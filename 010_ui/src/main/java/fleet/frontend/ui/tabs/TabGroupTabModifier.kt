package fleet.frontend.ui.tabs

import androidx.compose.ui.Modifier
import fleet.compose.foundation.focusData
import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.renderEntity
import noria.NoriaContext
import noria.ui.withModifier

internal class TabGroupTabModifier(private val activeTab: LayoutEntity) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // Entities that are not tabs still render, but with a null tab entity.
    // The actions performed in the tab see its view's action context (a run tab's run, for Rerun and Stop).
    context.withTabEntity(activeTab as? TabEntity) {
      withModifier(Modifier.focusData(TabGroupFocusDataAction(activeTab))) { renderEntity(activeTab) }
    }
  }
}
