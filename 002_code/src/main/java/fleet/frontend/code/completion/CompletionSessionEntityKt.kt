/*
 * Keeps a code-completion session's state in the entity database as the user types. A session is
 * created with a cleanup channel and a restart channel, and both are closed when its plugin scope
 * is disposed. Each sub-session stores every received item by uid in rawItems. Its filteredItems
 * holds the sorted subset that matches the typed prefix, plus an index by uid that carries each
 * item's frozenIndex across updates. Items are matched by building a prefix matcher from the
 * document text between an item-dependent start and the caret, and one matcher is cached per start
 * offset and case sensitivity within a single pass. When an item's prefix reaches left of the
 * completion range, the range is widened.
 */
package fleet.frontend.code.completion

import andel.text.Direction
import andel.text.Text
import andel.text.TextRange
import andel.text.charSequence
import andel.text.codepoints
import com.intellij.psi.codeStyle.NameUtil
import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.exists
import com.jetbrains.rhizomedb.lookupOne
import fleet.common.document.DocumentEntity
import fleet.common.document.EditorEntity
import fleet.common.document.LocalAnchor
import fleet.common.document.createRangeMarker
import fleet.common.document.languageId
import fleet.compose.theme.text.TextMatching
import fleet.frontend.code.inlineCompletion.inlineMultilineCompletionIsVisible
import fleet.frontend.editor.multiCaret
import fleet.frontend.ui.toMatcher
import fleet.kernel.change
import fleet.kernel.plugins.PluginScope
import fleet.kernel.plugins.onDispose
import fleet.kernel.timestamp
import fleet.protocol.code.completion.CompletionItem
import fleet.protocol.code.completion.CompletionMetadata
import fleet.util.SortedSet
import kotlinx.collections.immutable.mutate
import kotlinx.collections.immutable.toPersistentMap
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.update

/**
 * The lookup runs once outside the transaction and again inside change, so the entity is created
 * only when still missing once the change runs.
 */
suspend fun alwaysWaitForReindexingWhenCompletingInEditor(editorEntity: EditorEntity) {
  if (lookupOne(WaitForReindexingEntity::editor, editorEntity) == null) {
    change {
      lookupOne(WaitForReindexingEntity::editor, editorEntity) ?: new(WaitForReindexingEntity::class) {
        this.editor = editorEntity
      }
    }
  }
}

/**
 * True when a WaitForReindexingEntity points at this editor.
 */
val EditorEntity.alwaysWaitForReindexing: Boolean
  get() {
    val rSuspendingQuery = lookupOne(WaitForReindexingEntity::editor, this)
    return rSuspendingQuery != null
  }

/**
 * A sub-session that no longer exists is ignored. Otherwise the request records the main caret
 * anchor and the timestamp of the database before this change, and the sub-session is marked for
 * replacement. The restart channel is conflated, so only the latest pending request is kept; a
 * send to a channel already closed on dispose fails the require.
 */
fun ChangeScope.createAnchorAndScheduleRestart(subSession: CompletionSubSession) {
  if (!subSession.exists()) return

  val caretAnchor = mainCaretAsAnchorBoundToCompletion(subSession.parentCompletion)
  val lastEditTS = dbBefore.timestamp
  val restartRequest = SoftRestartRequest(caretAnchor, subSession.smart, subSession.autoPopup, lastEditTS)
  subSession.toBeReplacedWithRestarted = true
  val sendSuccessful = subSession.parentCompletion.restartCommands.trySend(restartRequest)
  require(sendSuccessful.isSuccess) {}
}

/**
 * The when has a single branch, AnyPrefixChange, so any listed condition means a restart as soon
 * as the prefix differs from the stored one.
 */
internal fun CompletionSessionEntity.shouldRestartBasedOnPrefix(newPrefix: String): Boolean {
  val subSession =
    assertiveSubSession()
  return newPrefix != subSession.completionPrefix &&
      subSession.restartCompletionPrefixConditions.any { restartRule ->
        when (restartRule) {
          CompletionMetadata.RestartOn.AnyPrefixChange -> true
        }
      }
}

