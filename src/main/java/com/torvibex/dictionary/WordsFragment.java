/*
 * Base for the word-list fragments of WordsActivity; subclasses supply the layout, the way a word
 * is shown and key handling. onAttach keeps the activity, onCreateView finds the list, onStart
 * registers for activation changes and may start a check, and onResume registers the list and
 * download observers once before calling refreshIfNeeded. onResume skips all of this while a
 * dialog is showing or a download is required. The private onDismiss reloads the product state and
 * shows an unavailable-product dialog; both hasChanged and onSerialsUpdated call it. onDestroy
 * removes the listeners that registerObservers and onStart added.
 */
package com.torvibex.dictionary;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ListView;

import com.belvimex.elt.oldae.DictType;
import com.belvimex.elt.oldae.DictionaryDownloadManager;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.PendingAction;
import com.belvimex.elt.oldae.LayoutHelper;
import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.PurchaseManager;
import com.belvimex.elt.oldae.PurchaseRestoreManager;
import com.belvimex.elt.oldae.PurchaseStatus2;
import com.belvimex.elt.oldae.R;
import com.belvimex.elt.oldae.SettingsAppearanceActivity;
import com.belvimex.elt.oldae.DialogHelper;
import com.belvimex.elt.oldae.dialog.CommonDialog;
import com.belvimex.elt.oldae.dialog.DialogArgs;
import com.belvimex.elt.oldae.dialog.DialogButton;
import com.belvimex.elt.oldae.ivs.ActivationListener;
import com.belvimex.elt.oldae.ivs.ActivationManager;
import com.torvibex.component.http_downloader.DownloadInfo;
import com.torvibex.component.http_downloader.DownloadListener;
import com.torvibex.component.http_downloader.Status;
import com.evrivo.core.ItemActionListener;
import com.evrivo.core.WordItem;
import com.evrivo.core.WordItemListener;
import com.evrivo.core.WordItemTransform;
import com.evrivo.core.adapter.ItemViewHolder;
import com.evrivo.core.adapter.WordListAdapter;
import com.evrivo.translation.NavigationRequest;

import java.util.LinkedList;

