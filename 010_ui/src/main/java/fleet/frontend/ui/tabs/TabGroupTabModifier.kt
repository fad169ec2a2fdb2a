package fleet.frontend.ui.tabs

import fleet.frontend.layout.LayoutEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.renderEntity
import noria.NoriaContext

internal class TabGroupTabModifier(private val activeTab: LayoutEntity) : (NoriaContext) -> Unit {
  override fun invoke(context: NoriaContext) {
    // Entities that are not tabs still render, but with a null tab entity.
    context.withTabEntity(activeTab as? TabEntity) { renderEntity(activeTab) }
  }
}
