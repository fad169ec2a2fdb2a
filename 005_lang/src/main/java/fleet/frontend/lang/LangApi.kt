/*
 * Registers per-language editor services as entities in the rhizomedb store, and reads them back
 * by language id. Each ContributionScope registration function creates one entity that holds a
 * language id (or a priority) and the supplied object. The query functions below look those
 * entities up by their languageId attribute. Some queries fall back to a built-in default when
 * nothing is registered or the id is null, and others return null or an empty list. Enter handlers
 * for one language are merged into a single entity, while for id checkers only the first
 * registration counts.
 */
package fleet.frontend.lang

import com.jetbrains.rhizomedb.ChangeScope
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.api.workspace.DocumentLocation
import fleet.api.workspace.document.LanguageId
import fleet.ast.AST
import fleet.ast.Parser
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.common.document.DocumentEntity
import fleet.common.document.languageId
import fleet.frontend.lang.commenter.Commenter
import fleet.frontend.lang.commenter.ContextCommenter
import fleet.frontend.lang.enterHandler.EnterHandler
import fleet.frontend.lang.idChecker.IdChecker
import fleet.frontend.lang.indent.StripTrailingSpacesFilter
import fleet.frontend.lang.joinLines.JoinLinesHandler
import fleet.frontend.lang.joinLines.JoinLinesHandlerPriority
import fleet.frontend.lang.quoteHandler.QuoteHandler
import fleet.kernel.plugins.ContributionPoint
import fleet.kernel.plugins.ContributionScope
import noria.model.components.editor.BraceMatcher
import noria.model.components.editor.NoOpSemanticHighlightingMapper
import noria.model.components.editor.SemanticHighlightingMapper
import noria.model.components.editor.TextAttributesKey

@ContributionPoint
fun ContributionScope.parser(
  languageId: LanguageId,
  parser: Parser,
) {
  new(ParserEntity::class) {
    this.languageId = languageId
    this.parser = parser
  }
}

@ContributionPoint
fun ContributionScope.multiRootParser(
  languageId: LanguageId,
  parser: (DocumentLocation) -> List<Parser>,
) {
  new(MultiRootParserEntity::class) {
    this.languageId = languageId
    this.parser = parser
  }
}

@ContributionPoint
fun ContributionScope.codeFragmentParser(
  languageId: LanguageId,
  parser: Parser,
) {
  new(CodeFragmentParserEntity::class) {
    this.languageId = languageId
    this.parser = parser
  }
}

@ContributionPoint
fun ContributionScope.expressionCodeFragmentParser(
  languageId: LanguageId,
  parser: Parser,
) {
  new(ExpressionCodeFragmentParserEntity::class) {
    this.languageId = languageId
    this.parser = parser
  }
}

@ContributionPoint
fun ContributionScope.complexNodeHighlighter(
  languageId: LanguageId,
  highlighter: (SyntaxNode) -> List<TextAttributesKey>?,
) {
  new(NodeHighlighterEntity::class) {
    this.languageId = languageId
    this.highlighter = highlighter
  }
}

@ContributionPoint
fun ContributionScope.nodeHighlighter(
  languageId: LanguageId,
  highlighter: (SyntaxNode) -> TextAttributesKey?,
) {
  // Adapts a single-key highlighter to the list form. A key K becomes listOf(K), and a null result
  // stays null rather than becoming an empty list, so both overloads store the same
  // NodeHighlighterEntity shape.
  complexNodeHighlighter(languageId) { tw -> highlighter(tw)?.let { listOf(it) } }
}

@ContributionPoint
fun ContributionScope.frontendMarkup(
  languageId: LanguageId,
  highlighter: (SyntaxNode) -> FrontendMarkupData?,
) {
  new(FrontendMarkupEntity::class) {
    this.languageId = languageId
    this.highlighter = highlighter
  }
}

@ContributionPoint
fun ContributionScope.presentableNodeAspectProvider(
  languageId: LanguageId, provider: (SyntaxNode) -> PresentableNodeAspect?,
) {
  new(PresentableNodeAspectProviderEntity::class) {
    this.languageId = languageId
    this.provider = provider
  }
}

/**
 * The factory runs once, here at registration, so the entity stores one matcher instance that
 * every later braceMatcher(languageId) query shares.
 */
fun ContributionScope.braceMatcher(languageId: LanguageId, matcher: () -> BraceMatcher<in AST<*>>) {
  new(BraceMatcherEntity::class) {
    this.languageId = languageId
    this.matcher = matcher()
  }
}

