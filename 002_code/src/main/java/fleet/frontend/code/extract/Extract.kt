/*
 * Runs an extract refactoring from the editor: it checks that the extract service and type are
 * available at the primary caret, fetches candidate expressions and narrows them by the selection,
 * lets the user pick an expression and then a target, performs the extract and applies the chosen
 * candidate's actions. Every service call is wrapped in retry and editor cancellation. Locations
 * are rebased before and after calls because the document can change in between. The helpers below
 * turn result candidates into choice labels, collect error hints from candidates, and show
 * messages at the caret.
 */
package fleet.frontend.code.extract

import fleet.api.RpcResult
import fleet.api.SymbolLocation
import fleet.api.codeinsight.isEmpty
import fleet.common.code.extract.ExtractService
import fleet.common.document.EditorEntity
import fleet.common.document.SourcePosition
import fleet.common.document.SymbolLocation
import fleet.common.services.singleService
import fleet.common.util.rebase
import fleet.frontend.code.daemon.ui.runQuickFixActions
import fleet.frontend.editor.components.showEditorNotification
import fleet.frontend.editor.multiCaret
import fleet.frontend.editor.withEditorCancellation
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.withEntities
import fleet.protocol.code.daemon.DaemonApi
import fleet.protocol.code.extract.OccurrencesToChange
import fleet.protocol.code.extract.RefactoringResultCandidate
import fleet.protocol.code.extract.performExtract
import fleet.rpc.core.retry
import kotlinx.coroutines.CoroutineScope

suspend fun extract(editor: EditorEntity, extractType: String, pluginScope: PluginScope) {
  withEntities(editor) {
    val extractService = singleService<ExtractService>(editor)
    if (extractService == null) {
      createErrorHint(editor, "Extract is not available")
      return@withEntities
    }
    val (availableTypes, _) = retry {
      withEditorCancellation(editor) {
        extractService.getAvailableExtractTypes(SourcePosition(editor.document, editor.multiCaret.primaryCaret.offset))
      }
    }
    if (extractType !in availableTypes) {
      createErrorHint(editor, "Extract is not available")
      return@withEntities
    }
    val answerWithExpressions = withEditorCancellation(editor) {
      retry {
        extractService.getExpressions(SymbolLocation(editor.document) {
          editor.multiCaret.primaryCaret.selection
        }, extractType)
      }
    }
    val expressions = when (answerWithExpressions) {
      is RpcResult.Failure -> {
        createErrorHint(editor, answerWithExpressions.error)
        return@withEntities
      }
      is RpcResult.Success -> answerWithExpressions.value
    }
    // Both sorts are stable, so the result orders by length descending and breaks ties by later
    // start first; for ranges [0,10), [5,10) and [2,7) the order is [0,10), [5,10), [2,7).
    val responses = expressions.map { it.rebase() as SymbolLocation }
      .sortedByDescending { it.targetRange.start }.
      sortedByDescending { it.targetRange.length }

    // Keeps only expressions whose range contains the selection; if none do but the service
    // returned exactly one expression, that single expression is used anyway.
    val filteredResultsBasedOnSelection = responses.filter { it.targetRange.contains(editor.multiCaret.primaryCaret.selection) }.ifEmpty {
      if (expressions.size == 1) {
        expressions
      } else emptyList()
    }
    val selectedExpression = when (filteredResultsBasedOnSelection.size) {
      0 -> {
        createErrorHint(editor, "No expressions to extract")
        return@withEntities
      }
      1 -> filteredResultsBasedOnSelection.first()
      else -> {
        // Passes size - 1, which after the sort above is the index of the shortest candidate.
        chooseExpression(editor, "Expressions", filteredResultsBasedOnSelection, pluginScope, false, filteredResultsBasedOnSelection.size - 1)
      }
    }

    var expressionLocation = selectedExpression

    // Rebasing inside the retry block means each attempt sends a location that matches the current
    // document text.
    val (targetWithOccurrences, occurrences) = retry {
      expressionLocation = expressionLocation.rebase()
      withEditorCancellation(editor) {
        extractService.getTargetsAndOccurrences(expressionLocation, extractType)
      }
    }

    // Rebased again because the document may have changed while the service call was running.
    expressionLocation = expressionLocation.rebase()
    val availableTargets = targetWithOccurrences.map { it.copy(location = it.location.rebase()) }
      .sortedByDescending { it.location.targetRange.start }

    // Only targets whose range encloses the chosen expression are offered.
    val availableTargetsBasedOnSelection = availableTargets.filter { it.location.targetRange.contains(expressionLocation.targetRange) }
    val target = when (availableTargetsBasedOnSelection.size) {
      0 -> {
        createErrorHint(editor, "No suitable targets for the extract")
        return@withEntities
      }
      1 -> availableTargetsBasedOnSelection.first()
      else -> {
        val targetLocation = chooseExpression(editor, "Targets", availableTargetsBasedOnSelection.map { it.location }, pluginScope)
        // Picks the target whose location equals the chosen one; first throws if nothing matches.
        availableTargetsBasedOnSelection.first { it.location == targetLocation }
      }
    }

    val response = retry {
      expressionLocation = expressionLocation.rebase()
      val rebasedTarget = target.copy(location = target.location.rebase())
      withEditorCancellation(editor) {
        performExtract(extractService, expressionLocation, extractType, rebasedTarget)
      }
    }
    val errorsFromResponses = errorsFromResponses(response)
    // Stops only when every candidate is an error; because all is true on an empty list, an empty
    // response also ends here, with an empty message.
    if (errorsFromResponses.all { it != null }) {
      createErrorHint(editor, errorsFromResponses.filterNotNull().joinToString("\n"))
      return@withEntities
    }
    // A single candidate is applied without asking the user.
    val candidateToApply = if (response.size == 1) {
      response[0]
    } else {
      chooseResultToApply(response, editor, pluginScope, occurrences, expressionLocation)
    }
    runQuickFixActions(candidateToApply.changesToApply.actions, editor, pluginScope, null, "Extract variable")
  }
}

