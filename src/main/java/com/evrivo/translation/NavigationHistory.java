/*
 * Collects the non-header table tokens met during one build and the current neighbour pair with
 * its list; HtmlBuilder creates one per build.
 */
package com.evrivo.translation;

import java.util.ArrayList;
import java.util.List;

public final class NavigationHistory
{
	private List         entries = new ArrayList();
	private PairAndList  current;

	public final List getEntries()
	{
		return this.entries;
	}

	public final void setCurrent(PairAndList p)
	{
		this.current = p;
	}

	public final PairAndList getCurrent()
	{
		return this.current;
	}

}
