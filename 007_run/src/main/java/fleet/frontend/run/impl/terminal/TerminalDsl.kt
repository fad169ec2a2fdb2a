/*
 * Registers terminal contributions as database entities and looks them up again: a menu action
 * factory, a tool per run output kind, and per overlay class a renderer and a drag-and-drop
 * handler. The typed renderer and handler lambdas are stored under a signature taking the base
 * overlay type. Lookups match an overlay's own entityClass against the class it was registered
 * with. Lookups return null when nothing is registered.
 */
package fleet.frontend.run.impl.terminal

import noria.ui.composeContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State

import com.jetbrains.rhizomedb.entityClass
import com.jetbrains.rhizomedb.lookupOne

import fleet.common.run.api.RunOutputKind
import fleet.frontend.run.impl.terminal.view.TerminalTextOverlayEntity
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import fleet.util.openmap.BoundedOpenMap

import kotlin.reflect.KClass

import noria.NoriaContext
import noria.model.Action
import noria.ui.components.DnDRoot
import noria.ui.components.editor.EditorData
import noria.ui.events.HandlerScope

@ContributionPoint
public fun ContributionScope.terminalMenuAction(factory: (TerminalContext) -> Action) {
    // The factory is stored unevaluated, so a new Action can be built for each TerminalContext it
    // is later called with.
    new(TerminalMenuActionEntity::class) {
        this.factory = factory
    }
}

@ContributionPoint
public fun ContributionScope.terminalTool(outputKind: RunOutputKind, toolFactory: () -> TerminalTool) {
    new(TerminalToolEntity::class) {
        this.outputKind = outputKind
        // The factory runs once, here at registration, and the resulting tool instance is what
        // gets stored and shared.
        tool = toolFactory()
    }
}

@ContributionPoint
public fun <T : TerminalTextOverlayEntity> ContributionScope.terminalOverlayRenderer(
    overlay: KClass<out T>,
    renderer: @Composable NoriaContext.(
        T,
        State<BoundedOpenMap<EditorData, Any>>,
        terminalId: String,
    ) -> Unit,
) {
    // Stored as a plain function that draws the composable renderer in the context it is given.
    val plain: (NoriaContext, T, State<BoundedOpenMap<EditorData, Any>>, String) -> Unit = { context, overlayEntity, meta, id ->
        context.composeContent { renderer(overlayEntity, meta, id) }
    }
    new(TerminalTextOverlayRendererEntity::class) {
        kClass = overlay
        // Erases T so renderers for different overlay types fit one stored attribute type taking
        // the base overlay.
        this.renderer = uncheckedCast(plain)
    }
}

@ContributionPoint
public fun <T : TerminalTextOverlayEntity> ContributionScope.terminalOverlayDndHandler(
    overlay: KClass<out T>,
    renderer: (HandlerScope, T, BoundedOpenMap<DnDRoot, Any>) -> Unit,
) {
    new(TerminalInterlineDndHandlerEntity::class) {
        kClass = overlay
        this.renderer = uncheckedCast(renderer)
    }
}

public val RunOutputKind.terminalTool: TerminalTool?
    get() = lookupOne(TerminalToolEntity::outputKind, this)?.tool

internal val TerminalTextOverlayEntity.renderer: ((NoriaContext, TerminalTextOverlayEntity, State<BoundedOpenMap<EditorData, Any>>, terminalId: String) -> Unit)?
    get() = lookupOne(TerminalTextOverlayRendererEntity::kClass, entityClass)?.renderer

internal val TerminalTextOverlayEntity.dndHandler: ((HandlerScope, TerminalTextOverlayEntity, BoundedOpenMap<DnDRoot, Any>) -> Unit)?
    get() = lookupOne(TerminalInterlineDndHandlerEntity::kClass, entityClass)?.renderer

/**
 * T is erased at runtime, so no check happens here; a mismatched function type only fails when the
 * stored function is invoked.
 */
@Suppress("UNCHECKED_CAST")
private fun <T> uncheckedCast(any: Any?): T = any as T
