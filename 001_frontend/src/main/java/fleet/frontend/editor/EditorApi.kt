/*
 * Registers editor extensions as entities and reads them back, grouped by entity type. Each
 * contribution-point function creates one entity that holds the value it is given. The matching
 * reader queries every entity of that type and does one of four things: lists them, picks one,
 * runs them one after another, or folds them into a single result. The entity store is the only
 * link between the two sides, so a reader sees only contributions that have already been created.
 * Wherever order matters, it follows the order that byEntityType returns.
 */
package fleet.frontend.editor

import andel.intervals.Interval

import androidx.compose.runtime.Composable

import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.lookupOne

import fleet.api.workspace.document.MediaType
import fleet.common.document.EditorEntity
import fleet.compose.foundation.input.InputEvent
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.util.EnumSet

import kotlin.Pair
import kotlin.reflect.KClass

import noria.NoriaContext
import noria.ReadScope
import noria.model.Propagate
import noria.model.Trigger
import noria.model.components.editor.EditorPasteProcessor
import noria.model.components.editor.HoverableKind
import noria.model.components.editor.MarkupData
import noria.ui.components.editor.CaretStyle
import noria.ui.components.editor.EditorHoverData
import noria.ui.components.editor.IEditorViewport
import noria.ui.components.editor.InputMethodHandler
import noria.ui.components.editor.MonospacedFontMetrics
import noria.ui.events.HandlerScope

import org.ec4j.core.model.EditorConfig

@ContributionPoint
fun ContributionScope.statusBarExtension(trigger: Trigger?, presentation: (ReadScope, EditorEntity?) -> String?) {
  new(StatusBarExtensionEntity::class) {
    actionId = trigger
    this.presentation = presentation
  }
}

@ContributionPoint
fun ContributionScope.syntaxEditorDataProvider(provider: SyntaxEditorDataProvider) {
  new(SyntaxEditorDataProviderEntity::class) {
    this.provider = provider
  }
}

@ContributionPoint
fun ContributionScope.autoImportWidget(widget: AutoImportWidget) {
  new(AutoImportWidgetEntity::class) {
    this.widget = widget
  }
}

@ContributionPoint
fun ContributionScope.editorPasteProcessor(processor: EditorPasteProcessor) {
  new(EditorPasteProcessorEntity::class) {
    this.processor = processor
  }
}

@ContributionPoint
fun ContributionScope.editorLayoutVisibleFollower(follower: suspend (EditorLayoutEntity) -> Unit) {
  new(EditorLayoutVisibleFollowerEntity::class) {
    this.follower = follower
  }
}

@ContributionPoint
fun <T : EditorComponentEntity<*>> ContributionScope.editorComponent(componentClass: KClass<T>, initializer: (T) -> Unit) {
  new(EditorComponentInitializerEntity::class) {
    // The casts erase T, so components of different classes can share one stored type.
    // editorComponents hands each initializer back paired with its class, and each initializer
    // expects an instance of the class it is paired with.
    kClass = uncheckedCast(componentClass)
    this.initializer = uncheckedCast(initializer)
  }
}

@ContributionPoint
fun ContributionScope.editorConfigDefaults(mediaType: MediaType, editorConfig: () -> EditorConfig) {
  new(EditorConfigDefaultsEntity::class) {
    this.mediaType = mediaType
    // The factory is called once, at registration, so the entity stores the built config rather
    // than the lambda.
    this.editorConfig = editorConfig()
  }
}

@ContributionPoint
fun ContributionScope.hoverHandler(handler: suspend (EditorEntity, EditorHoverData?, (List<Interval<Long, MarkupData>>) -> Unit) -> Unit) {
  new(HoverHandlerEntity::class) {
    this.handler = handler
  }
}

@ContributionPoint
fun ContributionScope.hyperlinkSelector(selector: () -> HoverableKind?) {
  new(HyperlinkSelectorEntity::class) {
    this.selector = selector
  }
}

@ContributionPoint
fun ContributionScope.inputInterceptor(interceptor: (HandlerScope, InputEvent, EditorEntity, IEditorViewport, MonospacedFontMetrics) -> Propagate) {
  new(InputInterceptorEntity::class) {
    this.interceptor = interceptor
  }
}

@ContributionPoint
fun ContributionScope.inputMethodHandlerTransformer(transformer: (ReadScope, InputMethodHandler?, EditorEntity) -> InputMethodHandler?) {
  new(InputMethodHandlerTransformerEntity::class) {
    this.transformer = transformer
  }
}

