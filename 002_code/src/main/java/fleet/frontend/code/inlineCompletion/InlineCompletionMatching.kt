/*
 * Works out where pieces of a one-line completion should be inserted so that they interleave with
 * the text already after the caret instead of replacing it. findInterleavingInlays reads the
 * line's comment and brace leaves from the document's first ready AST. It cuts the existing suffix
 * into tokens separated by selected unmatched closing braces and a trailing line comment, then
 * cuts the completion tail by brace symbols, keeping only closing braces that close something
 * still open in the line prefix. The two part lists are paired left to right, and each completion
 * part that ends with its suffix part yields the text before it as an insertion. The private
 * helpers collect leaves, split and re-merge part lists, and group insertions by offset.
 */
package fleet.frontend.code.inlineCompletion

import andel.text.TextRange
import andel.text.intersectsStrict

import fleet.ast.AST
import fleet.ast.CommentNodeAspect
import fleet.ast.textRange
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.com.jetbrains.lang.syntax.sequenceLeft
import fleet.com.jetbrains.lang.syntax.sequenceRight
import fleet.common.document.EditorEntity
import fleet.frontend.lang.BraceNodeAspect
import fleet.frontend.lang.SimpleBraceNodeAspect
import fleet.frontend.lang.getAspectMap
import fleet.frontend.lang.syntaxes
import fleet.frontend.lang.commenter.CommentUtil
import fleet.util.logging.KLogger
import fleet.util.logging.KLoggers

private val logger: KLogger by lazy { KLoggers.logger(AiCompletionMatching::class) }

