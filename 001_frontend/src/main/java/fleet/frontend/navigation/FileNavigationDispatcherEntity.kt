/*
 * A database entity that pairs a file navigation dispatcher with its integer priority.
 */
package fleet.frontend.navigation

import com.jetbrains.rhizomedb.LegacyEntity

interface FileNavigationDispatcherEntity : LegacyEntity {

  var dispatcher : FileNavigationDispatcher

  var priority : Int

}
