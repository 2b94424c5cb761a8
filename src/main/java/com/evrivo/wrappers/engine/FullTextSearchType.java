/*
 * Maps a word-list type code to a full-text-search kind. Only codes from 256 to 511 count as
 * full-text search, matching the FULL_SEARCH_TEXT range of the word-list type enum.
 */
package com.evrivo.wrappers.engine;

import android.util.Log;

public enum FullTextSearchType
{
	FullTextSearchBase,
    FullTextSearchHeadword,
    FullTextSearchContent,
    FullTextSearchTranslation,
    FullTextSearchExample,
    FullTextSearchDefinition,
    FullTextSearchPhrase,
    FullTextSearchIdiom,
    FullTextSearchLast,
    FullTextSearchUndefined,
    NotFullTextSearch;

    public static FullTextSearchType fromCode(int code)
    {   FullTextSearchType res;
        // Codes outside the range are logged and give NotFullTextSearch; for example, 4 gives
        // NotFullTextSearch.
        if (code < 256 || code > 511)
        {
            Log.e("shdd", String.format("eWordListTypeFts error. Only FTS list types available (type >= 0x100 && type <= 0x1FF) now type is(hex):%x", code));
            res = NotFullTextSearch;
        }
        else
            switch (code) {
                case 256    : res = FullTextSearchBase; break;
                case 272    : res = FullTextSearchHeadword; break;
                case 288    : res = FullTextSearchContent; break;
                case 304    : res = FullTextSearchTranslation; break;
                case 320    : res = FullTextSearchExample; break;
                case 336    : res = FullTextSearchDefinition; break;
                case 352    : res = FullTextSearchPhrase; break;
                case 368    : res = FullTextSearchIdiom; break;
                case 511    : res = FullTextSearchLast; break;
                // Known codes step by 16 from 256, plus 511. Any other in-range code, such as 300,
                // gives FullTextSearchUndefined and is not logged.
                default: res = FullTextSearchUndefined; break;
            }

        return res;
    }
}