internal fun ChangeScope.followTypedPrefix(subSession: CompletionSubSession, caretOffset: Long) {
  // Only the session's current sub-session follows the caret (one a restart replaced does not), and not while its item
  // is inserted: the insertion moves the caret itself and closes the session when it is done.
  if (!subSession.exists() || !completionSubSessionActive(subSession.parentCompletion, subSession)() || subSession.inserting) return
  val document = subSession.parentCompletion.document
  // Offset where the completion list's word begins; the typed prefix runs from here to the caret.
  val start = subSession.completionListOffset()
  // A caret before the word being completed (moved left of it, or back to its start as Home does, or text put back at its start by
  // Undo) ends the session.
  if (caretOffset < start || caretOffset < subSession.completionRangeMarker.range.start ||
      caretOffset == start && caretOffset < subSession.primaryCaretPosition.offset) return subSession.parentCompletion.close(this)
  if (caretOffset == subSession.primaryCaretPosition.offset) return
  subSession.primaryCaretPosition = fleet.common.document.SourcePosition(document, caretOffset)
  // For example, with start 10 and caret 13 the prefix is the three characters typed since the
  // list opened.
  subSession.completionPrefix = document.text.substring(start, caretOffset)
  // Every raw item is re-matched against the text from the sub-session's initial offset to the new
  // caret.
  val (items, _) = subSession.adjustItems(subSession.rawItems.values, subSession.initialOffset(), caretOffset)
  // Typing that leaves no item of those all come ends the session, as a batch that brings none does.
  if (items.size() == 0L && subSession.completionItemsState == CompletionItemsState.Finished) return subSession.parentCompletion.close(this)
  subSession.filteredItems.value = FilteredItems(items, items.associateBy { it.item.uid }.toPersistentMap())
}

/**
 * Folds the items into a sorted set, dropping those that fail to match. It also returns the
 * largest prefixLength among the kept items. The matcher cache is shared across the items of one
 * call.
 */
internal fun CompletionSubSession.adjustItems(
  indexedItems: Iterable<IndexedCompletionItem>,
  from: Long,
  end: Long,
): Pair<SortedSet<AdjustedCompletionItem>, Int> {
  var maxPrefixCandidate = 0
  val cache = HashMap<MatcherKey, Pair<TextMatching.Matcher, String>>()

  val sortedSet = indexedItems.fold(SortedSet<AdjustedCompletionItem>()) { acc, it ->
    val adjusted = adjustItem(from, end, it, cache, typoTolerant)
    if (adjusted != null) {
      if (adjusted.prefixLength > maxPrefixCandidate) {
        maxPrefixCandidate = adjusted.prefixLength
      }
      acc.add(adjusted)
    }
    else
      acc
  }

  return sortedSet to maxPrefixCandidate
}

private fun CompletionSubSession.adjustItem(
  start: Long,
  end: Long,
  indexedItem: IndexedCompletionItem,
  cache: HashMap<MatcherKey, Pair<TextMatching.Matcher, String>>,
  typoTolerant: Boolean,
): AdjustedCompletionItem? {
  val item = indexedItem.item
  // The matched text starts prefixLength characters before start, clamped at 0; with start 20 and
  // prefixLength 3 the prefix is the text from 17 to end.
  val rightEdge = (start - item.prefixLength).coerceAtLeast(0L)
  val (matcher: TextMatching.Matcher, prefix: String) = cache.computeIfAbsent(MatcherKey(rightEdge, item.caseSensitive)) {
    val prefix = parentCompletion.document.text
      .charSequence(
        rightEdge,
        end.coerceAtLeast(rightEdge),
      ).toString()
    createCompletionPrefixMatcher(prefix, item.caseSensitive, typoTolerant) to prefix
  }

  val spacesInPrefix = prefix.count {
    it == ' '
  }
  val matchingDegree =
    item.lookupStrings.maxOfOrNull { lookupString ->
      // a lookup string with fewer spaces than the typed prefix can't match it
      fun calcForSingle(lookupString: String) : Int {
        if (spacesInPrefix != 0
          && lookupString.count { it == ' '} < spacesInPrefix) {
          // Int.MIN_VALUE marks a lookup string as not matching.
          return Int.MIN_VALUE
        }
        return matcher.matchingDegree(lookupString)
      }

      calcForSingle(lookupString)
    } ?: Int.MIN_VALUE
  // The item is kept only if at least one lookup string scores above Int.MIN_VALUE; an item with
  // no lookup strings is dropped.
  return if (matchingDegree > Int.MIN_VALUE) {
    // The stored prefixLength also counts prefixAdditionToDelete; a prefix "fo" with an addition
    // of 1 gives 3.
    AdjustedCompletionItem(indexedItem, prefix.length + (item.prefixAdditionToDelete ?: 0), matchingDegree, matcher)
  }
  else null
}

