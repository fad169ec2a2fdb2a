package fleet.frontend

import androidx.compose.ui.focus.FocusRequester
import com.jetbrains.rhizomedb.Entity
import com.jetbrains.rhizomedb.LegacyEntity
import com.jetbrains.rhizomedb.Unique
import kotlin.Unit
import kotlin.jvm.functions.Function3
import kotlin.reflect.KClass
import noria.NoriaContext
import andel.lines.Fold
import andel.lines.GutterWidget
import andel.lines.Inlay
import andel.lines.Interline
import andel.lines.Postline
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusRequester
import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.isInternalMode
import fleet.compose.foundation.focusData
import fleet.compose.foundation.focusTraversalScope
import fleet.compose.foundation.placeholderFocusTarget
import fleet.compose.theme.components.UiText
import fleet.compose.theme.keys.ThemeKeys
import fleet.compose.theme.theme
import fleet.frontend.actions.actionOwners
import fleet.frontend.editor.components.EditorInterlineEntity
import fleet.frontend.editor.components.EditorPopupEntity
import fleet.frontend.editor.components.EntityBasedInterline
import fleet.frontend.layout.ActionOwnerEntity
import fleet.frontend.layout.TabEntity
import fleet.frontend.layout.ViewHeaderState
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.preferences.isFleetTestMode
import fleet.util.openmap.BoundedOpenMap
import noria.impl.enterScope
import noria.impl.exitScope
import noria.ui.components.editor.EditorData
import noria.ui.components.editor.EditorPopup
import noria.ui.core.NoriaLogger
import noria.ui.core.boundary
import noria.ui.withModifier

interface RenderEntity : LegacyEntity {
  @Unique
  var kClass : KClass<*>
  
  var renderer : Function3<NoriaContext, Entity, FocusRequester, Unit>
}

@ContributionPoint
fun <T : Entity> ContributionScope.entityRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T, FocusRequester) -> Unit) {
  // The renderer is found by the entity's class through kClass. It is not found by the plugin that
  // registered it.
  new(RenderEntity::class) {
    this.kClass = entityClass
    this.renderer = { context, entity, focusRequester ->
      context.withPluginScope(this@entityRenderer.pluginScope) {
        renderer(it, uncheckedCast(entity), focusRequester)
      }
    }
  }
  // The entity class's simple name is registered as an action owner name, so two classes with the
  // same simple name share it.
  actionOwners(this) {
    listOf(entityClass.java.simpleName)
  }
}

@ContributionPoint
fun <T : Entity> ContributionScope.entityPreviewRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T, FocusRequester) -> Unit) {
  new(PreviewRenderEntity::class) {
    this.kClass = entityClass
    this.renderer = { context, entity, focusRequester ->
      context.withPluginScope(this@entityPreviewRenderer.pluginScope) {
        renderer(it, uncheckedCast(entity), focusRequester)
      }
    }
  }
}

@ContributionPoint
fun <T : TabEntity> ContributionScope.tabHeaderRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T, ViewHeaderState, Boolean) -> Unit) {
  new(TabHeaderRendererEntity::class) {
    this.kClass = entityClass
    this.renderer = { context, entity, headerState, flag ->
      context.withPluginScope(this@tabHeaderRenderer.pluginScope) {
        renderer(it, uncheckedCast(entity), headerState, flag)
      }
    }
  }
}

@ContributionPoint
fun <T : TabEntity> ContributionScope.tabStatusBarRenderer(entityClass: KClass<out T>, renderer: (NoriaContext, T) -> Unit) {
  new(TabStatusBarRendererEntity::class) {
    this.kClass = entityClass
    this.renderer = { context, entity ->
      context.withPluginScope(this@tabStatusBarRenderer.pluginScope) {
        renderer(it, uncheckedCast(entity))
      }
    }
  }
}


@ContributionPoint
fun <T : EditorPopupEntity> ContributionScope.editorPopupRenderer(postline: KClass<out T>, factory: (PluginScope, T) -> EditorPopup) {
  new(EditorPopupFactoryEntity::class) {
    this.kClass = postline
    this.factory = { popupEntity ->
      factory(this@editorPopupRenderer.pluginScope, uncheckedCast(popupEntity))
    }
  }
  // As in entityRenderer, the simple class name becomes the action owner name.
  actionOwners(this) {
    listOf(postline.java.simpleName)
  }
}

