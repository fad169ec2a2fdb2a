/*
 * Shows documentation for an editor offset by combining text from DocumentationService instances
 * with daemon markup messages found there, then creating a popup or tooltip entity inside a change
 * transaction. The explicit action path, performShowDocumentation, reports a missing service or an
 * empty result as an editor notification, while the hover path returns false so its caller can
 * decide what to do. fetchDocumentation runs inside retry, asks local services first and passes
 * shared ones through a wrapper supplied by the caller. The file also registers the action and
 * popup renderer, and sends documentation links either to a browser or to a symbol definition.
 */
package fleet.frontend.code.documentation

import andel.intervals.Interval
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.takeIfExists
import fleet.api.Location
import fleet.common.code.documentation.DocumentationService
import fleet.common.code.symbols.FindSymbolService
import fleet.common.document.EditorEntity
import fleet.common.document.SourcePosition
import fleet.common.document.createAnchor
import fleet.common.services.services
import fleet.common.services.singleService
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.compose.foundation.layout.DialogFocusPolicy
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.code.daemon.DaemonMarkupData
import fleet.frontend.code.daemon.ui.documentationView
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.editorPopupRenderer
import fleet.frontend.editor.components.closeAllPopups
import fleet.frontend.editor.components.toEditorPopup
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.multiCaret
import fleet.frontend.layout.CloseOn
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.TabGroupEntity
import fleet.frontend.layout.WindowEntity
import fleet.frontend.layout.showDialog
import fleet.frontend.navigation.navigate
import fleet.frontend.smartMode.runOrShowDialogIfIndexing
import fleet.frontend.smartMode.showSmartModeActionUnavailableDialog
import fleet.kernel.change
import fleet.kernel.isShared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities
import fleet.rpc.client.RpcClientException
import fleet.rpc.core.retry
import fleet.util.enumSetOf
import fleet.util.logging.KLoggers
import fleet.util.singleOrNullOrThrow
import kotlinx.coroutines.launch
import kotlin.coroutines.coroutineContext
import kotlin.sequences.emptySequence
import noria.model.ActionId
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.model.components.editor.MarkupData
import noria.ui.components.PopupFocusPolicy
import noria.ui.components.editor.EditorHoverData
import noria.windowManagement.extensions.openUrl
import noria.windowManagement.extensions.windowManager

private val logger by lazy { KLoggers.logger { } }
/**
 * Used both as the action title and inside the smart-mode dialog message.
 */
internal val showDocumentationName = "Show Documentation"

internal suspend fun performShowDocumentation(editor: EditorEntity) {
  // The offset is read once from the primary caret, so both the documentation query and the markup
  // query use the same position.
  val offset = editor.multiCaret.primaryCaret.position.offset
  withEntities(editor) {
    val documentationServices = services(DocumentationService::class, editor)
    if (documentationServices.isEmpty()) {
      change {
        // Without any service, the user is offered smart mode when it can be enabled; otherwise
        // only a notification at the caret is shown.
        if (smartModeState().canSmartModeBeTurnedOn())
          showSmartModeActionUnavailableDialog("$showDocumentationName is not available", true)
        else showEditorNotification(editor, offset, null, "Documentation service is not available")
      }
      return@withEntities
    }

    // The service entities are added to the editor already held by the outer withEntities.
    val documentation = withEntities(*documentationServices.toTypedArray()) {
      documentationServices.fetchDocumentation(editor, offset) { fetchRemoteDocumentation ->
        runOrShowDialogIfIndexing("Documentation", fetchRemoteDocumentation)
      }
    }

    // Point query [offset, offset] over every markup entity of this document; an entity whose
    // intervals are null contributes nothing.
    val intervals = lookup(DocumentMarkupEntity::document, editor.document).run {
      asSequence()
        .flatMap { it.intervals?.query(offset, offset) ?: emptySequence() }
        .toList()
    }
    val messages = fetchMarkupTooltip(intervals)

    // Blank documentation counts as absent, so the notification appears only when neither
    // documentation nor a daemon message exists.
    if (documentation.isNullOrBlank() && messages.isEmpty()) {
      change {
        showEditorNotification(editor, offset, null, "No documentation")
      }
      return@withEntities
    }
    change {
      showDocumentationPopup(editor, offset, documentation, messages)
    }
  }
}

