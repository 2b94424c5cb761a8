/*
 * Builds the manage-bases screen: one section per storage volume with a free-space bar and the
 * downloaded bases found on it. Each row has a delete button and, where allowed, a long press that
 * starts a drag to another section. show2 shows it as a standalone dialog, while createView
 * returns the bare view for embedding, with OK and the pencil hidden. Both constructors run
 * populate, and the delete, drag and move listeners share its section list and call back into
 * bindDeleteButton and updateStorageInfo.
 */
package com.belvimex.elt.oldae;

import android.app.Activity;
import android.app.Dialog;
import android.os.Build;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.torvibex.component.http_downloader.Utils;

import java.io.File;
import java.util.LinkedList;

public final class ManageBasesDialog extends Dialog {
    /**
     * True on the show2 path, where populate installs the view as the dialog's content; false
     * leaves the view detached so createView can return it.
     */
    private final boolean standalone;
    View view;

    public static View createView(final Activity activity, final Product product, final LinkedList bases, final Converter deleteCallback, final Converter refreshCallback) {
        final NoOpRunnable okCallback = new NoOpRunnable();

        final View view = new ManageBasesDialog(activity, product, bases, okCallback, deleteCallback, refreshCallback, (byte) 0).view;

        final View ok = view.findViewById(R.id.ok);
        ok.setVisibility(View.GONE);
        // populate attached an OK listener; clearing it leaves the hidden button inert.
        ok.setOnClickListener(null);

        view.findViewById(R.id.header_pencil).setVisibility(View.GONE);

        return view;
    }

    /**
     * Binds a row's delete button and, when allowDrag is set, its long press. MoveBaseCallback
     * calls this again after a move so the row acts on its new volume. The storageView argument is
     * the row itself, which DeleteConfirmRunnable removes from layout.
     */
    final void bindDeleteButton(final Activity activity, final Product product, final StorageVolume storage, final LinkedList bases, final DictType base, final View storageView, final LinearLayout layout, final boolean allowDrag, final LinkedList baseViews, final Converter callback) {
        storageView.findViewById(R.id.delete).setOnClickListener(new DeleteClickListener(this, activity, callback, product, storage, bases, base, layout, storageView, baseViews));

        if (allowDrag) {
            storageView.setOnLongClickListener(new BaseLongClickListener(this, storage, storageView));
        }
    }

    public static void show2(final Activity activity, final Product product, final LinkedList bases, final Runnable okCallback, final Converter deleteCallback, final Converter refreshCallback) {
        new ManageBasesDialog(activity, product, bases, okCallback, deleteCallback, refreshCallback).show();
    }

