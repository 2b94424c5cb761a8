/*
 * Callable that scans article HTML for link anchors and returns the first dictionary and article
 * id pair whose dictionary is in the current dictionary's morphology article list, or null when
 * none match.
 */
package com.torvibex.dictionary;

import android.util.Pair;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class LinkIdMatcher implements Callable<Pair<Integer, Integer>> {
	final TranslationCallbacks host;
	final String html;

	LinkIdMatcher(TranslationCallbacks host, String html) {
		this.host = host;
		this.html = html;
	}

	// Returns the first link (dictionary id, article id) whose dictionary is among the linked ones.
	public final Pair<Integer, Integer> extractLinkPair() {
		Pair<Integer, Integer> result = null;
		// An empty list means no dictionary can match, so the regex scan is skipped and null is
		// returned.
		boolean hasLinks = !host.fragment.dictionaryManager.getCurrentDictionary()
				.getWordLists().getMorphologyArticlesList().isEmpty();
		if (hasLinks) {
			try {
				List<Integer> links = host.fragment.dictionaryManager.getCurrentDictionary()
						.getWordLists().getMorphologyArticlesList();
				// Group 1 is the digits after link:/ and group 2 the digits after id=; at least
				// one non-space character must follow, e.g. link:/12?id=345&x with 12 listed
				// yields (12, 345).
				Pattern pattern = Pattern
						.compile("<a\\sshdd-onclick=\\\"window\\.location=\\'link:\\/(\\d+)\\?id=(\\d+)\\S+\\'\\\"><\\/a>");
				Matcher matcher = pattern.matcher(html);
				int dictCode, articleId;
				while (matcher.find()) {
					dictCode = Integer.parseInt(matcher.group(1));
					if (links.contains(dictCode)) {
						articleId = Integer.parseInt(matcher.group(2));
						result = new Pair<Integer, Integer>(dictCode,
								articleId);
						break;
					}
				}
			} catch (Exception e) {
				// A parse overflow or failing lookup is logged here, and the method returns null
				// because a pair is only stored just before the break.
				e.printStackTrace();
			}
		}
		return result;
	}

	@Override
	public final Pair<Integer, Integer> call() {
		return extractLinkPair();
	}
}
