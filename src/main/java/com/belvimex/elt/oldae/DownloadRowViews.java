/*
 * Holds one download row: a root view, its content view, and the content's two buttons, two status
 * texts and progress bar. All except root start hidden; showRow reveals one chosen child together
 * with content and root.
 */
package com.belvimex.elt.oldae;

import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

final class DownloadRowViews {

    final View root;
    final View content;
    final Button downloadButton;
    final Button pauseButton;
    final TextView statusLeft;
    final TextView statusRight;
    final ProgressBar progressBar;

    /**
     * Only content is hidden here, not root, so a root that is already visible stays visible.
     */
    DownloadRowViews(View root, View content) {
        this.root = root;
        this.content = content;
        content.setVisibility(View.GONE);
        downloadButton = (Button) content.findViewById(R.id.download);
        downloadButton.setVisibility(View.GONE);
        pauseButton = (Button) content.findViewById(R.id.pause);
        pauseButton.setVisibility(View.GONE);
        statusLeft = (TextView) content.findViewById(R.id.status_left);
        statusLeft.setVisibility(View.GONE);
        statusRight = (TextView) content.findViewById(R.id.status_right);
        statusRight.setVisibility(View.GONE);
        progressBar = (ProgressBar) content.findViewById(R.id.progress_bar);
        progressBar.setVisibility(View.GONE);
    }

    /**
     * Shows the chosen view and then its parents, from inner to outer. Other children keep their
     * current visibility, so callers must set them explicitly.
     */
    final void showRow(View buttonToShow) {
        buttonToShow.setVisibility(View.VISIBLE);
        content.setVisibility(View.VISIBLE);
        root.setVisibility(View.VISIBLE);
    }
}