fun createCompletionPrefixMatcher(prefix: String, caseSensitive: Boolean, typoTolerant: Boolean): TextMatching.Matcher {
  // The leading "*" lets the typed prefix match anywhere in a name, not only at its start.
  var prefixMatcher = NameUtil.buildMatcher("*$prefix")
  if (typoTolerant) {
    prefixMatcher = prefixMatcher.typoTolerant()
  }
  if (caseSensitive) {
    // FIRST_LETTER makes only the case of the first letter significant.
    prefixMatcher = prefixMatcher.withCaseSensitivity(NameUtil.MatchingCaseSensitivity.FIRST_LETTER)
  }
  return prefixMatcher.build().toMatcher()
}

fun ChangeScope.addCompletionItems(subSession: CompletionSubSession, items: List<CompletionItem>) {
  // New indices continue after the items already stored.
  val offset = subSession.rawItems.size
  // Indices follow the first occurrence of each uid. With 5 stored items, the batch [a, b, a]
  // gives a→5 and b→6.
  val indices = items.distinctBy { it.uid }.withIndex().associate { (idx, item) ->
    item.uid to offset + idx
  }

  // for duplicated uids the last occurrence is kept
  val indexedItems = items
    .asReversed()
    .distinctBy { it.uid }
    .map {
      IndexedCompletionItem(requireNotNull(indices[it.uid]), it)
    }

  // put replaces any stored item that has the same uid.
  subSession.rawItems = subSession.rawItems.mutate { b -> indexedItems.forEach { i -> b.put(i.item.uid, i) } }
  adjustAndAddToFilteredItems(subSession, indexedItems)
}

/**
 * Matches the items against the text up to the primary caret. It returns whether any of them
 * matched.
 */
private fun ChangeScope.adjustAndAddToFilteredItems(subSession: CompletionSubSession, indexedItems: Collection<IndexedCompletionItem>): Boolean {
  val editor = subSession.parentCompletion.editor
  val offsetEnd: Long = editor.multiCaret.primaryCaret.position.offset

  val cache = HashMap<MatcherKey, Pair<TextMatching.Matcher, String>>()
  val adjustedItems = indexedItems.mapNotNull {
    val adjusted = subSession.adjustItem(subSession.initialOffset(), offsetEnd, it, cache, subSession.typoTolerant)
    // An item whose prefix starts at or before the completion range start moves that range left.
    // With the caret at 30, prefixLength 6 and range start 25, the new completion start is 24.
    if (adjusted != null && offsetEnd - (adjusted.prefixLength) <= subSession.completionRangeMarker.range.start) {
      updateCompletionRange(subSession, offsetEnd - adjusted.prefixLength)
    }
    adjusted
  }

  subSession.apply {
    filteredItems.update { oldFilteredItems ->
      val (oldItems, oldIndex) = oldFilteredItems
      // An item already in the index has its old entry removed and the new one added with the old
      // frozenIndex; an unseen item is simply added.
      val updatedItems = adjustedItems.fold(oldItems.linear()) { acc, it ->
        acc.remove(
          oldIndex[it.item.uid] ?: return@fold acc.add(it)
        ).add(
          it.copy(
            frozenIndex = oldIndex[it.item.uid]?.frozenIndex
          )
        )
      }
      FilteredItems(
        updatedItems.forked(),
        oldIndex.mutate { b ->
          adjustedItems.forEach {
            // The index keeps an existing entry's frozenIndex, so an item's frozen position
            // survives re-adjustment.
            b.put(
              it.item.uid,
              b[it.item.uid]?.let { existing ->
                it.copy(
                  frozenIndex = existing.frozenIndex
                )
              } ?: it
            )
          }
        }
      )
    }
  }
  return adjustedItems.any()
}

