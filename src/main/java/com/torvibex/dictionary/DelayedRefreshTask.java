package com.torvibex.dictionary;

final class DelayedRefreshTask implements Runnable
{

	final WordItemLoadListener host;

	DelayedRefreshTask (WordItemLoadListener host)
	{
		super();

		this.host = host;
	}

	@Override
	public final void run ()
	{
		// The update is skipped once the fragment is idle or its activity is finishing.
		if (!host.fragment.isIdle && !host.fragment.actionBarActivity.isFinishing())
		{
			// Only if the current item has not changed in the meantime
			if (host.pendingItem == host.fragment.translationController.getCurrentItem())
			{
				host.applyItem();
			}
		}
	}
}
