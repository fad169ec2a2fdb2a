package fleet.frontend.actions

import kotlin.reflect.KClass
import noria.model.ActionBuilder
import noria.model.CommonDataKeys
import noria.model.Presenter
import noria.ui.components.editor.EditorModel

/**
 * The presenter scope of [readEditor]: the action may be denied for this context, or given what it
 * performs.
 */
interface ReadEditorScope : EditorPresenterScope {
  /** The action does not apply here, as if the requirement [requirement] were not met: it is hidden. */
  fun deny(requirement: KClass<*>)

  /** What performing the action does. */
  fun perform(block: EditorPerformScope.() -> Unit)
}

private class ReadEditorScopeImpl(private val scope: EditorPresenterScope) : ReadEditorScope, EditorPresenterScope by scope {
  override fun deny(requirement: KClass<*>) {
    setHidden(true)
  }

  override fun perform(block: EditorPerformScope.() -> Unit) {
    editorCallback(false, block)
  }
}

/** An editor action whose presenter [block] sees the editor model and decides in [ReadEditorScope]. */
fun ActionBuilder.readEditor(block: ReadEditorScope.(EditorModel) -> Unit): Presenter {
  val editorModelKey = required(CommonDataKeys.editorModel)
  return readEditorDynamic {
    ReadEditorScopeImpl(this).block(getValue(editorModelKey))
  }
}
