/*
 * Runs terminal markup processors over text lines and turns the markup they produce into clickable
 * regions. One worker fills in per-line results for parsing tasks that arrive on a channel. A
 * second flow marks up stack-trace documents, and two actions support it: one opens clipboard text
 * as such a document, the other follows a link at the caret. The worker and the follow-link action
 * find the same markup entity through a shared debug name.
 */
package fleet.frontend.run.impl.terminal

import andel.rebase
import andel.text.Text

import com.jetbrains.rhizomedb.DbContext
import com.jetbrains.rhizomedb.byEntityType
import com.jetbrains.rhizomedb.impl.lookupImpl

import fleet.common.document.location
import fleet.common.run.api.output.EntityWithOutput
import fleet.frontend.actions.FleetDataKeys
import fleet.frontend.actions.actions
import fleet.frontend.document.DocumentMarkupEntity
import fleet.frontend.layout.ShowOpts
import fleet.frontend.navigation.createDocument
import fleet.frontend.navigation.navigate
import fleet.frontend.navigation.toNavigationParams
import fleet.frontend.notifications.exceptions.WithStackTraceEntity
import fleet.frontend.run.api.terminal.TerminalMarkupProcessor
import fleet.frontend.run.api.terminal.terminalMarkupProcessor
import fleet.frontend.run.impl.terminal.view.convertParsingResultsToMarkup
import fleet.frontend.run.impl.terminal.view.onClick
import fleet.kernel.change
import fleet.kernel.launchOnEachEntity
import fleet.kernel.queryAsFlow
import fleet.kernel.saga
import fleet.kernel.shared
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.worker
import fleet.kernel.withEntities

import kotlinx.collections.immutable.toPersistentList
import kotlinx.coroutines.CompletableDeferred
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.channels.consumeEach
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.launch

import noria.StateCell
import noria.model.ActionId
import noria.model.CommonDataKeys
import noria.model.CommonTrigger
import noria.model.buildAction
import noria.windowManagement.extensions.clipboard
import noria.windowManagement.extensions.getText
import noria.windowManagement.extensions.windowManager

// Completes the markup of every line of each incoming parsing task.
internal suspend fun terminalMarkupWorker(
  tasks: ReceiveChannel<ParsingTask>,
  outputHolderEntity: EntityWithOutput?,
  producersFactory: () -> List<TerminalMarkupProcessor>,
) {
  // The processor list is fetched anew for every task, so processors registered between tasks are
  // picked up.
  tasks.consumeEach { task ->
    val producers = producersFactory()
    for (i in 0..(task.toLine - task.fromLine).toInt()) {
      val lineText = task.lines[task.fromLine + i]
      task.results[i].complete(
        producers.flatMap {
          // Each click handler captures its own processor, the markup's text range and the output
          // holder, so a click goes back to the processor that made the markup.
          it.produceMarkupForLine(lineText, outputHolderEntity).map { tm ->
            TerminalMarkup(tm, onClick = { clickLine, popup ->
              it.onClick(popup, clickLine, tm.textRange, outputHolderEntity)
            })
          }
        })
    }
  }
}

/**
 * Registers the file-reference and URL processors, the stack-trace markup worker and the two
 * stack-trace actions in this contribution scope.
 */
