/*
 * Wraps the suspend top-level function editorLayoutProducer as a function reference object whose
 * invoke simply awaits that function.
 */
package fleet.frontend.editor

import kotlin.jvm.internal.FunctionReferenceImpl

private object EditorLayoutProducerFunction : FunctionReferenceImpl(1, Class.forName("fleet.frontend.editor.EditorLayoutKt"), "editorLayoutProducer", "editorLayoutProducer(Lkotlin/coroutines/Continuation;)Ljava/lang/Object;", 1) {
  suspend operator fun invoke() {
    editorLayoutProducer()
  }
}
