/*
 * Mutable property reference to the checker property of CompletionServicesCheckerHolder. It reads
 * and assigns that property on an untyped receiver by casting the receiver to the holder.
 */
package fleet.frontend.code.completion

import kotlin.jvm.internal.MutablePropertyReference1Impl

internal object CompletionServicesCheckerProperty : MutablePropertyReference1Impl(
  CompletionServicesCheckerHolder::class.java,
  "checker",
  "getChecker()Lfleet/frontend/code/completion/CompletionServicesChecker;",
  0
) {
  override fun get(receiver0: Any?): Any? {
    return (receiver0 as CompletionServicesCheckerHolder).checker
  }

  /**
   * Throws a ClassCastException if the value is not a CompletionServicesChecker.
   */
  override fun set(receiver0: Any?, value: Any?) {
    (receiver0 as CompletionServicesCheckerHolder).checker = value as CompletionServicesChecker
  }
}