@ContributionPoint
fun <T : Interline> ContributionScope.interlineRenderer(interline: KClass<out T>, renderer: (NoriaContext, T, editorData: BoundedOpenMap<EditorData, Any>) -> Unit) {
  new(InterlineRendererEntity::class) {
    this.kClass = interline
    this.renderer = { context, line, editorData ->
      context.withPluginScope(this@interlineRenderer.pluginScope) {
        renderer(it, uncheckedCast(line), editorData)
      }
    }
  }
}

@ContributionPoint
fun <T : EditorInterlineEntity> ContributionScope.entityInterlineRenderer(interline: KClass<out T>, renderer: (NoriaContext, EntityBasedInterline, editorData: BoundedOpenMap<EditorData, Any>) -> Unit) {
  // Registers the same entity type as interlineRenderer. The renderer receives the
  // EntityBasedInterline wrapper, not the entity.
  new(InterlineRendererEntity::class) {
    this.kClass = interline
    this.renderer = { context, line, editorData ->
      context.withPluginScope(this@entityInterlineRenderer.pluginScope) {
        renderer(it, uncheckedCast(line), editorData)
      }
    }
  }
}

@ContributionPoint
fun <T : Inlay> ContributionScope.inlayRenderer(inlay: KClass<out T>, renderer: (NoriaContext, T) -> Unit) {
  new(InlayRendererEntity::class) {
    this.kClass = inlay
    this.renderer = { context, value ->
      context.withPluginScope(this@inlayRenderer.pluginScope) {
        renderer(it, uncheckedCast(value))
      }
    }
  }
}

@ContributionPoint
fun <T : GutterWidget> ContributionScope.gutterWidgetRenderer(gutterWidget: KClass<out T>, renderer: (NoriaContext, T, Long, editorData: BoundedOpenMap<EditorData, Any>) -> Unit) {
  new(GutterWidgetRendererEntity::class) {
    this.kClass = gutterWidget
    this.renderer = { context, widget, line, editorData ->
      context.withPluginScope(this@gutterWidgetRenderer.pluginScope) {
        renderer(it, uncheckedCast(widget), line, editorData)
      }
    }
  }
}

@ContributionPoint
fun <T : Fold> ContributionScope.foldingRenderer(folding: KClass<out T>, renderer: (NoriaContext, T) -> Unit) {
  new(FoldRendererEntity::class) {
    this.kClass = folding
    this.renderer = { context, fold ->
      context.withPluginScope(this@foldingRenderer.pluginScope) {
        renderer(it, uncheckedCast(fold))
      }
    }
  }
}

@ContributionPoint
fun <T : Postline> ContributionScope.postlineRenderer(postline: KClass<out T>, renderer: (NoriaContext, List<Pair<Long, T>>, editorData: BoundedOpenMap<EditorData, Any>) -> Unit) {
  new(PostlineRendererEntity::class) {
    this.kClass = postline
    this.renderer = { context, lines, editorData ->
      context.withPluginScope(this@postlineRenderer.pluginScope) {
        renderer(it, uncheckedCast(lines), editorData)
      }
    }
  }
}

/**
 * Null when no popup factory is registered for this entity's class. The same holds for the
 * renderer properties below.
 */
val EditorPopupEntity.factory: ((EditorPopupEntity) -> EditorPopup)?
  get() = lookupOne(EditorPopupFactoryEntity::kClass, entityClass)?.factory

val TabEntity.headerRenderer: ((NoriaContext, Entity, ViewHeaderState, Boolean) -> Unit)?
  get() = lookupOne(TabHeaderRendererEntity::kClass, entityClass)?.renderer

val TabEntity.statusBarRenderer: ((NoriaContext, Entity) -> Unit)?
  get() = lookupOne(TabStatusBarRendererEntity::kClass, entityClass)?.renderer