fun ContributionScope.commonTerminalMarkupProducers(pluginScope: PluginScope) {
  terminalMarkupProcessor { GenericFileRefProcessor() }

  terminalMarkupProcessor { UrlProcessor() }

  // Tag for the markup entity that the worker writes and the follow-link action looks up; both
  // must use the same value.
  val stacktraceName = "Stacktrace"

  worker("launch on each stacktrace") {
    // Starts one coroutine for each stack-trace entity.
    launchOnEachEntity(WithStackTraceEntity::class) { withStackTrace ->
      val document = withStackTrace.document
      // With conflate and collectLatest only the newest text is processed, and work on an older
      // version is cancelled when the text changes.
      queryAsFlow {
        document.text
      }.conflate().collectLatest { text ->
        val producers = byEntityType(TerminalMarkupFactoryEntity::class).map { it.processor }
        val lines = text.lines()
        // The deferreds are built already completed, because here all lines are parsed at once
        // instead of by the worker.
        val parsedLines = lines.map { line ->
          CompletableDeferred(
            producers.flatMap { processor ->
              processor.produceMarkupForLine(line, null).map { tm ->
                TerminalMarkup(tm, onClick = { clickLine, popup ->
                  processor.onClick(popup, clickLine, tm.textRange, null)
                })
              }
            }
          )
        }.toPersistentList()
        // Markup covers the whole document, from offset 0 to its character count.
        val markup = convertParsingResultsToMarkup(
          0L,
          text.charsCount(),
          lines,
          parsedLines
        )
        // Replace the previous stack trace markup of this document.
        change {
          // Deleting and then creating in one change leaves a single stack-trace markup entity for
          // the document.
          DbContext.threadBound.impl.lookupImpl(DocumentMarkupEntity::document, document, DocumentMarkupEntity::class).filter {
            it.debugName == stacktraceName
          }.forEach { delete(it) }
          new(DocumentMarkupEntity::class) {
            this.layer = 0
            this.debugName = stacktraceName
            this.document = document
            this.intervals = markup
          }
        }
      }
    }
  }

  actions(
    buildAction(ActionId("run/analyze-stack-trace"), "Analyze Stacktrace") {
      val window = required(FleetDataKeys.window)
      callback {
        contributorScope.saga {
          val clipboard = windowManager().clipboard.getText()
          // Only clipboard content with more than three lines is taken as a stack trace.
          val text = if (clipboard?.lines()?.size ?: 0 > 3) clipboard else null
          val document = change {
            val document = shared {
              createDocument(Text.makeText(text ?: ""), true)
            }
            // Marking the document with this entity makes the worker above start producing its
            // markup.
            new(WithStackTraceEntity::class) {
              this.document = document
            }
            document
          }
          val parameters = document.location().toNavigationParams(debugName = "Stack Trace")
          val windowEntity = getValue(window)
          // The document opens in the tab group that is currently active in the window's bottom
          // panel.
          val activeTabGroup = getValue(window).bottomPanel.active
          navigate(parameters, ShowOpts(tabGroup = activeTabGroup, window = windowEntity))
        }
      }
    },
    buildAction(
      ActionId("run/follow-hyperlink"),
      "Follow Link"
    ) {
      shortcut(CommonTrigger.FollowHyperLink)
      val editorEntityArg = required(FleetDataKeys.editorEntity)
      val editorModelArg = required(CommonDataKeys.editorModel)
      val targetOffsetArg = required(CommonDataKeys.targetOffset)
      dynamic {
        val editorEntity = getValue(editorEntityArg)
        val document = editorEntity.document
        // Only documents marked as stack traces get a callback; for other editors this action
        // defines none.
        if (DbContext.threadBound.impl.lookupImpl(WithStackTraceEntity::document, document, WithStackTraceEntity::class).isNotEmpty()) {
          callback {
            coroutineScope.launch {
              withEntities(getValue(editorEntityArg)) {
                val textMarkupIntervals = DbContext.threadBound.impl.lookupImpl(DocumentMarkupEntity::document, document, DocumentMarkupEntity::class)
                  .find { it.debugName == stacktraceName }?.intervals
                if (textMarkupIntervals != null) {
                  // A constant cell holding null is passed, so no popup state is carried across
                  // calls.
                  val popupState = StateCell.Constant<MarkupPopupState?>(null)
                  // Maps the target offset onto the current version of the editor's document
                  // before the line is looked up.
                  val offset = rebase(getValue(targetOffsetArg), getValue(editorModelArg).editor.document)
                  val curLine = document.text.lineAtCharOffset(offset)
                  onClick(textMarkupIntervals, popupState, offset, curLine, pluginScope)
                }
              }
            }
          }
        }
      }
    })
}
