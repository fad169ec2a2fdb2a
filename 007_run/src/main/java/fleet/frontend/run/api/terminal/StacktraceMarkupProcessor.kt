/*
 * Turns stacktrace lines printed in a terminal into clickable links, and resolves a clicked frame
 * to source locations. produceMarkupForLine matches each line against the subclass's pattern and
 * marks its "ref" group as a link. onClick first requires smart mode to be on. It then gathers the
 * preceding stacktrace lines as context and passes them with the clicked line to the resolver.
 * Depending on the number of locations found, it reports nothing, navigates directly or shows a
 * chooser list in the popup. Subclasses supply the pattern, the resolver and the markup priority.
 */
package fleet.frontend.run.api.terminal

import andel.text.TextLine
import andel.text.TextRange
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.sizeIn
import androidx.compose.foundation.layout.width
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import fleet.common.smartMode.SmartModeState
import fleet.common.smartMode.canSmartModeBeTurnedOn
import fleet.common.smartMode.smartModeState
import fleet.common.util.getFileAddress
import fleet.compose.theme.testData
import fleet.compose.theme.components.Icon
import fleet.compose.theme.components.UiText
import fleet.compose.theme.components.popupItemCellColors
import fleet.frontend.LocalPluginScope
import fleet.frontend.fsd.fileIcon
import fleet.frontend.icons.IconKeys
import fleet.frontend.layout.ShowOpts
import fleet.frontend.layout.lastFocusedWindow
import fleet.frontend.navigation.navigate
import fleet.protocol.run.StacktraceResolveLocation
import fleet.protocol.run.StacktraceResolverApi
import fleet.rpc.client.RpcServiceNotReady
import fleet.util.logging.logger
import kotlinx.coroutines.async
import noria.model.FleetActionIds
import noria.model.Propagate
import noria.model.editorScheme
import noria.model.performAction
import noria.ui.components.list.ListItem
import noria.ui.components.list.ListViewOptions
import noria.ui.components.list.defaultConstrainingListCellModifier
import noria.ui.components.list.defaultListCell
import noria.ui.components.list.listModel
import noria.ui.components.list.listView
import noria.ui.core.focusNode
import noria.ui.text.Link

abstract class StacktraceMarkupProcessor : TerminalMarkupProcessor {

  /**
   * Must define a named group "ref" for the link range, and may define a "lineNumber" group that
   * onClick checks for.
   */
  protected abstract val stacktraceLinePattern: Regex

  /**
   * When null, clicks on smart-mode-enabled terminals are passed on with CONTINUE and nothing is
   * resolved.
   */
  protected abstract val resolver: StacktraceResolverApi?

  protected abstract val markupDataPriority: Int

  /**
   * Only the first match on a line is marked; a line with no match, or a match without a "ref"
   * group, yields an empty list.
   */
  override fun produceMarkupForLine(line: TextLine): List<TerminalMarkupData> =
    stacktraceLinePattern.find(line.asCharSequence())?.groups?.get("ref")?.range?.let { range ->
      listOf(TerminalMarkupData(TextRange(range), editorScheme.alwaysVisibleLink, markupDataPriority))
    } ?: emptyList()

