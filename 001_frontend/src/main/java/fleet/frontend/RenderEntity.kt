package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import kotlin.Unit
import kotlin.reflect.KClass
import noria.NoriaContext
import andel.lines.Fold
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.ProvidableCompositionLocal
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.isInternalMode
import fleet.compose.foundation.focusTraversalScope
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.editor.components.EditorInterlineEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.preferences.isFleetTestMode
import fleet.util.openmap.BoundedOpenMap
import noria.remember
import noria.scope
import noria.ui.NoriaContent
import noria.ui.compose
import noria.ui.composeContent
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorPopup
import noria.ui.core.NoriaLogger
import noria.ui.withModifier

interface RenderEntity : LegacyEntity {
  @Unique
  var kClass : KClass<*>
  
  var renderer : Function3<NoriaContext, Entity, FocusRequester, Unit>
}

// Contributions: each stores the plugin's renderer wrapped in its lambda class, which runs it inside
// the contributing plugin's scope (withPluginScope below). The lookups further down find a renderer
// by the class it was registered for. A renderer written as a @Composable receiver lambda is drawn
// through composeContent, in the context the plain renderer gets.

@ContributionPoint
fun <E : Entity> ContributionScope.entityRenderer(entityClass: KClass<out E>, renderer: (NoriaContext, E, FocusRequester) -> Unit) {
  new(RenderEntity::class) {
    this.kClass = entityClass
    this.renderer = EntityRendererLambda(this@entityRenderer, renderer)
  }
}

@ContributionPoint
@JvmName("entityRendererComposable")
fun <E : Entity> ContributionScope.entityRenderer(entityClass: KClass<out E>, renderer: @Composable NoriaContext.(E, FocusRequester) -> Unit) =
  entityRenderer(entityClass) { context: NoriaContext, entity: E, focusRequester: FocusRequester ->
    context.composeContent { renderer(entity, focusRequester) }
  }

@ContributionPoint
inline fun <reified E : Entity> ContributionScope.entityRenderer(noinline renderer: @Composable NoriaContext.(E, FocusRequester) -> Unit) =
  entityRenderer(E::class, renderer)

@ContributionPoint
fun <E : Entity> ContributionScope.entityPreviewRenderer(entityClass: KClass<out E>, renderer: (NoriaContext, E, FocusRequester) -> Unit) {
  new(PreviewRenderEntity::class) {
    this.kClass = entityClass
    this.renderer = EntityPreviewLambda(this@entityPreviewRenderer, renderer)
  }
}

@ContributionPoint
inline fun <reified E : Entity> ContributionScope.entityPreviewRenderer(noinline renderer: @Composable NoriaContext.(E, FocusRequester) -> Unit) =
  entityPreviewRenderer(E::class) { context: NoriaContext, entity: E, focusRequester: FocusRequester ->
    context.composeContent { renderer(entity, focusRequester) }
  }

@ContributionPoint
fun <T : TabEntity> ContributionScope.tabHeaderRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T, ViewHeaderState, Boolean) -> Unit) {
  new(TabHeaderRendererEntity::class) {
    this.kClass = entityClass
    this.renderer = TabHeaderRendererBlock(this@tabHeaderRenderer, renderer.uncheckedCast())
  }
}

@ContributionPoint
inline fun <reified T : TabEntity> ContributionScope.tabHeaderRenderer(noinline renderer: @Composable NoriaContext.(T, ViewHeaderState, Boolean) -> Unit) =
  tabHeaderRenderer(T::class) { context: NoriaContext, tab: T, state: ViewHeaderState, isPreview: Boolean ->
    context.composeContent { renderer(tab, state, isPreview) }
  }

@ContributionPoint
fun <T : TabEntity> ContributionScope.tabStatusBarRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T) -> Unit) {
  val scope = contributorScope
  new(TabStatusBarRendererEntity::class) {
    this.kClass = entityClass
    this.renderer = { context, tab -> context.withPluginScope(scope, TabStatusBarRendererBlock(renderer.uncheckedCast(), tab)) }
  }
}