@ContributionPoint
private fun ContributionScope.languageSelection(languageId: LanguageId, selection: LanguageSelection) {
  new(SelectionEntity::class) {
    this.languageId = languageId
    this.selection = selection
  }
}

@ContributionPoint
fun ContributionScope.semanticHighlightingMapper(languageId: LanguageId, mapper: SemanticHighlightingMapper) {
  new(SemanticHighlightingMapperEntity::class) {
    this.languageId = languageId
    this.mapper = mapper
  }
}

@ContributionPoint
fun ContributionScope.foldableRegionsProvider(
  languageId: LanguageId, provider: FoldableRegionsProvider,
) {
  new(FoldableRegionsProviderEntity::class) {
    this.languageId = languageId
    this.provider = provider
  }
}

@ContributionPoint
fun ContributionScope.commenter(languageId: LanguageId, commenter: Commenter<*>) {
  // Wrapping the plain Commenter in NoContextCommenter lets both overloads store a
  // ContextCommenterEntity, so readers only deal with one entity type.
  commenter(languageId, NoContextCommenter(commenter))
}

@ContributionPoint
fun ContributionScope.commenter(languageId: LanguageId, contextCommenter: ContextCommenter) {
  new(ContextCommenterEntity::class) {
    this.languageId = languageId
    this.contextCommenter = contextCommenter
  }
}

@ContributionPoint
fun ContributionScope.documentSyntaxProvider(priority: Int, provider: DocumentSyntaxProvider.Extension) {
  new(DocumentSyntaxProviderEntity::class) {
    this.priority = priority
    this.provider = provider
  }
}

@ContributionPoint
fun ContributionScope.joinLinesHandler(
  handler: JoinLinesHandler, priority: JoinLinesHandlerPriority = JoinLinesHandlerPriority.DEFAULT,
) {
  // Like document syntax providers, join-lines handlers carry no language id. The default priority
  // applies unless the caller passes one.
  new(JoinLinesHandlerEntity::class) {
    this.priority = priority
    this.handler = handler
  }
}

@ContributionPoint
fun ContributionScope.indenter(languageId: LanguageId, indenter: Indenter) {
  new(IndenterEntity::class) {
    this.languageId = languageId
    this.indenter = indenter
  }
}

@ContributionPoint
fun ContributionScope.langPeculiarities(languageId: LanguageId, langPeculiarities: LangPeculiarities) {
  new(LangPeculiaritiesEntity::class) {
    this.languageId = languageId
    this.langPeculiarities = langPeculiarities
  }
}

@Deprecated("asd")
@ContributionPoint
fun ContributionScope.localFormatter(languageId: LanguageId, localFormatter: LocalFormatter) {
  new(LocalFormattingEntity::class) {
    this.languageId = languageId
    this.formatter = localFormatter
  }
}

@ContributionPoint
fun ContributionScope.stripTrailingSpacesFilter(languageId: LanguageId, stripTrailingSpacesFilter: StripTrailingSpacesFilter) {
  new(StripTrailingSpacesFilterEntity::class) {
    this.languageId = languageId
    this.stripTrailingSpacesFilter = stripTrailingSpacesFilter
  }
}

@ContributionPoint
fun ContributionScope.quoteHandlers(languageId: LanguageId, vararg quoteHandlers: QuoteHandler) {
  // The vararg overload only forwards to the list overload, so it gets the same empty-input rule.
  quoteHandlers(languageId, quoteHandlers.asList())
}

@ContributionPoint
fun ContributionScope.quoteHandlers(languageId: LanguageId, quoteHandlers: List<QuoteHandler>) {
  // An empty list creates no entity, so every stored QuoteHandlerEntity has at least one handler.
  if (quoteHandlers.isEmpty()) {
    return
  }
  new(QuoteHandlerEntity::class) {
    this.languageId = languageId
    this.quoteHandlers = quoteHandlers
  }
}

@ContributionPoint
fun ContributionScope.enterHandlers(languageId: LanguageId, vararg enterHandlers: EnterHandler) {
  enterHandlers(languageId, enterHandlers.asList())
}

@ContributionPoint
fun ContributionScope.enterHandlers(languageId: LanguageId, enterHandlers: List<EnterHandler>) {
  if (enterHandlers.isEmpty()) {
    return
  }
  // Handlers for a language already registered are extended rather than duplicated
  val exist = lookupOne(EnterHandlerEntity::languageId, languageId)
  if (exist == null) {
    new(EnterHandlerEntity::class) {
      this.languageId = languageId
      this.enterHandlers = enterHandlers
    }
  } else {
    exist.enterHandlers = exist.enterHandlers + enterHandlers
  }
}

