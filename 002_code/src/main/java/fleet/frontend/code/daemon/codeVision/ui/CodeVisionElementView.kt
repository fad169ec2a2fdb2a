package fleet.frontend.code.daemon.codeVision.ui

import fleet.common.document.DocumentEntity
import fleet.protocol.code.daemon.DaemonApi
import kotlinx.serialization.modules.PolymorphicModuleBuilder
import noria.model.ActionContext

/** A code vision element as the editor shows it: its text, and what a click on it at [offset] does. */
interface CodeVisionElementView {
  val textPresentation: String

  fun onClick(actionContext: ActionContext, offset: Long)
}

/** The base of the code vision element views. */
abstract class CodeVisionElementViewBase : CodeVisionElementView

/**
 * A kind of code vision element of the daemon protocol ([T]) with its view: how an element is
 * shown, how its data is read from the protocol, and for which documents it is shown.
 */
interface CodeVisionPlugin<T : DaemonApi.CodeVisionElementData> {
  fun buildCodeVisionElement(protocolDataElement: T): CodeVisionElementView

  fun registerProtocolDataElements(): PolymorphicModuleBuilder<in DaemonApi.CodeVisionElementData>.() -> Unit

  fun enabled(documentEntity: DocumentEntity): Boolean
}
