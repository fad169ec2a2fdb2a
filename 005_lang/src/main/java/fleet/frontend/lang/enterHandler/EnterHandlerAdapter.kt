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
    isApplicable = doPreprocess(this)
  }

  final override suspend fun TransientEditor.postProcessEnter() {
    if (isApplicable) {
      doPostprocess(this)
    }
  }

  abstract suspend fun doPreprocess(editor: TransientEditor): Boolean
  abstract suspend fun doPostprocess(editor: TransientEditor)
}
