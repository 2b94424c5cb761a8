/*
 * Marker subtype that ArticleRef.isEmpty treats as no article at all.
 */
package com.belvimex.elt.oldae.flashcard.model;

public final class EmptyArticleRef extends ArticleRef
{
	EmptyArticleRef(String pSdcId, String pHeadword)
	{
		super(pSdcId, pHeadword);
	}
}
