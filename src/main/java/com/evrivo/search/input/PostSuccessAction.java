/*
 * Refreshes the pen-reader view after a successful download, reached through
 * DownloadSuccessAction's handler post.
 */
package com.evrivo.search.input;

final class PostSuccessAction implements Runnable {
    final DownloadSuccessAction owner;

    PostSuccessAction(final DownloadSuccessAction owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.owner.manager.listener.onRefresh();
    }
}