fun findInterleavingInlays(editor: EditorEntity, insertionOffset: Long, lineCompletionTail: String): List<Pair<Long, String>> {
  // When no AST is ready, every brace list below stays empty and lineEndComment is null, so the
  // whole suffix is matched as one token.
  val ast = editor.document.syntaxes?.firstOrNull()?.actualAstIfReady
  val insertionLine = editor.document.text.lineAtCharOffset(insertionOffset)
  val lineRange = insertionLine.range
  val linePrefixRange = lineRange.copy(end = insertionOffset)
  val lineSuffixRange = lineRange.copy(start = insertionOffset)
  val lineCommentPrefix = CommentUtil.findCommenter(editor, insertionLine.fromChar, insertionLine.toChar)?.first?.lineCommentPrefix?.trim()

  val lineEndComment = ast?.let { ast ->
    leavesInRange(ast, lineRange)
      .lastOrNull { node ->
        // the node type may carry the aspect itself, otherwise it is looked up in the registered aspect map
        val aspectMap = getAspectMap(CommentNodeAspect, CommentNodeAspect::class)
        (node.type as? CommentNodeAspect ?: aspectMap.get(node.type)) != null
      }
      ?.takeIf {
        // Only a comment that closes the line counts, and it must start with the trimmed
        // line-comment prefix.
        insertionLine.text(start = it.endOffset, end = insertionLine.toChar).isBlank()
      }?.takeIf {
        lineCommentPrefix != null && it.text.startsWith(lineCommentPrefix)
      }
  }

  // Caret at or inside the trailing comment: the completion just has to end with the rest of the
  // line. For example, rest " done" and completion "all done" insert "all" at the caret; a
  // completion that does not end that way gives no insertions.
  if (lineEndComment != null && lineEndComment.startOffset <= insertionOffset) {
    val prefix = insertionLine.text(start = insertionOffset, end = insertionLine.toChar)
    val prefixWithoutTrailingWhitespace = lineCompletionTail.trimEnd()
    val prefixSplits = prefix.trimEnd().takeIf { prefixWithoutTrailingWhitespace.endsWith(it) }
    return prefixSplits
      ?.let { prefixWithoutTrailingWhitespace.removeSuffix(it) }
      ?.takeIf { it.isNotBlank() }
      ?.let { listOf(insertionOffset to it) }
      ?: emptyList()
  }

  val allBraceAspects = ast?.let { ast ->
    leavesInRange(ast, lineRange)
      .mapNotNull {
        it.simpleBraceAspect()
      }.toSet()
  } ?: emptySet()

  // Opening braces in the prefix whose pair does not lie inside the prefix, kept left to right.
  val unmatchedLBracesPrefix = ast?.let { ast ->
    leavesInRange(ast, linePrefixRange)
      .mapNotNull { node ->
        node.simpleBraceAspect()?.let { node to it }
      }
      .filter { (_, aspect) -> !aspect.isRight }
      .filter { (node, aspect) ->
        aspect.isBraceWithNoPairWithin(linePrefixRange, node)
      }.toList()
  } ?: emptyList()
  if (logger.isTraceEnabled) {
    logger.trace("Unmatched lbraces in prefix: ${unmatchedLBracesPrefix.map { it.first.text }.map { "'$it'" }}")
  }

  // Closing braces in the suffix whose pair does not lie inside the suffix.
  val unmatchedRBracesSuffix = ast?.let { ast ->
    leavesInRange(ast, lineSuffixRange)
      .mapNotNull { node ->
        node.simpleBraceAspect()?.let { node to it }
      }
      .filter { (_, aspect) -> aspect.isRight }
      .filter { (node, aspect) ->
        aspect.isBraceWithNoPairWithin(lineSuffixRange, node)
      }.toList()
  } ?: emptyList()
  if (logger.isTraceEnabled) {
    logger.trace("Unmatched rbraces in suffix: ${unmatchedRBracesSuffix.map { it.first.text }.map { "'$it'" }}")
  }

  // Parts are built from the line end backwards and then reversed, so they alternate Token,
  // Separator, ..., Token and start and end with a Token.
  val numberOfLBracesMatchedBySuffix: Int; val suffixParts: List<SplitPart>  = buildList {
    var nextSuffixPartStart = insertionLine.toChar
    lineEndComment?.let {
      val prefix = lineCommentPrefix!!
      add(SplitPart.Token(insertionLine.text(start = it.startOffset + prefix.length, end = nextSuffixPartStart)))
      add(SplitPart.Separator(prefix))
      nextSuffixPartStart = it.startOffset
    }
    for ((i, braceAndAspect) in unmatchedRBracesSuffix.asReversed().withIndex()) {
      val (unmatchedRBrace, aspect) = braceAndAspect
      // Indices count from the rightmost brace. The rightmost (closing − opening) braces are
      // skipped, so at most as many closing braces as unmatched prefix openers become separators,
      // and only those before the comment.
      if (i !in 0..<unmatchedRBracesSuffix.size - unmatchedLBracesPrefix.size &&
        (lineEndComment == null || unmatchedRBrace.endOffset <= lineEndComment.startOffset)
      ) {
        add(SplitPart.Token(insertionLine.text(start = unmatchedRBrace.endOffset, end = nextSuffixPartStart)))
        add(SplitPart.Separator(aspect.symbol))
        nextSuffixPartStart = unmatchedRBrace.startOffset
      }
    }
    numberOfLBracesMatchedBySuffix = minOf(unmatchedLBracesPrefix.size, unmatchedRBracesSuffix.size)
    add(SplitPart.Token(insertionLine.text(start = insertionOffset, end = nextSuffixPartStart)))
  }.reversed()
  if (logger.isTraceEnabled) {
    logger.trace("Suffix parts to match with completion: ${suffixParts.map { it.text }.map { "'$it'" }}")
  }

  // Longer symbols are split out first, so a multi-character brace is not broken up by a shorter
  // symbol it contains.
  val completionPartsSepByAllBraces =
    splitWithSeparators(lineCompletionTail, allBraceAspects.flatMap { listOf(it.symbol, it.pairedSymbol) }.sortedByDescending { it.length })
  if (logger.isTraceEnabled) {
    logger.trace("Completion parts split by all known braces: ${completionPartsSepByAllBraces.map { it.text }.map { "'$it'" }}")
  }

  val completionPartsMatchingPrefix: List<SplitPart>
  val unbalancedLBraces = mutableListOf<String>()
  // Points at the innermost unmatched prefix opener; it moves left each time the completion closes
  // one, and -1 means all are closed.
  var lBraceIndex = unmatchedLBracesPrefix.lastIndex
  buildList<SplitPart> {
    addAll(mergeIndexedBy(completionPartsSepByAllBraces) { _, separator ->
      if (lBraceIndex == -1) return@mergeIndexedBy true
      // Separator is a closing symbol: collect the opening symbols it can close. An empty result
      // means it is an opener and is pushed on the stack.
      val matchableLBraces = allBraceAspects
        .filter {
          separator.text == if (it.isRight) it.symbol else it.pairedSymbol
        }
        .map {
          if (it.isRight) it.pairedSymbol else it.symbol
        }
      if (matchableLBraces.isEmpty()) {
        unbalancedLBraces.add(separator.text)
        return@mergeIndexedBy true
      }
      // Openers on the stack that this closer cannot close are discarded; a remaining match is one
      // the completion itself opened, so the closer is merged back into the text.
      while (unbalancedLBraces.isNotEmpty() && unbalancedLBraces.last() !in matchableLBraces) {
        unbalancedLBraces.removeLast()
      }
      if (unbalancedLBraces.isNotEmpty()) {
        unbalancedLBraces.removeLast()
        return@mergeIndexedBy true
      }
      // Only a closer for the current prefix opener stays a separator; everything else is merged
      // into the surrounding tokens.
      if (unmatchedLBracesPrefix[lBraceIndex].second.symbol in matchableLBraces) {
        lBraceIndex--
        return@mergeIndexedBy false
      }
      true
    })
    // The trailing token is split at the last comment prefix so it can pair with the suffix's
    // comment token.
    val lastPart = removeLast().text
    run {
      if (lineEndComment != null) {
        val prefix = lineCommentPrefix!!
        val lastCommentIdx = lastPart.lastIndexOf(prefix)
        if (lastCommentIdx != -1) {
          add(SplitPart.Token(lastPart.substring(0, lastCommentIdx)))
          add(SplitPart.Separator(prefix))
          add(SplitPart.Token(lastPart.substring(lastCommentIdx + prefix.length)))
        } else {
          add(SplitPart.Token(lastPart))
        }
      } else {
        add(SplitPart.Token(lastPart))
      }
    }
    completionPartsMatchingPrefix = this
  }
  if (logger.isTraceEnabled) {
    logger.trace("Completion parts to match with suffix: ${completionPartsMatchingPrefix.map { it.text }.map { "'$it'" }}")
  }

  // Merges the first (unmatched openers − matched count) brace separators, leaving as many as the
  // suffix kept. With 2 openers and 1 suffix closer, the first separator is merged.
  val completionParts = mergeIndexedBy(completionPartsMatchingPrefix) { i, _ -> i < unmatchedLBracesPrefix.size - numberOfLBracesMatchedBySuffix }
  if (logger.isTraceEnabled) {
    logger.trace("Completion parts remaining: ${completionParts.map { it.text }.map { "'$it'" }}")
  }

  val relativeInsertions = mutableListOf<Pair<Long, StringBuilder>>()
  var processedSuffixLength = 0L
  // Pairs tokens with tokens and separators with separators, stopping at the first pair where the
  // completion part does not end with the suffix part. For example, "foo(|)" with tail "a, b)"
  // gives suffix ["", ")", ""] and completion ["a, b", ")", ""], so "a, b" is inserted at the
  // caret.
  completionParts.zip(suffixParts).takeWhile { (completionPart, suffixPart) ->
    completionPart.text.trimEnd().endsWith(suffixPart.text.trimEnd())
  }.forEach { (completionPart, suffixPart) ->
    relativeInsertions.appendAt(processedSuffixLength, completionPart.text.trimEnd().removeSuffix(suffixPart.text.trimEnd()))
    processedSuffixLength += suffixPart.text.length
  }
  // Offsets are relative to the caret until here; empty leftovers such as those from matched
  // separators are dropped.
  return relativeInsertions.map { (insertionOffset + it.first) to it.second.toString() }.filter { it.second.isNotBlank() }
}

