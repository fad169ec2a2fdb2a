/*
 * A hand-written mutable property reference to FSEntry.parent, which reads and writes the parent
 * directory of the receiver.
 */
package fleet.frontend.filetree.fsentry.internal

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object ChildrenOfChildParent : MutablePropertyReference1Impl(FSEntry::class.java, "parent", "getParent()Lfleet/frontend/filetree/fsentry/internal/FSDirectory;", 0) {
  override fun get(receiver: Any?): Any? = (receiver as FSEntry).parent

  /**
   * A receiver that is not an FSEntry, or a value that is not an FSDirectory, fails the cast; null
   * clears the parent.
   */
  override fun set(receiver: Any?, value: Any?) {
    (receiver as FSEntry).parent = value as FSDirectory?
  }
}
