/*
 * Declares a database entity that pairs a unique kind string with its gutter widget provider.
 */
package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

@ExperimentalGutterWidgetApi
interface CustomGutterWidgetProviderEntity : LegacyEntity {
  @Unique
  var kind: String
  var provider: CustomGutterWidgetProvider
}
