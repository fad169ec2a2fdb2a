package fleet.frontend.ui.gotoPanel

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

/** A goto provider factory registered under an id (gotoProviderFactory); found by its id. */
interface GotoProviderFactoryEntity : LegacyEntity {
  @Unique
  var factoryId: GotoProviderFactory.ID
  var factory: GotoProviderFactory<*>
}
