package fleet.frontend.lang.enterHandler

import andel.editor.TransientEditor

// preprocess and determine if current context applicable to this handler
// if not return false inside callback
abstract class EnterHandlerAdapter : EnterHandler {
  /**
   * Remembers the preprocess result so postprocess runs only when preprocess returned true.
   */
  private var isApplicable: Boolean = true

  final override suspend fun TransientEditor.preprocessEnter() {
    isApplicable = doPreprocess()
  }

  final override suspend fun TransientEditor.postProcessEnter() {
    if (isApplicable) {
      doPostprocess()
    }
  }

  abstract suspend fun TransientEditor.doPreprocess(): Boolean
  abstract suspend fun TransientEditor.doPostprocess()
}