val Interline.renderer: ((NoriaContext, Interline, BoundedOpenMap<EditorData, Any>) -> Unit)?
  get() = if (this is EntityBasedInterline) {
    lookupOne(InterlineRendererEntity::kClass, entity.entityClass)?.renderer
  }
  else {
    lookupOne(InterlineRendererEntity::kClass, this::class)?.renderer
  }

val Inlay.renderer: ((NoriaContext, Inlay) -> Unit)?
  get() = lookupOne(InlayRendererEntity::kClass, this::class)?.renderer

val GutterWidget.renderer: ((NoriaContext, GutterWidget, Long, BoundedOpenMap<EditorData, Any>) -> Unit)?
  get() = lookupOne(GutterWidgetRendererEntity::kClass, this::class)?.renderer

val Fold.renderer: ((NoriaContext, Fold) -> Unit)?
  get() = lookupOne(FoldRendererEntity::kClass, this::class)?.renderer

val Postline.renderer: ((NoriaContext, List<Pair<Long, Postline>>, BoundedOpenMap<EditorData, Any>) -> Unit)?
  get() = lookupOne(PostlineRendererEntity::kClass, this::class)?.renderer

@Composable
fun NoriaContext.renderEntity(entity: Entity) {
  val renderFn = lookupOne(RenderEntity::kClass, entity.entityClass)?.renderer
  // Remembered before the branch so the same requester survives recomposition and the remembered
  // slots match whichever branch runs.
  val forwardingFocusRequester = remember { FocusRequester() }
  // With no renderer, a placeholder focus target keeps this spot focusable through the same
  // requester.
  if (renderFn == null) withModifier(Modifier.placeholderFocusTarget { forwardingFocusRequester }) {
    //do not render anything in the release mode
    if (isInternalMode()) {
      // Internal mode shows a red marker in place of the entity. Other modes log a warning, except
      // test mode, which stays silent.
      UiText(
        """render fn not found for entity $entity""",
        color = theme[ThemeKeys.iconBackgroundRed],
      )
    }
    else if (!isFleetTestMode()) {
      NoriaLogger.logger.warn { "render fn not found for entity $entity" }
    }
  }
  else withModifier(Modifier.focusRequester(forwardingFocusRequester)) {
    renderEntityWithFunction(entity, forwardingFocusRequester, renderFn)
  }
}


@Composable
fun NoriaContext.renderEntityPreview(entity: Entity) {
  val renderFn = lookupOne(PreviewRenderEntity::kClass, entity.entityClass)?.renderer
  // Without a preview renderer, the full renderer is used, with its own focus requester and
  // placeholder handling.
  if (renderFn == null) renderEntity(entity)
  else {
    val focusRequester = remember { FocusRequester() }
    withModifier(Modifier.focusRequester(focusRequester)) {
      renderEntityWithFunction(entity, focusRequester, renderFn)
    }
  }
}

@Composable
private fun NoriaContext.renderEntityWithFunction(
  entity: Entity,
  focusRequester: FocusRequester,
  renderFn: (NoriaContext, Entity, FocusRequester) -> Unit,
) {
  // the rendered subtree is keyed by the entity id
  noriaState?.enterScope(entity.eid)
  boundary {
    withModifier(
      Modifier
        .focusTraversalScope()
        .let {
          // Publishing an ActionOwnerEntity as focus data lets lookups from the focused subtree
          // find it as the owner.
          when (entity) {
            is ActionOwnerEntity -> it.focusData { data -> data[ActionOwnerEntity] = entity }
            else -> it
          }
        },
    ) {
      renderFn(this, entity, focusRequester)
    }
  }
  // Must pair with the enterScope above and run after the boundary, so the next sibling is not
  // keyed under this entity's id.
  noriaState?.exitScope()
}


@Composable
private fun NoriaContext.withPluginScope(pluginScope: fleet.kernel.plugins.PluginScope, renderer: @Composable (NoriaContext) -> Unit) =
  CompositionLocalProvider(localPluginScope provides pluginScope) {
    renderer(this)
  }

/**
 * T is erased, so this cast is never checked here; a mismatched value fails only where the
 * renderer first uses it. The lookups keep it consistent by finding each renderer under the same
 * class it was registered with.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(any: Any?): T = any as T