/**
 * With a found pair, true when the pair lies outside the range. Without one, a brace leaf counts
 * as unpaired when every leaf towards the inside of the range is an empty error node or passes
 * isAllowedNode.
 */
private fun SimpleBraceNodeAspect.isBraceWithNoPairWithin(textRange: TextRange, node: SyntaxNode): Boolean {
  val pair = findPair(node)
  return if (pair != null) {
    !pair.textRange.intersectsStrict(textRange)
  } else if (isBrace(node)) {
    (if (isRight) node.sequenceLeft() else node.sequenceRight())
      .takeWhile { it.textRange.intersectsStrict(textRange) }
      .all {
        (it.errorMessage != null && it.text.isEmpty()) || isAllowedNode(it)
      }
  } else {
    false
  }
}

internal fun SyntaxNode.simpleBraceAspect(): SimpleBraceNodeAspect? {
  // the node type may carry the aspect itself, otherwise it is looked up in the registered aspect map
  val aspectMap = getAspectMap(BraceNodeAspect, BraceNodeAspect::class)
  // Only the simple brace aspect is used; other BraceNodeAspect kinds give null.
  return (type as? BraceNodeAspect ?: aspectMap.get(type)) as? SimpleBraceNodeAspect
}

private fun leavesInRange(ast: AST<*>, textRange: TextRange): Sequence<SyntaxNode> {
  // Leaves starting before the range are skipped, and the sequence stops at the first leaf ending
  // past it. With no leaf at the start offset the result is empty.
  return ast.root().leafByOffset(textRange.start)?.sequenceRight()?.dropWhile { it.startOffset < textRange.start }?.takeWhile { it.endOffset <= textRange.end } ?: emptySequence()
}