/**
 * Returns chosen [RefactoringResultCandidate].
 */
suspend fun chooseResultToApply(
  responses: List<RefactoringResultCandidate>,
  editor: EditorEntity,
  coroutineScope: CoroutineScope,
  occurrences: List<SymbolLocation>,
  selectedExpression: SymbolLocation?,
  defaultChoiceIndex: Int? = null,
): RefactoringResultCandidate {
  // Labels come back in mapLabels' order, which puts All first when there are exactly two
  // candidates.
  val labelToOccurenceChoice = mapLabels(responses, occurrences)
  // Two candidates become a single choice between them, and more than two allow several picks.
  val allowMultipleChoice = responses.size > 2
  // With two candidates the default is index 1, the option after All; with more than two it is
  // index 0.
  val defaultIndex = defaultChoiceIndex ?: (if (allowMultipleChoice) 0 else 1)
  val choice = chooseString(
    editor,
    "Multiple occurrences found",
    labelToOccurenceChoice.keys.toList(),
    coroutineScope,
    allowMultipleChoice,
    defaultIndex,
    labelToOccurenceChoice.entries.mapNotNull { (str, answer) ->
      when (answer) {
        OccurrencesToChange.All -> str to occurrences
        // A SelectionOnly option is left out of this map when no selected expression was given.
        OccurrencesToChange.SelectionOnly -> selectedExpression?.let { str to listOf(it) }
        is OccurrencesToChange.Custom -> str to answer.occurrences
      }
    }.toMap()
  )
  // single throws unless exactly one candidate has the occurrences behind the chosen label.
  return responses.single { it.occurrences == labelToOccurenceChoice[choice] }
}

private fun mapLabels(responses: List<RefactoringResultCandidate>, occurrences: List<SymbolLocation>): Map<String, OccurrencesToChange> {
  val sortedForDefaultSelection = if (responses.size == 2) {
    responses.sortedWith { a, b ->
      // 'all occurrences' should be the first option
      val isA = if (a.occurrences == OccurrencesToChange.All) 0 else 1
      val isB = if (b.occurrences == OccurrencesToChange.All) 0 else 1
      isA.compareTo(isB)
    }
  }
  else responses
  // For example, 4 known occurrences give "Select 3 more occurrences" and 2 give "Select 1 more
  // occurrence".
  val difference = occurrences.size - 1
  // With an empty occurrences list the count is unknown, so generic labels are used instead.
  val isKnownAmount = occurrences.isNotEmpty()
  // If two candidates produce the same label, the later one replaces the earlier in the map.
  return sortedForDefaultSelection.associate { editorCandidate: RefactoringResultCandidate ->
    when (val extractOccurrences = editorCandidate.occurrences) {
      OccurrencesToChange.All -> {
        if (isKnownAmount) {
          "Select $difference more occurrence${(if (difference > 1) "s" else "")}"
        }
        else "Select all occurrences"
      }
      OccurrencesToChange.SelectionOnly -> {
        if (isKnownAmount) {
          "Unselect $difference extra occurrence${(if (difference > 1) "s" else "")}"
        }
        else "Select only one occurrence"
      }
      is OccurrencesToChange.Custom -> extractOccurrences.description
    } to editorCandidate.occurrences
  }
}

/**
 * Shows msg as an editor notification at the primary caret offset, inside a kernel change.
 */
suspend fun createErrorHint(editor: EditorEntity, msg: String) {
  change {
    showEditorNotification(editor, editor.multiCaret.primaryCaret.offset, null, msg)
  }
}

/**
 * Returns one entry per candidate: the error hint text, or null when the candidate is not just an
 * error. Empty diffs and navigation actions are ignored, and distinct merges equal entries, so the
 * list can be shorter than responses.
 */
fun errorsFromResponses(responses: List<RefactoringResultCandidate>): List<String?> {
  return responses.map { candidate ->
    val significantActions = candidate.changesToApply.actions.filter { action ->
      when (action) {
        is DaemonApi.ApplyDiffAction -> !action.diff.isEmpty()
        is DaemonApi.NavigateAction -> false
        else -> true
      }
    }
    // an error is reported only when the single significant action is an error hint
    significantActions.takeIf { it.size == 1 }?.let {
      (it[0] as? DaemonApi.EditorHint)?.takeIf { hint -> hint.isError }?.text
    }
  }.distinct()
}