/**
 * Meant only for a sub-session with no filtered items; otherwise it logs an error and returns true
 * with nothing changed. It returns whether any raw item matches once typo tolerance is on.
 */
fun ChangeScope.switchToTypoTolerantAndReAdjust(subSession: CompletionSubSession) : Boolean {

  if (subSession.filteredItems.value.items.size() != 0L) {
    CompletionSessionEntity.logger.error {
      "Asked to switch to typoTolerant mode, while there are some filteredItems present. Ignoring."
    }
    return true
  }
  subSession.typoTolerant = true
  return adjustAndAddToFilteredItems(subSession, subSession.rawItems.values)
}

internal fun ChangeScope.updateCompletionRange(subSession: CompletionSubSession, newCompletionStartOffset: Long) {
  val oldReplacementRange = subSession.replacementRangeMarker.range
  val oldCompletionRangeMarker = subSession.completionRangeMarker
  // The new range starts one character before the new completion start, clamped at 0, and ends
  // where the replacement range ends; a start of 24 with replacement end 30 gives 23..30.
  val newRange = TextRange((newCompletionStartOffset - 1L).coerceAtLeast(0L), oldReplacementRange.end)
  if (oldCompletionRangeMarker.range != newRange) {
    subSession.completionRangeMarker = createRangeMarker(subSession.parentCompletion.editor.document,
                                                         newRange.start,
                                                         newRange.end,
                                                         false,
                                                         true)
    // The old marker is deleted only after its replacement exists, and only when the range
    // actually changed.
    delete(oldCompletionRangeMarker)
  }
}

/**
 * Walks code points from offset in the given direction while they are identifier parts, stepping
 * by each code point's char count, and returns the offset where the walk stops. In "foo.bar",
 * going backward from 7 stops at 4.
 */
fun identifierEdge(offset: Long, text: Text, forward: Boolean): Long {
  var resultOffset = offset.toInt()
  for (cp in text.view().charSequence().codepoints(offset.toInt(), if (forward) Direction.FORWARD else Direction.BACKWARD)) {
    when {
      Character.isUnicodeIdentifierPart(cp.codepoint) -> {
        resultOffset += if (forward) cp.charCount else -cp.charCount
      }
      else -> break
    }
  }

  return resultOffset.toLong()
}

/**
 * The language-specific rules see only the text before offset.
 */
internal fun atCompletionSequencePoint(offset: Long, document: DocumentEntity): Boolean {
  val textUntilMainCaret = document.text.charSequence(0L, offset)
  return completionPopupSpecificsForLanguage(document.languageId)
    .symbolIsCompletionSequencePoint(textUntilMainCaret)
}

val EditorEntity.completionSession: CompletionSessionEntity?
  get() = lookupOne(CompletionSessionEntity::editor, this)

/**
 * The session starts with no sub-session and no saga.
 */
fun ChangeScope.createEmptyCompletionSession(editor: EditorEntity, anchor: LocalAnchor, pluginScope: PluginScope, showDocumentation: Boolean): CompletionSessionEntity {
  val cleanupTrigger = Channel<Unit>()
  val restartCommands = Channel<SoftRestartRequest>(Channel.CONFLATED)
  val session = new(CompletionSessionEntity::class) {
    this.editor = editor
    this.document = editor.document
    this.anchor = anchor
    this.cancellableEditorSagaEntity = null
    this.subSession = null
    this.cleanupTrigger = cleanupTrigger
    this.restartCommands = restartCommands
    // The popup is placed above when multiline inline completion is visible in the editor.
    this.showAbove = inlineMultilineCompletionIsVisible(editor)
    this.showDocumentation = showDocumentation
  }
  // Closing both channels on disposal ends anything that still waits on them.
  session.onDispose(pluginScope) {
    CompletionSessionEntity.logger.trace { "completion session is disposed" }
    cleanupTrigger.close()
    restartCommands.close()
  }
  return session
}