/**
 * Separators for which the predicate returns false are kept; all parts between kept separators are
 * joined into one Token. The result always ends with a Token.
 */
private fun mergeIndexedBy(original: List<SplitPart>, predicate: (index: Int, separator: SplitPart.Separator) -> Boolean): List<SplitPart> {
  val result = mutableListOf<SplitPart>()
  var prevPartEndIndex = 0
  for (indexAndPart in original.withIndex()) {
    val (i, part) = indexAndPart
    // i / 2 is the separator's ordinal when the list alternates Token, Separator, starting with a
    // Token.
    if ((part is SplitPart.Separator) && !predicate(i / 2, part)) {
      result.add(SplitPart.Token(original.subList(prevPartEndIndex, i).joinToString("") { it.text }))
      result.add(part)
      prevPartEndIndex = i + 1
    }
  }
  result.add(SplitPart.Token(original.subList(prevPartEndIndex, original.size).joinToString("") { it.text }))
  return result
}


/**
 * Applies each separator in turn to every part produced so far, so the order of separators decides
 * which symbol wins where they overlap.
 */
private fun splitWithSeparators(text: String, separators: List<String>): List<SplitPart> {
  return separators.fold(listOf(SplitPart.Token(text)) as List<SplitPart>) { parts, separator ->
    parts.flatMap { part -> part.splitBy(separator) }
  }
}

/**
 * Text added at the same offset as the last entry is appended to it, which keeps one insertion per
 * offset when suffix parts are empty.
 */
private fun MutableList<Pair<Long, StringBuilder>>.appendAt(i: Long, text: String) {
  if (lastOrNull()?.first == i) {
    last().second.append(text)
  } else {
    add(i to StringBuilder(text))
  }
}
