/*
 * Exposes editorSharedLayoutUpdater as a function reference object; calling invoke suspends until
 * that top-level function in EditorLayoutKt returns.
 */
package fleet.frontend.editor

import kotlin.jvm.internal.FunctionReferenceImpl

private object EditorSharedLayoutUpdaterFunction : FunctionReferenceImpl(1, Class.forName("fleet.frontend.editor.EditorLayoutKt"), "editorSharedLayoutUpdater", "editorSharedLayoutUpdater(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1) {
  suspend operator fun invoke() {
    editorSharedLayoutUpdater()
  }
}
