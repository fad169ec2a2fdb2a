/*
 * Database entity that stores a JoinLinesHandler together with a JoinLinesHandlerPriority value.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.LegacyEntity

import fleet.frontend.lang.joinLines.JoinLinesHandler
import fleet.frontend.lang.joinLines.JoinLinesHandlerPriority

interface JoinLinesHandlerEntity : LegacyEntity {
  var priority: JoinLinesHandlerPriority

  var handler: JoinLinesHandler
}
