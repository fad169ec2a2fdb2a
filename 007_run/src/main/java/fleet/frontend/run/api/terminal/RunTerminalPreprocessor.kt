package fleet.frontend.run.api.terminal

import com.jetbrains.rhizomedb.LegacyEntity
import fleet.protocol.run.RunTask
import fleet.util.logging.KLogger

/**
 * A step that rewrites a terminal's run task before it starts; preprocessors run by ascending order.
 */
interface RunTerminalPreprocessor : LegacyEntity {
  var order: Int?

  suspend fun preprocess(runTask: RunTask): RunTask

  /** The preprocessors' logger, for the subtypes' steps. */
  val logger: KLogger get() = Companion.logger

  companion object {
    val logger: KLogger by lazy { fleet.util.logging.logger<RunTerminalPreprocessor>() }
  }
}
