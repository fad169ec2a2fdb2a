/*
 * Keeps each document's syntax trees in the database and keeps them in line with the document's
 * language. initSyntax and the "document language detector" worker write a
 * DocumentCodeProfileEntity holding media type, language id and language source. The "document
 * syntax updater" worker reacts to each profile by deleting the document's DocumentSyntaxEntity
 * records and asking the chosen DocumentSyntaxProvider for new ones. DocumentSyntaxEntity hands
 * its ASTContainer to editors as a SyntaxDocumentComponent, and syntaxes and syntaxAtOffset choose
 * among several trees of one document.
 */
package fleet.frontend.lang

import andel.editor.DocumentComponentKey
import andel.operation.Operation
import andel.text.Text
import com.jetbrains.rhizomedb.ChangeScope
import fleet.ast.AST
import fleet.ast.Parser
import fleet.ast.SyntaxDocumentComponent
import fleet.common.document.DocumentComponentEntity
import kotlinx.coroutines.Deferred
import com.jetbrains.rhizomedb.asOf
import com.jetbrains.rhizomedb.entity
import com.jetbrains.rhizomedb.lookup
import com.jetbrains.rhizomedb.lookupOne
import fleet.ast.ASTSelectorKey
import fleet.com.jetbrains.lang.syntax.SyntaxNode
import fleet.com.jetbrains.lang.syntax.leafByOffset
import fleet.common.document.DocumentCodeProfileEntity
import fleet.common.document.DocumentEntity
import fleet.common.document.LanguageSource
import fleet.common.document.documentFileEntity
import fleet.common.document.location
import fleet.common.document.maybeShared
import fleet.frontend.document.collectMeta
import fleet.frontend.document.detectLanguage
import fleet.frontend.language.DetectedLanguage
import fleet.kernel.change
import fleet.kernel.kernel
import fleet.kernel.lastKnownDb
import fleet.kernel.launchOnEachEntity
import fleet.kernel.queryAsFlow
import fleet.kernel.plugins.ContributionScope
import fleet.kernel.plugins.worker
import fleet.kernel.rete.collect
import fleet.kernel.rete.each
import fleet.kernel.rete.map
import kotlinx.coroutines.flow.conflate
import kotlinx.coroutines.flow.filter

interface DocumentSyntaxEntity : DocumentComponentEntity<SyntaxDocumentComponent> {
  var ast: ASTContainer
  var syntaxKey: DocumentComponentKey<SyntaxDocumentComponent>

  override val key: DocumentComponentKey<SyntaxDocumentComponent> get() = syntaxKey
  /**
   * Uses the id of a SyntaxDocumentComponent.Key and 0 for a key of any other kind; syntaxes sorts
   * by it, so ids 2 and 1 come out as 1 then 2.
   */
  val syntaxOrder get() = (syntaxKey as? SyntaxDocumentComponent.Key)?.id ?: 0
  override fun asComponent(changeScope: ChangeScope): SyntaxDocumentComponent {
    return object :  SyntaxDocumentComponent{
      /**
       * syntaxOrder and parser are captured once, when the component is built, so later changes to
       * the entity's key or container parser are not seen here; the AST getters and edit read ast
       * each time instead.
       */
      private val syntaxOrder = this@DocumentSyntaxEntity.syntaxOrder
      private val parser = ast.parser
      override fun edit(before: Text, after: Text, edit: Operation) {
        // Stores the container returned by ast.edit back on the entity, so later getters and other
        // readers of the entity see the edited tree.
        ast = ast.edit(before, after, edit)
      }

      override fun getASTAdjusted(): AST<*>? {
        return ast.astAdjusted
      }

      @Deprecated("Performance hit")
      override fun getASTBlocking(): AST<*> {
        return ast.actualAstBlocking
      }

      override fun getASTAsync(): Deferred<AST<*>> {
        return ast.dataAsync
      }

      override fun getSyntaxOrder(): Int {
        return syntaxOrder
      }

      override fun getParser(): Parser {
        return parser
      }

    }
  }
}

/**
 * Returns null rather than an empty list when the document has no syntax entity.
 */