@ContributionPoint
inline fun <reified T : TabEntity> ContributionScope.tabStatusBarRenderer(noinline renderer: @Composable NoriaContext.(T) -> Unit) =
  tabStatusBarRenderer(T::class) { context: NoriaContext, tab: T -> context.composeContent { renderer(tab) } }

/** The factory runs with the contributing plugin's scope as receiver; a null popup means none is shown. */
@ContributionPoint
fun <E : EditorPopupEntity> ContributionScope.editorPopupRenderer(popupClass: KClass<out E>, factory: PluginScope.(E) -> EditorPopup?) {
  new(EditorPopupFactoryEntity::class) {
    this.kClass = popupClass
    this.factory = EditorPopupEntityLambda<E>(factory.uncheckedCast(), this@editorPopupRenderer).uncheckedCast()
  }
}

@ContributionPoint
inline fun <reified E : EditorPopupEntity> ContributionScope.editorPopupRenderer(noinline factory: PluginScope.(E) -> EditorPopup?) =
  editorPopupRenderer(E::class, factory)

@ContributionPoint
fun <T : Interline> ContributionScope.interlineRenderer(interline: KClass<out T>, renderer: @Composable NoriaContext.(T, BoundedOpenMap<EditorData, Any>) -> Unit) {
  val scope = contributorScope
  val plain: (NoriaContext, T, BoundedOpenMap<EditorData, Any>) -> Unit = { context, line, editorData ->
    context.composeContent { renderer(line, editorData) }
  }
  new(InterlineRendererEntity::class) {
    this.kClass = interline
    this.renderer = { context, line, editorData ->
      context.withPluginScope(scope, InterlineRendererPluginScopeLambda(plain.uncheckedCast(), line, editorData))
    }
  }
}

/** Registered under the interline entity's class; the renderer gets the EntityBasedInterline that wraps it. */
@ContributionPoint
fun <T : EditorInterlineEntity> ContributionScope.entityInterlineRenderer(interline: KClass<out T>, renderer: (NoriaContext, EntityBasedInterline, BoundedOpenMap<EditorData, Any>) -> Unit) {
  new(InterlineRendererEntity::class) {
    this.kClass = interline
    this.renderer = EntityInterlineLambda(this@entityInterlineRenderer, renderer.uncheckedCast()).uncheckedCast()
  }
}

@ContributionPoint
fun <T : Inlay> ContributionScope.inlayRenderer(inlay: KClass<out T>, renderer: @Composable NoriaContext.(T) -> Unit) {
  val scope = contributorScope
  val plain: NoriaContext.(T) -> Unit = { value -> composeContent { renderer(value) } }
  new(InlayRendererEntity::class) {
    this.kClass = inlay
    this.renderer = { context, value -> context.withPluginScope(scope, InlayRenderLambda(plain, value)) }
  }
}

@ContributionPoint
fun <T : GutterWidget> ContributionScope.gutterWidgetRenderer(gutterWidget: KClass<out T>, renderer: (NoriaContext, T, Long, BoundedOpenMap<EditorData, Any>) -> Unit) {
  new(GutterWidgetRendererEntity::class) {
    this.kClass = gutterWidget
    this.renderer = GutterWidgetRendererLambda<T>(this@gutterWidgetRenderer, renderer.uncheckedCast())
  }
}

@ContributionPoint
fun <T : Fold> ContributionScope.foldingRenderer(folding: KClass<out T>, renderer: @Composable NoriaContext.(T) -> Unit) {
  val plain: NoriaContext.(T) -> Unit = { fold -> composeContent { renderer(fold) } }
  new(FoldRendererEntity::class) {
    this.kClass = folding
    this.renderer = FoldingRendererLambda(this@foldingRenderer, plain)
  }
}

