/*
 * Exposes DocumentFileEntity.fileAddress as a mutable property reference, letting code treat the
 * file address as a KProperty1 while get and set cast the untyped receiver and value.
 */
package fleet.frontend.code.daemon.ui

import fleet.api.FileAddress
import fleet.common.document.DocumentFileEntity

import kotlin.jvm.internal.MutablePropertyReference1Impl

// Reference to DocumentFileEntity.fileAddress
internal object DocumentFileAddressProperty : MutablePropertyReference1Impl(DocumentFileEntity::class.java, "fileAddress",
                                                                             "getFileAddress()Lfleet/api/FileAddress;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as DocumentFileEntity).fileAddress

  /**
   * Only a non-null FileAddress gets past the cast.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as DocumentFileEntity).fileAddress = value as FileAddress
  }
}