    private void populate(final Activity activity, final Product product, final LinkedList bases, final Runnable okCallback, final Converter deleteCallback, final Converter refreshCallback) {
        this.view = LayoutInflater.from(activity).inflate(R.layout.manage, null);

        this.view.findViewById(R.id.progress).setOnClickListener(new ProgressClickListener(this));

        final LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        ((ScrollView) this.view.findViewById(R.id.scroll)).addView(layout, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // Internal here means the internal volume, an emulated volume or a non-removable one;
        // these counts drive title numbering and whether dragging is offered.
        int externalCount = 0;
        int internalCount = 0;
        for (Object storage : bases) {
            if (storage == StorageVolumes.internalVolume || ((StorageVolume) storage).emulated || !((StorageVolume) storage).removable) {
                ++internalCount;
            } else {
                ++externalCount;
            }
        }
        int external = 0;
        int internal = 0;

        final LinkedList availableBases = new LinkedList();
        // Only bases that are available for the product and fully downloaded are listed, each
        // paired with the mode of its download source.
        for (DictType base : new DictType[] { DictType.DICT, DictType.SOUND1, DictType.SOUND2 }) {
            if (base.isAvailable(product) && DictionaryDownloadManager.getInstance().getDownloadStatus(product, base) == DownloadState.DOWNLOADED) {
                availableBases.add(new Pair(base, DictionaryDownloadManager.getInstance().getDownloadSource(product, base).mode));
            }
        }

        // True from API level 11, where drag and drop exists; only then does the message mention
        // dragging.
        final boolean ics = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

        String message = activity.getString(R.string.manage_bases_message_delete);
        if (ics) {
            message = activity.getString(R.string.manage_bases_message_drag) + " " + message;
        }

        // Dragging also needs at least two volumes to move between and at least one listed base.
        final boolean allowDrag = ics && externalCount + internalCount > 1 && !availableBases.isEmpty();

        ((TextView) this.view.findViewById(R.id.message)).setText(message);
        final LinkedList baseViews = new LinkedList();

        for (Object storage : bases) {
            LayoutInflater.from(activity).inflate(R.layout.manage_storage, layout);

            // The section just inflated is layout's last child; its tag is the volume, which the
            // drag and refresh code read back.
            final View storageView = layout.getChildAt(layout.getChildCount() - 1);
            storageView.setTag(storage);
            // The titles below number a kind only when there are several of it: two internal
            // volumes read internal (1) and internal (2), while a single external one gets no
            // suffix.
            baseViews.add(storageView);

            ((TextView) storageView.findViewById(R.id.title)).setText(storage == StorageVolumes.internalVolume || ((StorageVolume) storage).emulated || !((StorageVolume) storage).removable ? activity.getString(R.string.download_destionation_internal) + (internalCount > 1 ? " (" + ++internal + ")" : "") : activity.getString(R.string.download_destionation_external) + (externalCount > 1 ? " (" + ++external + ")" : ""));

            updateStorageInfo((StorageVolume) storage, storageView);

            final LinearLayout content = (LinearLayout) storageView.findViewById(R.id.content);

            // From here on, content holds only base rows, which is what BaseCountCallable counts.
            content.removeAllViews();

            for (Object pair : availableBases) {
                final DictType base = (DictType) ((Pair) pair).first;
                final UpdateMode mode = (UpdateMode) ((Pair) pair).second;
                // An UPDATE-mode base lives at its source label path, so it appears only under the
                // volume whose path begins that label.
                if (mode == UpdateMode.UPDATE) {
                    if (!DictionaryDownloadManager.getInstance().getDownloadSource(product, base).label.startsWith(((StorageVolume) storage).path)) {
                        continue;
                    }
                } else {
                    // Otherwise a base appears when its file on this volume has the expected size.
                    // It also appears when this is a non-internal, emulated or non-removable
                    // volume that passes isSamePrimary and the internal copy has the expected
                    // size.
                    if (DictionaryDownloadManager.getDownloadFile(product, base, (StorageVolume) storage).length() != base.size(product) && (storage == StorageVolumes.internalVolume || !((StorageVolume) storage).emulated && ((StorageVolume) storage).removable || !StorageVolumes.isSamePrimary((StorageVolume) storage, bases) || DictionaryDownloadManager.getDownloadFile(product, base, StorageVolumes.internalVolume).length() != base.size(product))) {
                        continue;
                    }
                }

                LayoutInflater.from(activity).inflate(R.layout.manage_base, content);

                // The row's tag is its DictType, matched by the drop duplicate check and by
                // MoveBaseCallback; the label below shows UPDATE-mode bases with the size of their
                // source file.
                final View baseView = content.getChildAt(content.getChildCount() - 1);
                baseView.setTag(base);

                ((TextView) baseView.findViewById(R.id.name)).setText(mode == UpdateMode.UPDATE ? DictionaryDownloadManager.buildDownloadedLabel(activity, product, base, (TextView) baseView.findViewById(R.id.name), 0.9f, 0.7f, new File(DictionaryDownloadManager.getInstance().getDownloadSource(product, base).label).length()) : DictionaryDownloadManager.buildLabel(activity, product, base, (TextView) baseView.findViewById(R.id.name), 0.9f, 0.7f));

                // UPDATE-mode rows can be deleted but never dragged.
                bindDeleteButton(activity, product, (StorageVolume) storage, bases, base, baseView, content, allowDrag && mode != UpdateMode.UPDATE, baseViews, deleteCallback);
            }

            if (allowDrag) {
                // Arguments map by position: the listener's callback receives refreshCallback, its
                // bases the section views, its baseViews the volume list, and its refreshCallback
                // deleteCallback.
                storageView.setOnDragListener(new BaseDragListener(this, (StorageVolume) storage, content, activity, refreshCallback, baseViews, product, bases, allowDrag, deleteCallback));
            }
        }

        if (standalone) {
            this.setContentView(this.view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }

        this.view.findViewById(R.id.ok).setOnClickListener(new OkClickListener(this, okCallback));
    }

    static void updateStorageInfo(final StorageVolume storage, final View storageView) {
        final long free = Utils.getAvailableBytesInFileSystemAt(new File(storage.path));
        final long total = Utils.getTotalBytesInFileSystemAt(new File(storage.path));
        ((TextView) storageView.findViewById(R.id.free)).setText(storageView.getContext().getString(R.string.download_destination_free, AppHelper.formatBytes(free), AppHelper.formatBytes(total)));

        // Percent used, truncated: a 100 GB total with 99 GB free gives 1, which is raised to 3 so
        // any used space shows a visible sliver. A total of 0 gives NaN, which casts to 0.
        int used = (int) ((double) (total - free) / total * 100);
        if (used < 3 && free < total) {
            used = 3;
        }

        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) storageView.findViewById(R.id.used).getLayoutParams();
        // The used bar and spacer weights add up to 100, splitting the row in proportion.
        params.weight = used;
        storageView.findViewById(R.id.used).setLayoutParams(params);

        params = (LinearLayout.LayoutParams) storageView.findViewById(R.id.used_spacer).getLayoutParams();
        params.weight = 100 - used;
        storageView.findViewById(R.id.used_spacer).setLayoutParams(params);
    }

    /**
     * Returning false keeps the search key from starting a search over the dialog.
     */
    @Override
    public final boolean onSearchRequested() {
        return false;
    }

    private ManageBasesDialog(final Activity activity, final Product product, final LinkedList bases, final Runnable okCallback, final Converter deleteCallback, final Converter refreshCallback) {
        super(activity, R.style.ContainerDialogTheme);

        this.standalone = true;

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        populate(activity, product, bases, okCallback, deleteCallback, refreshCallback);
    }

    /**
     * The byte parameter only selects this overload, which builds the detached view used by
     * createView.
     */
    private ManageBasesDialog(final Activity activity, final Product product, final LinkedList bases, final Runnable okCallback, final Converter deleteCallback, final Converter refreshCallback, final byte b) {
        super(activity, R.style.ContainerDialogTheme);

        this.standalone = false;

        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);

        populate(activity, product, bases, okCallback, deleteCallback, refreshCallback);
    }

    public final void setProgressVisible(final boolean visible) {
        view.findViewById(R.id.progress).setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