/** The renderer gets the postlines of one line, each with its offset. */
@ContributionPoint
fun <T : andel.lines.Postline> ContributionScope.postlineRenderer(postline: KClass<out T>, renderer: @Composable NoriaContext.(List<Pair<Long, T>>, BoundedOpenMap<EditorData, Any>) -> Unit) {
  val scope = contributorScope
  val plain: (NoriaContext, List<Pair<Long, T>>, BoundedOpenMap<EditorData, Any>) -> Unit = { context, postlines, editorData ->
    context.composeContent { renderer(postlines, editorData) }
  }
  new(PostlineRendererEntity::class) {
    this.kClass = postline
    this.renderer = { context, postlines, editorData ->
      context.withPluginScope(scope, PostlineRendererPluginScopeLambda(plain.uncheckedCast(), postlines.uncheckedCast(), editorData))
    }
  }
}

// Lookups: null when nothing is registered for the class.

val EditorPopupEntity.factory: ((EditorPopupEntity) -> EditorPopup)?
  get() = lookupOne(EditorPopupFactoryEntity::kClass, entityClass)?.factory

/** An EntityBasedInterline is rendered by what is registered for its entity's class. */
val Interline.renderer: ((NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit)?
  get() = lookupOne(InterlineRendererEntity::kClass, if (this is EntityBasedInterline) entity.entityClass else this::class)?.renderer

@JvmName("inlayRendererOf")
fun getRenderer(inlay: Inlay): ((NoriaContext, Inlay) -> Unit)? =
  lookupOne(InlayRendererEntity::kClass, inlay::class)?.renderer

@JvmName("gutterWidgetRendererOf")
fun getRenderer(gutterWidget: GutterWidget): ((NoriaContext, GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit)? =
  lookupOne(GutterWidgetRendererEntity::kClass, gutterWidget::class)?.renderer

@JvmName("foldRendererOf")
fun getRenderer(fold: Fold): ((NoriaContext, Fold) -> Unit)? =
  lookupOne(FoldRendererEntity::kClass, fold::class)?.renderer

fun Fold.getRenderer(): ((NoriaContext, Fold) -> Unit)? = getRenderer(this)

// Rendering an entity

/**
 * Renders [entity] with the renderer registered for its class, keyed by its id. With none, internal
 * mode shows a red note in its place and other modes (but tests) log a warning.
 */
fun NoriaContext.renderEntity(entity: Entity) {
  val renderFn = lookupOne(RenderEntity::kClass, entity.entityClass)?.renderer
  scope(entity.eid) {
    if (renderFn == null) {
      if (isInternalMode()) {
        UiText("render fn not found for entity $entity", color = theme[ThemeKeys.iconBackgroundRed])
      }
      else if (!isFleetTestMode()) {
        NoriaLogger.logger.warn { "render fn not found for entity $entity" }
      }
    }
    else {
      val focusRequester = remember { FocusRequester() }
      withModifier(Modifier.focusRequester(focusRequester).focusTraversalScope(),
                   RenderEntityWithFunctionBlock(renderFn.uncheckedCast(), entity, focusRequester))
    }
  }
}

// The plugin scope of the renderer being drawn

/** The form `getLocalPluginScope()` of [localPluginScope] (LocalPluginScopeName.kt) that some callers write. */
@JvmName("localPluginScopeOf")
fun getLocalPluginScope(): ProvidableCompositionLocal<PluginScope> = LocalPluginScope

/**
 * Renders [renderer] in a context of its own, drawn where [localPluginScope] (and so
 * [LocalPluginScope]) is [pluginScope].
 */
internal fun NoriaContext.withPluginScope(pluginScope: PluginScope, renderer: NoriaContext.() -> Unit) =
  compose {
    CompositionLocalProvider(LocalPluginScope provides pluginScope) {
      NoriaContent(build = renderer)
    }
  }

/**
 * T is erased, so this cast is never checked here; a mismatched value fails only where it is first
 * used. The lookups keep it consistent by finding each renderer under the class it was registered with.
 */
@Suppress("UNCHECKED_CAST")
internal fun <T> uncheckedCast(any: Any?): T = any as T

@Suppress("UNCHECKED_CAST")
@JvmName("uncheckedCastReceiver")
internal fun <T> Any?.uncheckedCast(): T = this as T
