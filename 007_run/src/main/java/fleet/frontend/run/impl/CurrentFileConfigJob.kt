/*
 * Resolves the current file's run configuration from the document in the snapshot, ignoring the
 * timestamp and flag; a missing snapshot gives null.
 */
package fleet.frontend.run.impl

import fleet.common.document.DocumentEntity
import fleet.common.run.api.RunConfigEntity

internal class CurrentFileConfigJob(private val triple: Triple<DocumentEntity, Long, Boolean>?) {

  suspend operator fun invoke(): RunConfigEntity? {
    val document = triple?.first ?: return null
    return document.currentFileRunConfig()
  }

}
