package fleet.frontend.code.daemon

import com.jetbrains.rhizomedb.CascadeDeleteBy
import fleet.common.code.daemon.DaemonService
import fleet.frontend.document.DocumentMarkupEntity
import fleet.protocol.code.daemon.DaemonApi
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

/**
 * The markup the analysis service lays over a document (DaemonEntityInitializer), with the state of
 * its subscription to that service (DocumentSubscriber): how far the results go, whether the
 * analysis finished or failed, and results received but not applied yet.
 */
interface DocumentDaemonEntity : DocumentMarkupEntity {
  /** Results received but not applied yet; set together with [cachedNoveltyToApply]. */
  var cachedBatchesToApply: List<DaemonApi.Highlight>?
  var cachedNoveltyToApply: Long?

  /** The novelty of the last results applied, and the document timestamp they were applied at. */
  var lastNovelty: Long
  var documentTimestampOfLastNovelty: Long

  var finished: Boolean

  /** Why the subscription to the service could not be established, if it could not. */
  var error: String?

  @CascadeDeleteBy
  var daemonService: DaemonService

  companion object {
    val logger: KLogger = KLoggers.logger(DocumentDaemonEntity::class)
  }
}