@ContributionPoint
fun ContributionScope.caretStyleTransformer(transformer: (ReadScope, CaretStyle, EditorEntity) -> CaretStyle) {
  new(CaretStyleTransformerEntity::class) {
    this.transformer = transformer
  }
}

/**
 * The editor may be null. An extension whose presentation returns null for this editor is left out
 * of the list.
 */
fun ReadScope.statusBarExtensions(editor: EditorEntity?): List<StatusBarExtension> = byEntityType(StatusBarExtensionEntity::class).mapNotNull { ext ->
  ext.presentation(this, editor)?.let { presentation -> StatusBarExtension(ext.actionId, presentation) }
}

fun autoImportWidgets(): List<AutoImportWidget> = byEntityType(AutoImportWidgetEntity::class).map {
  it.widget
}

fun editorLayoutVisibleFollowers(): List<suspend (EditorLayoutEntity) -> Unit> =
  byEntityType(EditorLayoutVisibleFollowerEntity::class).map { it.follower }

fun editorPasteProcessors() = byEntityType(EditorPasteProcessorEntity::class).map { it.processor }

fun editorComponents(): List<Pair<KClass<EditorComponentEntity<*>>, (EditorComponentEntity<*>) -> Unit>> =
  byEntityType(EditorComponentInitializerEntity::class).map { it.kClass to it.initializer }

@Composable
fun NoriaContext.syntaxEditorData(editor: EditorEntity): SyntaxEditorData {
  // Only the first provider found is consulted. If no provider is registered,
  // SyntaxEditorData.empty is returned.
  return byEntityType(SyntaxEditorDataProviderEntity::class).firstOrNull()?.provider?.forEditor(this, editor) ?: SyntaxEditorData.empty
}

fun editorConfigDefaultsByMediaType(mediaType: MediaType?): EditorConfig? {
  // A null media type returns null without querying the store.
  if (mediaType == null) return null
  return lookupOne(EditorConfigDefaultsEntity::mediaType, mediaType)?.editorConfig
}

fun editorConfigDefaults(): Map<MediaType, EditorConfig> =
  byEntityType(EditorConfigDefaultsEntity::class).associate { it.mediaType to it.editorConfig }

suspend fun handleHover(editor: EditorEntity, hoverData: EditorHoverData?, hoveredHyperlinkUpdater: (List<Interval<Long, MarkupData>>) -> Unit) {
  // Handlers run one after another and all share the same updater, so any handler can push
  // hyperlink intervals through it.
  byEntityType(HoverHandlerEntity::class).forEach { it.handler(editor, hoverData, hoveredHyperlinkUpdater) }
}

fun selectHyperlink(): EnumSet<HoverableKind> =
  EnumSet.copyOf(byEntityType(HyperlinkSelectorEntity::class).mapNotNull { it.selector() })

fun HandlerScope.interceptInput(inputEvent: InputEvent, editor: EditorEntity, viewport: IEditorViewport, monospacedFontMetrics: MonospacedFontMetrics): Propagate {
  // The first interceptor that returns STOP ends the loop, and later interceptors never see the
  // event. CONTINUE comes back only when every interceptor continues, which includes the case
  // where none is registered.
  byEntityType(InputInterceptorEntity::class).map { it.interceptor }.forEach {
    val action = it(this, inputEvent, editor, viewport, monospacedFontMetrics)
    if (action == Propagate.STOP) return Propagate.STOP
  }
  return Propagate.CONTINUE
}

fun ReadScope.transformInputMethodHandler(inputMethodHandler: InputMethodHandler?, editorEntity: EditorEntity): InputMethodHandler? {
  // Each transformer receives the result of the previous one. With transformers A then B, the
  // result is B(A(h)). With none registered, the input handler is returned unchanged. A
  // transformer may receive null and may also return null.
  return byEntityType(InputMethodHandlerTransformerEntity::class).map { it.transformer }.fold(inputMethodHandler) { acc, handler -> handler(this, acc, editorEntity) }
}

fun ReadScope.transformCaretStyle(caretStyle: CaretStyle, editor: EditorEntity): CaretStyle =
  byEntityType(CaretStyleTransformerEntity::class).fold(caretStyle) { acc, handler -> handler.transformer(this, acc, editor) }

/**
 * T is erased, so this cast checks nothing. A mismatched value passes through here and fails only
 * later, where it is used as T.
 */
private fun <T> uncheckedCast(any: Any?): T {
  return any as T
}
