package fleet.frontend.run.impl.survey

import fleet.util.logging.KLoggers
import java.util.concurrent.atomic.AtomicInteger

private val logger by lazy { KLoggers.logger(RunFunctionalityUsage::class) }

/**
 * How often this session ran a task; a survey about running may ask once it was used.
 */
internal object RunFunctionalityUsage {
  val count: AtomicInteger = AtomicInteger()
}

/**
 * Records that the user ran a task.
 */
fun registerRunFunctionalityUsage() {
  val count = RunFunctionalityUsage.count.incrementAndGet()
  logger.debug { "run functionality used $count time(s) in this session" }
}