  override suspend fun onClick(popup: TerminalMarkupOnClickPopup, line: TextLine, targetRange: TextRange): Propagate {
    // Inserting ']' at the end before '[' at the start keeps the start offset valid, since the
    // first insertion does not shift the text before it.
    if (logger.isDebugEnabled)
      logger.debug("Click on stacktrace line '${
        StringBuilder(line.toString())
          .insert(targetRange.end.toInt(), ']')
          .insert(targetRange.start.toInt(), '[')
      }'")

    val smartModeState = smartModeState()
    // A true result means smart mode is currently off; CONTINUE lets the click propagate while the
    // popup shows the enable prompt.
    if (canSmartModeBeTurnedOn(smartModeState)) {
      if (logger.isInfoEnabled)
        logger.info("Cannot process click on stacktrace: smartmode disabled")
      popup.setSmartModeRenderer(smartModeState)
      return Propagate.CONTINUE
    }
    else {
      val resolver = resolver ?: return Propagate.CONTINUE
      val context = mutableListOf<String>()

      // collect the preceding stacktrace lines, stopping at the first line that is not part of the stacktrace
      var current = line
      // Walks upward, so context is collected nearest-first and is reversed before use. For
      // clicked "at b" below "Exception…" and "at a", context becomes ["at a", "Exception…"],
      // which is sent as ["Exception…", "at a"].
      while (true) {
        val prev = current.prev()?.takeIf {
          val lineAsString = it.toString()
          lineAsString.startsWith("Exception") || lineAsString.startsWith("Caused") || stacktraceLinePattern.containsMatchIn(lineAsString)
        } ?: break
        current = prev
        context.add(prev.toString())
      }
      val lineString = stacktraceLinePattern.find(line.toString())?.let { match ->
        val lineNumber = match.groups["lineNumber"]
        // The empty range (lastCharPos, lastCharPos - 1) makes replaceRange insert ":1" right
        // after the ref. For example, a ref "Foo.kt" ending at index 9 turns "at Foo.kt)" into "at
        // Foo.kt:1)".
        if (stacktraceLinePattern.pattern.contains("?<lineNumber>") && lineNumber == null) {
          // the pattern expects a line number, so a default one is appended after the reference
          try {
            val lastCharPos = requireNotNull(match.groups["ref"]).range.last + 1
            line.toString().replaceRange(IntRange(lastCharPos, lastCharPos - 1), ":1")
          }
          catch (ex: Throwable) {
            // On failure, the unmodified line is sent to the resolver instead.
            logger.error(ex) { "While processing stacktrace markup on line: '${line}' exception was thrown. Context:\n${context.reversed().joinToString("\n")}" }
            line.toString()
          }
        }
        else line.toString()
      } ?: line.toString()

      try {
        // The popup shows the progress message while the suspending resolver call runs.
        val positions: List<StacktraceResolveLocation> = popup.withProgressMessage("Resolving stacktrace source…") {
          logger.debug {
            """
          |Call backend to resolve location:
          |${context.reversed().joinToString("\n|")}
          |$lineString
        """.trimMargin()
          }
          resolver.resolveLocation(context.reversed(), lineString)
        }
        logger.info { "Found positions: ${positions}" }
        // With one location, navigation targets the active tab group of the last focused window,
        // and no popup content is set.
        when (positions.size) {
          0 -> {
            popup.setRenderer {
              UiText("No source found")
            }
          }
          1 -> {
            val win = lastFocusedWindow()
            navigate(positions.single().location, ShowOpts(requestFocus = true, activate = true, tabGroup = win.mainPanel.active, window = win))
          }
          else -> {
            popup.setRenderer({ filledTerminalPopupModifier() }) {
              val pluginScope = LocalPluginScope.current
              Column(Modifier.sizeIn(minWidth = 80.dp)) {
                UiText("Navigate To", modifier = Modifier.padding(horizontal = 6.dp, vertical = 2.dp))
                // Enter navigates only when exactly one item is selected, hiding the popup first.
                // The work is launched in the plugin scope captured during composition. STOP is
                // returned either way, so the key never propagates past the list.
                listView(listModel(positions.size,
                                   options = ListViewOptions(selectOnHover = true, autoScroll = true, focusable = true, cyclicNavigation = false, border = 1.dp),
                                   onEnter = { items ->
                                     items.singleOrNull()?.let { loc ->
                                       pluginScope.async {
                                         popup.hide()
                                         val win = lastFocusedWindow()
                                         navigate(loc.location, ShowOpts(requestFocus = true, activate = true, tabGroup = win.mainPanel.active, window = win))
                                       }
                                     }
                                     Propagate.STOP
                                   }
                             , content = { idx ->
                  val loc = positions[idx]
                  val iconKey = when (loc) {
                    is StacktraceResolveLocation.Simple -> null
                    is StacktraceResolveLocation.WithFileIcon -> {
                      // Only WithFileIcon entries whose location yields a file address get an
                      // icon; otherwise the row shows text alone.
                      loc.location.getFileAddress()?.fileIcon()
                    }
                  }
                  ListItem(idx, loc) { itemOpts ->
                    val modifier = Modifier.testData(StacktraceMarkupPopupTestKeys.variants.key("" + (idx + 1) + ". " + loc.presentation), focusNode)
                      .then(defaultConstrainingListCellModifier)

                    defaultListCell(itemOpts, { popupItemCellColors(it) }, modifier) { colors ->
                      if (iconKey != null) {
                        Icon(iconKey)
                        Spacer(Modifier.width(4.dp))
                      }

                      UiText(loc.presentation, color = colors.secondaryText)
                    }
                  }
                }))
              }
            }
          }
        }
      }
      catch (nr: RpcServiceNotReady) {
        // A backend that is not ready is reported as indexing in progress rather than as an error.
        popup.setRenderer {
          UiText("Resolving stacktrace source is not available. Indexing in progress")
        }
      }
      // Once resolution has been attempted, the click is consumed whatever the outcome.
      return Propagate.STOP
    }
  }

  private fun TerminalMarkupOnClickPopup.setSmartModeRenderer(smartModeState: SmartModeState) {
    setRenderer {
      Row {
        Icon(IconKeys.smartMode)
        Spacer(Modifier.width(4.dp))
        // While smart mode is starting, only a status text is shown. Otherwise the link hides this
        // popup and then triggers the smart mode toggle action.
        if (smartModeState == SmartModeState.STARTING) {
          UiText("Smart Mode is starting…")
        }
        else {
          Link("Enable Smart Mode") {
            this@setSmartModeRenderer.hide()
            performAction(actionContext, FleetActionIds.ToggleSmartMode.id)
          }
          UiText(" to navigate to declaration")
        }
      }
    }
  }

  companion object {
    /**
     * Shared by onClick and the list callbacks; internal, so it is visible to the rest of the
     * module.
     */
    internal val logger = logger<StacktraceMarkupProcessor>()
  }
}
