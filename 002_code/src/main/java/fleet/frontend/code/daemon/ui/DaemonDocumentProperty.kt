/*
 * Exposes DocumentDaemonEntity.document as a mutable property reference whose getter and setter
 * cast the untyped receiver directly, so database lookups can name the document attribute.
 */
package fleet.frontend.code.daemon.ui

import fleet.common.document.DocumentEntity
import fleet.frontend.code.daemon.DocumentDaemonEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Reference to DocumentDaemonEntity.document
internal object DaemonDocumentProperty : MutablePropertyReference1Impl(DocumentDaemonEntity::class.java, "document",
                                                                        "getDocument()Lfleet/common/document/DocumentEntity;", 0) {
  /**
   * Any receiver that is not a DocumentDaemonEntity throws ClassCastException here.
   */
  override fun get(receiver: Any?): Any? = (receiver as DocumentDaemonEntity).document

  override fun set(receiver: Any?, value: Any?) {
    (receiver as DocumentDaemonEntity).document = value as DocumentEntity
  }
}
