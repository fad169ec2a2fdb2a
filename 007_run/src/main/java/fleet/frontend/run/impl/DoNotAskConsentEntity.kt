/*
 * Declares a database entity type holding one mutable boolean flag, doNotAsk.
 */
package fleet.frontend.run.impl

import com.jetbrains.rhizomedb.LegacyEntity

internal interface DoNotAskConsentEntity : LegacyEntity {
  var doNotAsk: Boolean
}
