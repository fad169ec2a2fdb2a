/*
 * Exposes DebugBreakpointAnchorEntity's document as a mutable property reference, so code can read
 * or reassign the anchor's DocumentEntity through the reference rather than by a direct call.
 */
package fleet.frontend.debug

import fleet.common.debug.DebugBreakpointAnchorEntity
import fleet.common.document.DocumentEntity
import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object BreakpointAnchorDocumentRef : MutablePropertyReference1Impl(DebugBreakpointAnchorEntity::class.java, "document", "getDocument()Lfleet/common/document/DocumentEntity;", 0) {
  override fun get(receiver: Any?): Any? {
    return (receiver as DebugBreakpointAnchorEntity).document
  }

  /**
   * A receiver that is not a DebugBreakpointAnchorEntity, or a value that is not a DocumentEntity,
   * fails with ClassCastException.
   */
  override fun set(receiver: Any?, `value`: Any?) {
    (receiver as DebugBreakpointAnchorEntity).document = `value` as DocumentEntity
  }
}
