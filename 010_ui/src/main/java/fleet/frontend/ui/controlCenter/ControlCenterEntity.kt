package fleet.frontend.ui.controlCenter

import com.jetbrains.rhizomedb.LegacyEntity

/**
 * Represents control center status extension.
 */
interface ControlCenterEntity : LegacyEntity {
  /**
   * Required and single-valued: the registrar declares it non-nullable and not multiple.
   */
  var provider: ControlCenterStatusProvider
}
