package fleet.frontend.ui

/** What a close interceptor decides: let the close go on, or cancel it. */
enum class CloseInterceptorResult {
  CONTINUE,
  CANCEL_CLOSE,
}

/**
 * Asked before the application or a workspace closes (registered by closeApplicationInterceptor /
 * closeWorkspaceInterceptor). [close] closes without asking again, for an interceptor that first
 * cancels and closes later, e.g. after a dialog.
 */
fun interface CloseInterceptor {
  fun handle(close: () -> Unit): CloseInterceptorResult
}
