package fleet.frontend.editor.typing

/**
 * A handler of the legacy editor handler chains: handlers are sorted by [priority] and each one
 * gets the one before it as [originalHandler], which it may hand the work on to.
 */
abstract class BaseEditorHandler<T : BaseEditorHandler<T>> {
  open val priority: Int get() = 0

  var originalHandler: T? = null
    private set

  /** Chains [handler] behind this one and returns this handler. */
  @Suppress("UNCHECKED_CAST")
  fun withOriginalHandler(handler: BaseEditorHandler<*>): BaseEditorHandler<T> {
    originalHandler = handler as T
    return this
  }
}