/**
 * Hover entry point, returning true only when a tooltip was requested. With no hovered intervals
 * it returns false before any documentation service is asked.
 */
suspend fun tryShowDocumentationTooltip(editorEntity: EditorEntity, hoverData: EditorHoverData): Boolean {
  if (hoverData.intervals.isEmpty()) {
    return false
  }

  val messages = fetchMarkupTooltip(hoverData.intervals)
  val documentationServices = services(DocumentationService::class, editorEntity)
  val documentation = documentationServices.fetchDocumentation(editorEntity, hoverData.offset) { fetchRemoteDocumentation ->
    try {
      fetchRemoteDocumentation()
    }
    catch (e: RpcClientException) {
      logger.debug(e, "getDocumentation failed due to RPC exception $e. It wont be retried")
      null
    }
  }

  if (documentation.isNullOrBlank() && messages.isEmpty()) return false

  change {
    showDocumentationTooltip(editorEntity, hoverData.intervals, hoverData.offset, documentation, messages)
  }

  return true
}

/**
 * Keeps only intervals whose data is DaemonMarkupData with a non-null description, turning null
 * quick fixes into an empty list and carrying the interval id. Example: of three intervals, one
 * plain markup and one daemon markup without a description, only the third yields a message.
 */
fun fetchMarkupTooltip(intervals: List<Interval<*, MarkupData>>): List<DaemonTooltipData> {
  val messages = mutableListOf<DaemonTooltipData>()

  intervals
    .mapNotNull { interval ->
      val markup = interval.data
      if (markup is DaemonMarkupData) {
        markup to interval.id
      }
      else null
    }
    .forEach { (markup, id) ->
      val item = markup.description?.let { DaemonTooltipData(it, markup.severity, markup.quickFixes ?: emptyList(), id) }
      if (item != null) {
        messages.add(item)
      }
    }
  return messages
}

internal suspend fun Collection<DocumentationService>.fetchDocumentation(
  editor: EditorEntity,
  offset: Long,
  remoteServicesWrapper: suspend (remote: suspend () -> String?) -> String?,
): String? {
  val services = this
  // An empty collection returns null without entering retry.
  if (services.isEmpty()) {
    return null
  }
  // The whole lookup, local services included, sits inside retry.
  return retry {
    val position = SourcePosition(editor.document, offset)
    // local services are asked first, shared ones only through the wrapper
    val (remote, local) = services.partition(DocumentationService::isShared)
    for (service in local) {
      with(service) {
        val documentation = getDocumentation(position)
        // The first non-blank answer wins; null or blank text falls through to the next service.
        if (!documentation.isNullOrBlank()) {
          return@retry documentation
        }
      }
    }
    // The wrapper's value becomes the result, so null arrives when every remote service returns
    // blank or null, or when the wrapper itself yields null.
    remoteServicesWrapper {
      for (service in remote) {
        val documentation = service.getDocumentation(position)
        if (!documentation.isNullOrBlank()) {
          return@remoteServicesWrapper documentation
        }
      }
      null
    }
  }
}

internal fun ChangeScope.showDocumentationPopup(
  editor: EditorEntity,
  offset: Long,
  documentation: String?,
  messages: List<DaemonTooltipData>,
) {
  require(documentation != null || messages.isNotEmpty()) // popup needs documentation or messages to show
  // A deleted editor gets no popup and no error.
  if (editor.exists()) {
    // Existing popups are closed first so the new entity is the only one anchored in this editor.
    closeAllPopups(editor)
    // An anchor in the document keeps the popup tied to the text position after edits.
    val anchor = createAnchor(editor.document, offset)
    new(DocumentationPopupEntity::class) {
      this.document = editor.document
      this.anchor = anchor
      this.editor = editor
      this.content = documentation
      this.errorMessages = messages
      // Fix counters and flags always start cleared for a new popup.
      this.fixesCount = 0
      this.applyAltEnter = false
      this.applyPrimaryFix = false
    }
  }
}

