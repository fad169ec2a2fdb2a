/*
 * Pairs an exception class name, marked @Unique, with the ExceptionReporter stored for it.
 */
package fleet.frontend.notifications

import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique

interface ExceptionReporterEntity : LegacyEntity {
  @Unique
  var exceptionClassName: String
  var exceptionReporter: ExceptionReporter
}