@ContributionPoint
fun ContributionScope.idChecker(languageId: LanguageId, idChecker: IdChecker) {
  // The first checker registered for a language wins
  val exist = lookupOne(IdCheckerEntity::languageId, languageId)
  // Later calls for a language that already has a checker are dropped without any signal.
  if (exist == null) {
    new(IdCheckerEntity::class) {
      this.languageId = languageId
      this.idChecker = idChecker
    }
  }
}

/**
 * Deletes only the single-root ParserEntity. Multi-root and code-fragment parsers for the same
 * language stay registered. Does nothing when no parser matches.
 */
fun ChangeScope.unregisterParser(languageId: LanguageId) {
  lookupOne(ParserEntity::languageId, languageId)?.also {
    delete(it)
  }
}

/**
 * Null when no single-root parser is registered for this language.
 */
val LanguageId.parser: Parser? get() = lookupOne(ParserEntity::languageId, this)?.parser

/**
 * Resolves parsers in a fixed order. First come code-fragment parsers, then expression-fragment
 * parsers, then the multi-root factory applied to the location, then the single-root parser. A
 * null language id yields an empty list.
 */
fun findParser(location: DocumentLocation?, languageId: LanguageId?): List<Parser> {
  if (languageId == null) return emptyList()
  // For a code fragment, every registered code-fragment parser is returned, not just one. An empty
  // result falls through to the next step.
  if (location != null && location.isCodeFragment) {
    val codeFragmentParsers = lookup(CodeFragmentParserEntity::languageId, languageId).map { it.parser }
    if (codeFragmentParsers.isNotEmpty()) return codeFragmentParsers
  }
  // && binds tighter than ||, so this reads as "location is non-null and is either kind of
  // fragment". A code fragment with no code-fragment parser therefore tries the expression parsers
  // next.
  if (location != null && location.isCodeFragment || location != null && location.isExpressionCodeFragment) {
    val expressionParsers = lookup(ExpressionCodeFragmentParserEntity::languageId, languageId).map { it.parser }
    if (expressionParsers.isNotEmpty()) return expressionParsers
  }
  // The multi-root step runs only with a location. If a multi-root factory exists, its result is
  // returned even when it is empty, and the single-root parser is not consulted. Example: the
  // factory returns [] for a location, and findParser returns [] although a ParserEntity exists.
  // With no location, the result is listOfNotNull(single parser), which has zero or one element.
  return location?.let { lookupOne(MultiRootParserEntity::languageId, languageId)?.parser?.invoke(it) } ?: listOfNotNull(languageId.parser)
}

/**
 * Returns every markup highlighter registered for the language, since any number may be
 * registered. A null id gives an empty list.
 */
fun frontendMarkupHighlighters(languageId: LanguageId?): List<(SyntaxNode) -> FrontendMarkupData?> =
  languageId?.let { id ->
    lookup(FrontendMarkupEntity::languageId, id)?.map { it.highlighter }
  } ?: emptyList()

/**
 * Falls back to a fresh ASTBraceMatcher when the id is null or no matcher is registered.
 */
fun braceMatcher(languageId: LanguageId?): BraceMatcher<AST<*>> =
  languageId?.let { lookupOne(BraceMatcherEntity::languageId, it)?.matcher } ?: ASTBraceMatcher()

/**
 * Same fallback pattern as braceMatcher, with ASTSelection as the default.
 */
fun languageSelection(languageId: LanguageId?): LanguageSelection =
  languageId?.let { lookupOne(SelectionEntity::languageId, it)?.selection } ?: ASTSelection()

/**
 * With no mapper registered, NoOpSemanticHighlightingMapper is used, so callers never handle null.
 */
fun semanticHighlightingMapper(languageId: LanguageId?): SemanticHighlightingMapper =
  languageId?.let { lookupOne(SemanticHighlightingMapperEntity::languageId, it)?.mapper } ?: NoOpSemanticHighlightingMapper

@Deprecated("")
val DocumentEntity.localFormatter: LocalFormatter?
  get() = this.languageId?.let { lookupOne(LocalFormattingEntity::languageId, it)?.formatter }

/**
 * Unlike the queries above, this one has no default and returns null when no filter matches.
 */
fun stripTrailingSpacesFilter(languageId: LanguageId?): StripTrailingSpacesFilter? =
  languageId?.let { lookupOne(StripTrailingSpacesFilterEntity::languageId, it)?.stripTrailingSpacesFilter }