public abstract class WordsFragment extends Fragment
    implements ActivationListener, DownloadListener, WordItemListener, ItemActionListener
{
    abstract void displayWord(WordItem wordItem, boolean wordChanged);

    abstract int getLayoutResId();

    abstract boolean handleKey(int keyCode);

    /**
     * Both purchase managers always see the result, because the non-short-circuit |= still
     * evaluates the second call when the first has already handled it.
     */
    boolean handleActivityResult(int requestCode, int resultCode, Intent intent)
    {
        boolean handled = PurchaseRestoreManager.getInstance().onActivityResult(
            requestCode, resultCode, intent
        );
        handled |= PurchaseManager.getInstance().onActivityResult(requestCode, resultCode, intent);
        return handled;
    }

    /**
     * Empty by default; subclasses may override it.
     */
    void onItemSelected(WordItem wordItem) {}
    
    
    /**
     * Returns true only when, in full mode, the product is no longer available after prefs are
     * reloaded and the unavailable dialog has been shown.
     */
    private boolean onDismiss()
    {
        if (LaunchApplication.isFullMode())
        {
            final Product product = LaunchApplication.getProduct();
            LaunchApplication.reloadFromPrefs();
            if (!PurchaseStatus2.isAvailable(product))
            {
                final Product currentProduct = LaunchApplication.getProduct();
                // The product's name, joined with spaces, goes into both the title and the message
                // in place of %product_name%.
                CommonDialog dialog = CommonDialog.createFromArgs(activity, new DialogArgs().setTitle(Html.fromHtml(
                    currentProduct.getNameWithSeparator(" ")).toString()).setCustomBrandTitle().setMessage((CharSequence) activity.getString(
                    R.string.ivs_product_unavailable
                ).replace("%product_name%", currentProduct.getNameWithSeparator(" "))).setButtons(DialogButton.okButtons()).setIgnoreActivityHandleClicks());
                dialog.setOnDismissListener(new DemoDictDismissListener(this, currentProduct));
                dialog.showWithMessage("check-launch-mode-ivs");
                // Keeping the dialog makes onResume skip its download check while the dialog field
                // is non-null.
                this.dialog = dialog;
                return true;
            }
        }
        
        return false;
    }

    Dialog dialog;
    final Handler handler = new Handler();
    WordsActivity activity;
    ListView listView;
    /**
     * Set when the list should be redrawn; refreshIfNeeded clears it and notifies the adapter.
     */
    boolean needsRefresh;
    /**
     * Ensures registerObservers runs only on the first onResume that gets past the dialog and
     * download checks.
     */
    private boolean initialized;
    private ContentObserver settingsObserver;

    final WordItem getItemAt(int i, boolean flag, boolean flag1)
    {
        // Checks the item (flag1 is true) and passes scroll and display choices through, with no
        // transform.
        return selectItemAt(i, flag, true, flag1, null);
    }

    final WordListAdapter getAdapter()
    {
        return (WordListAdapter)listView.getAdapter();
    }

    /**
     * flag scrolls the list to position i, flag1 checks the item when it is not already selected,
     * and flag2 shows the word in the translation pane; a transform, when given, replaces the item
     * first.
     */
    final WordItem selectItemAt(int i, boolean flag, boolean flag1, boolean flag2, WordItemTransform wordItemTransform)
    {
        WordItem worditem = (WordItem)listView.getItemAtPosition(i);
        if(worditem != null)
        {
            if(wordItemTransform != null)
            {
                worditem = wordItemTransform.transform(worditem);
            }
            if(flag1 && !worditem.isSelected())
            {
                listView.setItemChecked(i, true);
            }
        }
        // Scrolling happens even when no item exists at i.
        if(flag)
        {
            listView.setSelection(i);
        }
        // The word is only shown when a translation pane exists and an item was found.
        if(flag2 && activity.translationFragment != null && worditem != null)
        {
            displayWord(worditem, false);
        }
        return worditem;
    }

    @Override
    public void onAttach(Activity activity1)
    {
        super.onAttach(activity1);
        // The cast means this fragment may only be attached to a WordsActivity.
        activity = (WordsActivity)activity1;
        setHasOptionsMenu(true);
    }

    @Override
    public void onWordItemReady(WordItem wordItem) {
    }

    @Override
    public final void onItemAction(ItemViewHolder item)
    {
        // Posting the scroll to the handler runs it after the current event and layout pass has
        // finished.
        handler.post(new ScrollToItemTask(this, item));
    }

    @Override
    public final boolean hasChanged()
    {
        return onDismiss();
    }

    @Override
    public View onCreateView(LayoutInflater layoutinflater, ViewGroup viewgroup, Bundle bundle)
    {
        // Inflated without a parent, so the subclass layout's root layout parameters are not
        // applied against a container.
        View view = layoutinflater.inflate(getLayoutResId(), null);
        listView = (ListView)view.findViewById(R.id.list);
        return view;
    }

    @Override
    public void onDestroy()
    {
        if(settingsObserver != null)
        {
            SettingsAppearanceActivity.unregisterListTextSizeObserver(settingsObserver);
        }
        DictionaryDownloadManager.getInstance().removeListener(this);
        // The session's listener is cleared only if it is still this fragment, so a listener set
        // by another fragment is kept.
        if(activity.dictionarySession != null && activity.dictionarySession.getWordItemListener() == this)
        {
            activity.dictionarySession.setWordItemListener(null);
        }
        super.onDestroy();
        ActivationManager.getInstance().removeListener(this);
        ActivationManager.getInstance().cancelCheck();
    }

    @Override
    public void onDownloadChanged(DownloadInfo downloadinfo, DownloadListener.Type type)
    {
        // Only a finished state change of a successful sound download is handled.
        if(type == DownloadListener.Type.STATE && downloadinfo.status == Status.SUCCESSFULL && (
            downloadinfo.request.meta.get("type") == DictType.SOUND1 || downloadinfo.request.meta.get("type") == DictType.SOUND2
        ))
        {
            // Sound files are reloaded only when consume returns true, while the list is redrawn
            // in either case.
            if(downloadinfo.consume())
            {
                activity.dictionarySession.loadSoundFiles();
            }
            if(getAdapter() != null)
            {
                getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Override
    public final void onSerialsUpdated(LinkedList linkedlist)
    {
        // The availability check only runs when the updated serials include the current product.
        if(linkedlist.contains(LaunchApplication.getProduct()))
        {
            if(onDismiss())
            {
            }
        }
    }


    @Override
    public void onResume() {
        super.onResume();
        // While a dialog is showing, or when no dialog is held and a download is required,
        // observer registration and refresh are both put off until a later resume.
        if(DialogHelper.isDialogShowing())
        {
            return;
        }
        else if(dialog == null && AppHelper.checkDownloadRequired(this.activity))
        {
            return;
        }
        else
        {
            if(!initialized)
            {
                registerObservers();
                initialized = true;
            }
            refreshIfNeeded();
            return;
        }
    }

    @Override
    public void onStart()
    {
        super.onStart();
        ActivationManager.getInstance().addListener(this);
        if(!AppHelper.isSpecActive())
        {
            ActivationManager.startCheck(activity, false);
        }
    }

    void configureList()
    {
        // Tablets use single choice so the selected word stays highlighted next to the translation
        // pane; phones use no choice mode.
        listView.setChoiceMode(LayoutHelper.getTablet() ? AbsListView.CHOICE_MODE_SINGLE : AbsListView.CHOICE_MODE_NONE);
        if(activity.translationFragment != null)
        {
            activity.translationFragment.setOptionsHost(new WordsResultListener(this));
        }
    }

    void refreshIfNeeded() {
        if(needsRefresh)
        {
            needsRefresh = false;
            if(listView.getVisibility() == View.VISIBLE && getAdapter() != null)
            {
                getAdapter().notifyDataSetChanged();
            }
        }
        // A pending open-path request is taken from the queue and handed to onTranslationReady.
        if(PendingAction.isPending(PendingAction.OPEN_PATH))
        {
            onTranslationReady((NavigationRequest)PendingAction.takePending().second);
        }
        if(activity.translationFragment != null)
        {
            // The fragment only listens for word items when a translation pane exists to show
            // them.
            activity.dictionarySession.setWordItemListener(this);
            return;
        }
        else
        {
            return;
        }
    }

    void registerObservers()
    {
        // configureList runs first so the list's choice mode and the translation pane's options
        // host are set before any observer can fire.
        configureList();
        settingsObserver = new WordsContentObserver(this, new Handler());
        SettingsAppearanceActivity.registerListTextSizeObserver(settingsObserver);
        DictionaryDownloadManager.getInstance().addListener(this);
    }
}