val DocumentEntity.syntaxes: List<ASTContainer>?
  get() {
    return lookup(DocumentSyntaxEntity::document)
      .sortedBy { it.syntaxOrder }
      .map { it.ast }
      .takeIf { it.isNotEmpty() }
  }

@Deprecated("consider using syntaxAtOffset or syntaxes", ReplaceWith("syntaxAtOffset(offset)"))
val DocumentEntity.syntax: ASTContainer? get() = syntaxes?.firstOrNull()

/**
 * Does nothing when no language is forced and detection finds none. Otherwise it deletes the old
 * syntax entities, records the language in the profile, and builds new syntax only when the
 * language id is non-null and a provider applies.
 */
fun ChangeScope.initSyntax(document: DocumentEntity, forcedDetectedLanguage: DetectedLanguage? = null) {
  val documentEntity = document
  val detectedLanguage = forcedDetectedLanguage ?: detectLanguage(documentEntity)
  if (detectedLanguage != null) {
    val mediaType = detectedLanguage.mediaType
    val languageId = detectedLanguage.languageId
    for (it in documentEntity.lookup(DocumentSyntaxEntity::document)) {
      delete(it)
    }
    maybeShared(documentEntity) {
      // A forced language is marked UserDefined, which the detector worker never overrides.
      val languageSource =
        if (forcedDetectedLanguage != null) LanguageSource.UserDefined else LanguageSource.Detected("init syntax")
      // The profile is updated in place when the document already has one, otherwise created with
      // the same four attributes.
      DocumentCodeProfileEntity.documentAttr.entity(documentEntity)?.let { documentCodeProfileEntity ->
        documentCodeProfileEntity.mediaType = mediaType
        documentCodeProfileEntity.languageId = languageId
        documentCodeProfileEntity.languageSource = languageSource
      } ?: new(DocumentCodeProfileEntity) {
        it[DocumentCodeProfileEntity.documentAttr] = documentEntity
        it[DocumentCodeProfileEntity.mediaTypeAttr] = mediaType
        it[DocumentCodeProfileEntity.languageIdAttr] = languageId
        it[DocumentCodeProfileEntity.languageSourceAttr] = languageSource
      }
    }

    if (languageId != null) {
      DocumentSyntaxProvider.applicableSyntaxProvider(documentEntity.location, languageId)?.let { provider ->
        provider.provideSyntaxEntity(this, document, languageId)
      }
    }
  }
}

/**
 * Trees whose astAdjusted is null are skipped by both passes below. The first pass takes the first
 * tree with a leaf at offset, the second looks one character back, for example at 9 for offset 10,
 * and the last resort is the first tree. A null list gives null, and a single tree is returned
 * whatever the offset.
 */
fun DocumentEntity.syntaxAtOffset(offset: Long, syntaxList: List<ASTContainer>? = syntaxes): ASTContainer? {
  if (syntaxList == null) return null
  if (syntaxList.size == 1) return syntaxList.first()
  val meta = collectMeta()
  // Whenever a selector is specified, the leaf at the offset must pass it.
  @Suppress("UNCHECKED_CAST")
  val selector = meta[ASTSelectorKey] as ((SyntaxNode) -> Boolean)?
  return syntaxList.firstOrNull { documentSyntax ->
    val leaf = documentSyntax.astAdjusted?.root()
      ?.let { ast ->
        ast.leafByOffset(offset)
      }
    // Without a selector, any leaf that is found is accepted.
    leaf != null && (selector?.invoke(leaf) ?: true)
  } ?: syntaxList.firstOrNull { documentSyntax ->
    offset > 0 && documentSyntax.astAdjusted?.root()
      ?.let { ast ->
        ast.leafByOffset(offset - 1)
      }
      .let { leaf -> leaf != null && (selector?.invoke(leaf) ?: true) }
  } ?: syntaxList.first()
}

/**
 * A null receiver gives null.
 */
fun DocumentEntity?.findCursorMarkup(): CursorMarkup? {
  return this?.lookupOne(CursorMarkup::document)
}

/**
 * lastKnownDb is read before awaiting every container's dataAsync, so fn runs against the database
 * as it was when the call began, with the ASTs sorted by root start offset; fn gets null when asts
 * is null.
 */
