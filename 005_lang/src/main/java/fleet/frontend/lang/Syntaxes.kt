package fleet.frontend.lang

import fleet.common.document.DocumentEntity

/** The function form of [DocumentEntity.syntaxes]: the syntax trees of the document, if parsed. */
fun getSyntaxes(document: DocumentEntity): List<ASTContainer>? = document.syntaxes
