/*
 * Pairs a document with its daemon settings only while it is visible, and gives null for a hidden
 * document.
 */
package fleet.frontend.code.daemon

import fleet.common.document.DocumentEntity
import fleet.frontend.editor.visible
import fleet.protocol.code.daemon.DaemonApi

internal object VisibleDaemonSettings : (DocumentEntity) -> Pair<DocumentEntity, DaemonApi.DaemonSettings>? {
  override fun invoke(document: DocumentEntity): Pair<DocumentEntity, DaemonApi.DaemonSettings>? =
    if (document.visible) {
      document to document.daemonSettings()
    } else {
      null
    }

}