private fun ChangeScope.showDocumentationTooltip(
  editor: EditorEntity,
  intervals: List<Interval<Long, MarkupData>>,
  offset: Long,
  content: String?,
  messages: List<DaemonTooltipData>,
) {
  if (editor.exists()) {
    // The check covers tooltip entities of every editor; an equal interval list means repeated
    // hovering over the same markup leaves the current tooltip in place.
    val alreadyVisible = byEntityType(DocumentationTooltipEntity::class).any { popup ->
      popup.intervals == intervals
    }
    if (alreadyVisible) {
      return
    }
    closeAllPopups(editor)
    val anchor = createAnchor(editor.document, offset)
    new(DocumentationTooltipEntity::class) {
      this.anchor = anchor
      this.intervals = intervals
      this.editor = editor
      this.document = editor.document
      this.content = content
      this.errorMessages = messages
      this.fixesCount = 0
      this.applyAltEnter = false
      this.applyPrimaryFix = false
    }
  }
}

private fun ChangeScope.showUnresolvedSymbolDialogNotification(uri: String, label: String, windowEntity: WindowEntity) {
  // An existing dialog entity is reused with the new uri and label; singleOrNullOrThrow throws
  // when more than one exists. A new one is non-focusable and closes only on cancel.
  val entity = byEntityType(UnresolvedSymbolDialogEntity::class)
      .singleOrNullOrThrow()
      ?.also {
        it.uri = uri
        it.label = label
      } ?: new(UnresolvedSymbolDialogEntity::class) {
    this.uri = uri
    this.label = label
    this.focusPolicy = DialogFocusPolicy.NON_FOCUSABLE
    this.closeOn = enumSetOf(CloseOn.CANCEL)
  }
  showDialog(windowEntity, entity)
}

private fun PluginScope.showDocumentationAction() = buildAction(
  ActionId("editor/show-documentation"),
  showDocumentationName,
) {
  shortcut(CommonTrigger.ShowDocumentation)
  // The action needs an editor entity in its data context.
  val editorEntity = required(FleetDataKeys.editorEntity)
  callback {
    // The lookup is launched in the plugin coroutine scope, so the callback returns at once.
    coroutineScope.launch {
      performShowDocumentation(editorEntity.value)
    }
  }
}

fun ContributionScope.documentationExtensions() {
  actions(contributorScope.showDocumentationAction())
  // Popup entities are drawn as non-focusable editor popups with documentationView.
  editorPopupRenderer(DocumentationPopupEntity::class) { popup ->
    popup.toEditorPopup(this, focusBehavior = PopupFocusPolicy.NonFocusable) { documentationView(it, false) }
  }
}

suspend fun navigateToDocumentationUri(
  uri: String,
  label: String,
  originTabGroup: TabGroupEntity?,
  originEditor: EditorEntity,
  originOffset: Long,
  windowEntity: WindowEntity,
) {
  // The prefix test is case-sensitive, so anything else, such as an upper-case scheme, is treated
  // as a symbol reference.
  val isAbsoluteUri = uri.startsWith("https://") || uri.startsWith("http://")
  if (isAbsoluteUri) {
    val windowManager = coroutineContext.windowManager
    windowManager.openUrl(uri)
  }
  else {
    val originSourcePosition = SourcePosition(originEditor.document, originOffset)
    // requireNotNull throws IllegalArgumentException when there is no single FindSymbolService for
    // this position.
    val service = requireNotNull(singleService(FindSymbolService::class, originEditor.document, originOffset)) {
      "Symbol locator service unavailable"
    }
    val symbolDefinition = service.findSymbolInDocumentation(uri, originSourcePosition)
    // A null result or Location.Unknown shows the unresolved-symbol dialog and returns without
    // navigating.
    val location = if (symbolDefinition != null && symbolDefinition.location != Location.Unknown) {
      symbolDefinition.location
    }
    else {
      change {
        showUnresolvedSymbolDialogNotification(uri, label, windowEntity)
      }
      return
    }

    navigate(
      location,
      ShowOpts(
        focus = true,
        reveal = true,
        targetTabGroup = originTabGroup?.takeIfExists(),
        originWindow = windowEntity,
      ),
    )
  }
}
