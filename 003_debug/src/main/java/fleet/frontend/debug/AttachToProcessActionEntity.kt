/*
 * An entity that stores a factory producing an attach-to-process goto item action.
 */
package fleet.frontend.debug

import com.jetbrains.rhizomedb.LegacyEntity

interface AttachToProcessActionEntity : LegacyEntity {
  var factory: () -> AttachToProcessGotoItem.Action
}