private suspend fun <R> DocumentEntity.withSyntaxes(fn: (List<AST<*>>?) -> R): R {
  val db = kernel().lastKnownDb
  val entity = this@withSyntaxes
  val deferredSyntaxes = entity.asts?.map { container -> container.dataAsync }
  val syntaxes = deferredSyntaxes
    ?.map { deferredAst ->
      deferredAst.await()
    }?.sortedBy { ast ->
      ast.root().startOffset
    }
  return db.asOf {
    fn(syntaxes)
  }
}

/**
 * Registers two workers: one records the detected language in each document's profile, the other
 * rebuilds syntax entities from each profile.
 */
fun ContributionScope.documentSyntaxWorker() {
  val detectedLanguageSource = LanguageSource.Detected("detector worker")
  worker("document language detector") {
    DocumentEntity.launchOnEachEntity { document ->
      queryAsFlow {
        val languageSource = DocumentCodeProfileEntity.documentAttr.entity(document)?.languageSource
        val documentLanguage = detectLanguage(document)
        DocumentSyntaxProvider.logger.takeIf { it.isDebugEnabled }?.let { logger ->
          logger.debug("language $documentLanguage detected for document with fileAddress=${document.documentFileEntity?.fileAddress}")
        }
        languageSource to documentLanguage
      }
        .conflate()
        // a language chosen by the user is never overridden by detection
        .filter { (documentLanguageSource, _) ->
          documentLanguageSource == null || documentLanguageSource is LanguageSource.Detected
        }
        .collect { (_, documentLanguage) ->
          val languageId = documentLanguage?.languageId
          val mediaType = documentLanguage?.mediaType
          change {
            val categoryEntity = DocumentCodeProfileEntity.documentAttr.entity(document)
            // Checked again inside the transaction, because the source may have become UserDefined
            // after the pair was emitted.
            if (categoryEntity?.languageSource == null || categoryEntity.languageSource is LanguageSource.Detected) {
              // Old trees are dropped only when the language id actually changes; a detection that
              // gives the same id, including null to null, keeps them.
              if (categoryEntity?.languageId != languageId) {
                DocumentSyntaxProvider.logger.takeIf { it.isDebugEnabled }?.let { logger ->
                  logger.debug("deleting syntax entity as language was changed during detection from ${categoryEntity?.languageId} to $languageId")
                }
                for (it in document.lookup(DocumentSyntaxEntity::document)) {
                  delete(it)
                }
              }
              maybeShared(document) {
                DocumentCodeProfileEntity.documentAttr.entity(document)?.let { documentCodeProfileEntity ->
                  documentCodeProfileEntity.mediaType = mediaType
                  documentCodeProfileEntity.languageId = languageId
                  // Always marked Detected, so a later detection can replace it again.
                  documentCodeProfileEntity.languageSource = detectedLanguageSource
                } ?: new(DocumentCodeProfileEntity) {
                  it[DocumentCodeProfileEntity.documentAttr] = document
                  it[DocumentCodeProfileEntity.mediaTypeAttr] = mediaType
                  it[DocumentCodeProfileEntity.languageIdAttr] = languageId
                  it[DocumentCodeProfileEntity.languageSourceAttr] = detectedLanguageSource
                }
              }
            }
          }
        }
    }
  }
  // For each profile it deletes all of the document's syntax entities, then creates new ones
  // through the chosen provider; with a null language id or no applicable provider, the document
  // is left without syntax.
  worker("document syntax updater") {
    each(DocumentCodeProfileEntity).map { documentProfile ->
      val provider =
        DocumentSyntaxProvider.applicableSyntaxProvider(documentProfile.location, documentProfile.languageId)
      DocumentSyntaxQueryResult(provider, documentProfile.languageId, documentProfile.location, documentProfile)
    }.collect { (provider, languageId, _, documentProfile) ->
      val document = documentProfile.document
      change {
        DocumentSyntaxProvider.logger.takeIf { it.isDebugEnabled }?.let { logger ->
          logger.debug("deleting syntax entity for ${document.documentFileEntity?.fileAddress} to recreate it with $provider")
        }

        for (it in document.lookup(DocumentSyntaxEntity::document)) {
          delete(it)
        }

        if (languageId != null) {
          provider?.provideSyntaxEntity(this, document, languageId)
        }
      }
    }
  }
}
