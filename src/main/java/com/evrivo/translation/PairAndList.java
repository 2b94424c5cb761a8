/*
 * Immutable holder for a Pair and an optional List. The one-argument constructor leaves the list
 * null, so callers of getList must handle null.
 */
package com.evrivo.translation;

import android.util.Pair;

import java.util.List;

public final class PairAndList
{
    private Pair pair;
    private List list;

    public PairAndList(Pair pair)
    {
        this.pair = pair;
        list = null;
    }

    public PairAndList(Pair pair, List list)
    {
        this.pair = pair;
        this.list = list;
    }

    public final Pair getPair()
    {
        return pair;
    }

    public final List getList()
    {
        return list;
    }
}
