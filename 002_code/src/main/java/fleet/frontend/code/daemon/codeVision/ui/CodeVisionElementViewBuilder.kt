/*
 * Builds a view from code vision element data and reports per document whether building is
 * enabled.
 */
package fleet.frontend.code.daemon.codeVision.ui

import fleet.common.document.DocumentEntity
import fleet.protocol.code.daemon.DaemonApi

interface CodeVisionElementViewBuilder<out T: DaemonApi.CodeVisionElementData> {
    fun build(element: @UnsafeVariance T): CodeVisionElementView
    fun enabled(documentEntity: DocumentEntity): Boolean
}
