package fleet.frontend.ui.root

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.ui.Alignment
import com.jetbrains.rhizomedb.exists
import fleet.frontend.layout.closeDialog
import fleet.frontend.layout.dialogs
import fleet.frontend.license.FleetVersionExpiredEntity
import fleet.frontend.ui.layout.closeDialogAction
import noria.model.CommonDataKeys
import noria.model.buildAction
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.ui.layout.dialogEntityView
import noria.ui.core.windowHeaderHeight
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import com.jetbrains.rhizomedb.byEntityType
import fleet.frontend.layout.WindowEntity
import fleet.frontend.ui.FrontendUiPlugin
import fleet.frontend.ui.layout.window.LocalWindowEntity
import fleet.frontend.ui.layout.window.RenderWindowHeader
import fleet.frontend.ui.layout.window.closeWindow
import fleet.frontend.ui.db.LocalDurableCells
import fleet.frontend.ui.db.LocalSharedInitialValues
import fleet.frontend.ui.db.SharedInitialValuesDomain
import fleet.frontend.ui.fus.LocalFusApiNoria
import fleet.frontend.ui.layout.window.window
import fleet.kernel.change
import fleet.kernel.plugins.findPluginScope
import fleet.kernel.saga
import fleet.reporting.fus.api.FusApi
import fleet.util.openmap.MutableBoundedOpenMap
import noria.ui.WithNoriaContext
import noria.ui.events.windowSubscription
import androidx.compose.ui.Modifier
import androidx.compose.ui.focus.focusProperties
import androidx.compose.foundation.focusGroup
import fleet.common.settings.querySettingsKey
import fleet.frontend.FleetFrontendSettingsKeys
import java.util.concurrent.ConcurrentHashMap
import noria.NoriaContext
import noria.ui.compose
import noria.windowManagement.api.EventHandlerResult
import noria.windowManagement.api.Window
import noria.windowManagement.api.WindowManager
import noria.windowManagement.extensions.WindowEvent

/** The window entities the root shows, each under its entity id. */
internal fun windowEntities(): Collection<Pair<Any, WindowEntity>> =
  byEntityType(WindowEntity::class).map { it.eid to it }

/**
 * Gives each window entity that has no native window yet one, made through [windowManager]; the native window's
 * id goes on the entity, which is how its view finds it (see [rootWindow]).
 */
fun openNativeWindows(windowManager: WindowManager = WindowManager.instance) {
  for ((_, windowEntity) in windowEntities()) {
    if (windowEntity.id != null) continue
    val nativeWindow = windowManager.createWindow()
    nativeWindow.title = windowEntity.defaultTitle
    change { windowEntity.id = nativeWindow.windowId }
  }
}

/**
 * What [nativeWindow] draws: the header of the window entity carrying its id above the window's view (nothing while
 * there is none), with the window entity, the window's usage statistics client and the window's durable view state
 * (its durable cells and shared initial values, kept while the window shows) provided. A close request of the native window (its close
 * button) closes the window entity through 010's [closeWindow], in the UI plugin's scope, as the window's skeleton does.
 * The window is drawn through the root ([RootCompositionLocalLambda]: the islands layout's settings, the scroll settings,
 * the UI inspector when the window has it on, the test data registry [windowTestData]). The window's keys go to the
 * program through its key path ([windowKeymap]).
 */
