/*
 * Builds the menu's action context inside a tracing span named appMenu.buildActionContext. The
 * database context argument is not used.
 */
package fleet.frontend.ui.menu

import com.jetbrains.rhizomedb.DB
import com.jetbrains.rhizomedb.DbContext
import fleet.tracing.span
import noria.model.ActionContext

internal class SystemMenuActionContextLambda(private val menuData: SystemMenuData): Function1<DbContext<DB>, ActionContext> {
  override fun invoke(
    p1: DbContext<DB>
  ) = span<ActionContext>("appMenu.buildActionContext") {
    SystemMenuActionContext(
      menuData = menuData,
    )()
  }
}
