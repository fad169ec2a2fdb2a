package fleet.frontend.lang

import fleet.common.document.DocumentEntity

/** The syntax trees of the document, in syntax order; null when it has none (see syntaxes). */
val DocumentEntity.asts: List<ASTContainer>? get() = syntaxes