@Composable
fun rootWindow(nativeWindow: Window) {
  val windowEntity = windowEntities().map { it.second }.firstOrNull { it.id == nativeWindow.windowId } ?: return
  windowSubscription { event ->
    // The native window's focus is the window entity's (auto save runs when no window has it), as the skeleton keeps it.
    (event.data as? WindowEvent.FocusChanged)?.let { focus ->
      findPluginScope(FrontendUiPlugin).changeAsync { if (windowEntity.exists()) windowEntity.focused = focus.focused }
    }
    if (event.data != WindowEvent.CloseRequested) return@windowSubscription EventHandlerResult.Unhandled
    findPluginScope(FrontendUiPlugin).saga { closeWindow(windowEntity) }
    EventHandlerResult.Handled
  }
  val sharedInitialValues = remember(nativeWindow) { MutableBoundedOpenMap.empty<SharedInitialValuesDomain, Any?>() }
  val durableCells = remember(nativeWindow) { HashMap<Int, HashMap<String, noria.StateCell<Any?>>>() }
  // What the window performs (its header's menus' items, say), its action manager performs, in the window's context
  // (with the window's manager and the native window, as the window's key path gives them: a context menu's Copy, Cut and
  // Paste of files need the one, the main menu's Full Screen and Maximize Window the other).
  val actionManager = remember(nativeWindow) { FleetActionManagerFactory(nativeWindow) }
  val windowContext = { noria.model.ActionContext().put(noria.model.CommonDataKeys.actionManager, actionManager).put(FleetDataKeys.window, windowEntity)
    .put(noria.model.CommonDataKeys.windowManagerActionDataKey, nativeWindow.windowManager).put(noria.ui.core.windowActionDataKey, nativeWindow) }
  CompositionLocalProvider(LocalWindowEntity provides windowEntity, LocalFusApiNoria provides FusApi(),
                           LocalSharedInitialValues provides sharedInitialValues, LocalDurableCells provides durableCells,
                           noria.LocalActionContext provides windowContext) {
    WithNoriaContext {
      windowKeymap(nativeWindow, actionManager)
      RootCompositionLocalLambda(querySettingsKey(FleetFrontendSettingsKeys.scrollSensitivity),
                                 querySettingsKey(FleetFrontendSettingsKeys.scrollLatching),
                                 windowEntity, RootWindowBody, windowTestData)(this)
    }
  }
}

/**
 * What a window shows, built by the root ([RootCompositionLocalLambda]): its header above its view (the expired-version
 * banner between them), and its other dialogs (the go-to panel, say) over both, the last one on top.
 */
private object RootWindowBody : (NoriaContext, WindowEntity) -> Unit {
  override fun invoke(context: NoriaContext, windowEntity: WindowEntity) = context.compose {
    // nothing once the window entity is gone (its window closing): its parts would read a deleted entity
    if (!windowEntity.exists()) return@compose
    Box(Modifier.fillMaxSize()) {
      Column(Modifier.fillMaxSize()) {
        // A press on a button of the header leaves the focus where it was: a button holding it would take the keys away from
        // the window's view and its actions, and the focus given back after it would show again the panel the button hides.
        Box(Modifier.focusProperties { onEnter = { cancelFocusChange() } }.focusGroup()) {
          WithNoriaContext { RenderWindowHeader(windowEntity)(this) }
        }
        // The expired-version notice is a banner (its view's name): a row under the header that moves the view down, not over it.
        for (banner in windowEntity.dialogs.filterIsInstance<FleetVersionExpiredEntity>()) androidx.compose.runtime.key(banner) {
          Box(Modifier.fillMaxWidth(), contentAlignment = Alignment.TopCenter) { WithNoriaContext { dialogEntityView(banner) } }
        }
        // The window's view takes the room under the header whole (its empty state matches this box's size).
        Box(Modifier.weight(1f).fillMaxWidth(), propagateMinConstraints = true) { window(windowEntity) }
      }
      // Each by its entity: a dialog's drawing keeps to it when one before it closes.
      for (dialog in windowEntity.dialogs.filter { it !is FleetVersionExpiredEntity }) androidx.compose.runtime.key(dialog) {
        // What runs in a dialog closes it by closeDialogAction (an item opened from the go-to panel, say): the dialog it is in.
        val around = noria.LocalActionContext.current
        val close = remember(dialog) { buildAction(closeDialogAction, "Close Dialog") { callback { change { if (dialog.exists()) closeDialog(dialog) } } } }
        // Each on a popup's surface, so that it reads over what lies under it.
        Box(Modifier.align(Alignment.TopCenter).padding(top = windowHeaderHeight).then(fleet.compose.theme.popupModifier())) {
          CompositionLocalProvider(noria.LocalActionContext provides { around().put(CommonDataKeys.contextActions, close) }) {
            WithNoriaContext { dialogEntityView(dialog) }
          }
        }
      }
    }
  }
}

/** The focus tree and layout of each window the root shows, under its native window's id (the root's test data registry). */
val windowTestData: ConcurrentHashMap<Long, WindowTestData> = ConcurrentHashMap()
