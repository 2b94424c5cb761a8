/*
 * Translation screen started by another app through an intent with "client", "query" and "value"
 * extras. It opens the first available dictionary, splits the value into tokens and looks up the
 * first token, or a "session_word" carried back from the morphology screen. Results go back to the
 * caller through setResult codes: 10 for a shown item, 14 for no match, 11 for no dictionary, and
 * RESULT_CANCELED for bad input or no tokens. A navigation drawer lists products, and choosing one
 * reopens the dictionary and replaces the translation fragment with the same word. The
 * lookupPending flag marks a lookup still waiting for onEvent (no match) or showItem (found).
 */
package com.torvibex.dictionary;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.v4.app.ActionBarDrawerToggle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belvimex.elt.oldae.Product;
import com.belvimex.elt.oldae.CatalogActivity;
import com.belvimex.elt.oldae.AppHelper;
import com.belvimex.elt.oldae.R;
import com.evrivo.core.AppUtils;
import com.evrivo.core.Dictionary;
import com.evrivo.core.DictionaryController;
import com.evrivo.core.WordItem;
import com.evrivo.core.remote.DictionarySelector;
import com.evrivo.translation.TranslationController;

import java.util.List;

public class StartTranslateActivity extends TranslationActivity implements ExpandableListView.OnChildClickListener, TranslationCallbacks2 {


    @Override
    public final Class<?> getTargetClass() {
        // Morphology screens opened from here use the subclass whose back action returns to this
        // activity.
        return StartTranslateActivity$ODAPIMorphoActivity.class;
    }

    private ActionBarDrawerToggle drawerToggle;
	private DrawerLayout drawerLayout;
	@Override
	protected final DrawerLayout getDrawerLayout() {
		return drawerLayout;			
	}


	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
  		MenuItem item = menu.add(0, R.id.direction, 0, R.string.switch_direction);
  		item.setIcon(AppHelper.decodeDrawable(getResources(), R.drawable.icn_direction));
  		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
  		item = menu.add(0, R.id.dictionary,  0,  R.string.shdd_menu_dict);
  		item.setIcon(AppHelper.decodeDrawable(getResources(), R.drawable.icn_share_go_to_app));
  		item.setShowAsAction(MenuItem.SHOW_AS_ACTION_ALWAYS);
		return super.onCreateOptionsMenu(menu);
	}	
	
	/**
	 * Serves both the options-menu items and the toolbar icons, and returns true only for the
	 * direction and dictionary ids. Direction flips the selected list and, when the flip succeeds,
	 * looks up the current word again with the new selected index. Dictionary starts this
	 * package's launcher activity with the product, list id and word, then finishes.
	 */
	boolean handleMenuAction(int id) {
		boolean toReturn = false;
		if(id == R.id.direction || id == R.id.dictionary) {
    		DictionaryController dm = LaunchApplication.getInstance().getManager(this);
    		int selected = DictionarySelector.getSelectedId(dm.getEngine());
    		switch (id) {
            	case R.id.direction: {    
            		Dictionary dic = dm.getListDictionary(selected);
            		if (dic.switchCurrentDirection()) {
            			int currentIndex = dic.getSelectedIndex();
            			Bundle b = AppUtils.createWordBundle(currentWord(), currentIndex);
            			// Marks the new lookup as awaited, so onEvent handles a no-match result
            			// for it.
            			lookupPending = true;            		
            			translationFragment.applyArguments(b);
            		}
            		break;
            	}
            	case R.id.dictionary: {
        			Intent intent = getPackageManager().getLaunchIntentForPackage(getPackageName());
    				// Using CLEAR_TASK together with NEW_TASK clears the existing task, so the
    				// launched activity starts on an empty back stack.
    				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    				intent.putExtras(CatalogActivity.buildLaunchArgs(LaunchApplication.getProduct(), selected, currentWord()));
    				startActivity(intent);
    				finish();
    				break;
            	}
    		}
    		toReturn = true;
		}
		return toReturn;
	}
	
	@Override
	public final boolean handleMenuItem(MenuItem item) {
		return handleMenuAction(item.getItemId());					
	}

	/**
	 * The last word that had no match. currentWord prefers it over the controller's headword until
	 * showItem clears it.
	 */
	private String pendingWord = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
	   // The dictionary is opened before super.onCreate. If nothing opens, finish() makes the
	   // parent's onCreate skip its setup through its isFinishing() check, and super.onCreate must
	   // still run as Android requires.
	   boolean opened = DictionarySelector.openFirstAvailable(true);
	   
	   if (! opened) {
	       finish();
	   }
	   
		super.onCreate(savedInstanceState);
		
		// Stays null when the parent skipped its setup.
		if (translationFragment != null) {
		    translationFragment.setOptionsHost(this);
		}
			
  		Intent intent = getIntent();
		// All three extras must be present, but only "value" and "session_word" are read after
		// that.
		if(intent != null && intent.hasExtra("client") && intent.hasExtra("query") && intent.hasExtra("value")){
		    
	        if (!opened) {
	            AppUtils.showToast(this, getString(R.string.no_dictionary));
	            // The activity is already finishing from the earlier finish() call; this only sets
	            // the result code.
	            setResult(11, new Intent());
	        } else {
    			Bundle extras = intent.getExtras();
    			String searchVal = extras.getString("value", "");
    			DictionaryController manager = LaunchApplication.getInstance().getManager(this);
    			int selected = DictionarySelector.getSelectedId(manager.getEngine());
    	           
                Dictionary dic = manager.getListDictionary(selected);
                
                // An empty token list cancels. Otherwise "session_word", set by launchIntent,
                // takes precedence over the first token.
                suggestions = dic.tokenizeString(searchVal);
                if (suggestions.isEmpty()) {
                    setResult(RESULT_CANCELED, new Intent());
                    finish();
                } else {
                     defaultWord = extras.getString("session_word", (String) suggestions.get(0)); 
        			 Bundle b = AppUtils.createWordBundle(defaultWord, selected);
        			 // This replaces the intent extras that the parent's onCreate gave the
        			 // fragment.
        			 translationFragment.fragmentArgs = b;
        			 lookupPending = true;
    			}
	        }
		} else {
		   Log.e("Open Dictionary API UI", "[" + getPackageName() + "] Wrong params", new IllegalArgumentException("Wrong params in start intent. Check 'client', 'query', 'value' params."));			
		   setResult(RESULT_CANCELED, new Intent());
		   finish();
		}
	}
	
	private List suggestions;
	private String defaultWord;
	
	private View toolbarLayout = null;

	@Override
	protected final View getDrawerView() {
		return drawerLayout != null? drawerLayout.findViewById(R.id.left_drawer): null;
	}
	@Override
	protected final ActionBarDrawerToggle getDrawerToggle() {
		return drawerToggle;
	}
	
	@Override
	public final boolean shouldRetainState() {
	    return false;
	}
	
	@Override
	protected final View createContentView() {
		// The drawer layout becomes the root view, and the parent's translation content is placed
		// inside its content_frame.
		drawerLayout = (DrawerLayout)getLayoutInflater().inflate(R.layout.mdrawer_layout, null);
        drawerToggle = new StartActivityDrawerToggle(this, this, drawerLayout, AppHelper.getResourceId(this, R.drawable.ic_drawer));
        drawerLayout.setDrawerListener(drawerToggle);

        ExpandableListView categoryList = (ExpandableListView) drawerLayout.findViewById(R.id.left_drawer);
        categoryList.setChoiceMode(ExpandableListView.CHOICE_MODE_SINGLE);
        categoryList.setAdapter(new DrawerListAdapter(this));
        // The first product group starts expanded.
        categoryList.expandGroup(0);
        categoryList.setOnGroupClickListener(new ExpandGroupClickListener(this));
        categoryList.setOnChildClickListener(this);
		
        View content = super.createContentView();
        ViewGroup cf = (ViewGroup) drawerLayout.findViewById(R.id.content_frame);
        cf.addView(content);
        
        return drawerLayout;
	}
	
    
	private TextView noMatchView = null;
	
	@Override
	public final void onEvent(int listIndex, String headword) {
		if(lookupPending) {
		    DictionaryController manager = LaunchApplication.getInstance().getManager(this);
    		DictionarySelector.selectDictionary(this, manager.getEngine(), listIndex);
    		
    		Bundle args = new Bundle();
    		args.putBoolean("flag_no_actions", true);   		
    		
    		// fragmentArgs has been set by onCreate or onChildClick by the time a pending lookup
    		// reports back.
    		translationFragment.fragmentArgs.putBundle("flags", args);
    		translationFragment.reset();
    		translationFragment.updateTitle(this, manager.getListDictionary(listIndex));
    		
    		this.pendingWord = headword;
    		
			setResult(14, new Intent());
			
			if (noMatchView == null) {
    			noMatchView = new TextView(this);
    			noMatchView.setText(getString(R.string.no_match, headword));
    			ViewGroup target = (ViewGroup)findViewById(R.id.content_frame);
    			android.widget.FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
    			target.addView(noMatchView, layout);
			}
			noMatchView.setVisibility(View.VISIBLE);
		}	    		
	}
	
	@Override
	public final void launchIntent(Intent intent) {
		Bundle extras = getIntent().getExtras();
		extras.putString("session_word", currentWord());
		intent.putExtra("back_bundle", extras);
	}

	@Override
	public final void showItem(WordItem rawItem) {
		lookupPending = false;
		pendingWord = null;
		setResult(10, new Intent());
		if(noMatchView != null) {
			noMatchView.setVisibility(View.GONE);
		}
		DictionaryController manager = LaunchApplication.getInstance().getManager(this);
		
		int target = rawItem.getMatchIndex();
		DictionarySelector.selectDictionary(this, manager.getEngine(), target);
	}
	
	/**
	 * The icon is added only if no view with that id exists yet, so repeated attachView calls add
	 * no duplicates. Each icon goes to index 0, so the direction icon, added last, ends up first.
	 */
	private void addIconButton(LinearLayout root, int id, int resouceId) {
		if(root.findViewById(id) == null) {
			ImageView icon = new ImageView(this);
			icon.setId(id);
			icon.setImageDrawable(AppHelper.decodeDrawable(getResources(), resouceId));
			icon.setBackgroundResource(R.drawable.mitem_bg_lightgrey);
			icon.setOnClickListener(new ViewClickListener(this));
			// Converts 11 dp to pixels with rounding: at density 2.0, 22.5 becomes 22.
			final int pad = (int)(11F * getResources().getDisplayMetrics().density + 0.5F);
			icon.setPadding(pad, pad, pad, pad);
			LinearLayout.LayoutParams layout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, 1F);
			root.addView(icon, 0, layout);			
		}

	}
	
	private boolean lookupPending = false;
	
	@Override
    public final void attachView(View view) {
    		if(view instanceof LinearLayout) {
    			LinearLayout root = (LinearLayout)view;
    			toolbarLayout = view;
    			addIconButton(root, R.id.dictionary, R.drawable.icn_share_go_to_app);
    			addIconButton(root, R.id.direction, R.drawable.icn_direction);
    			
    		}
	}
	
	@Override
	public final void hideItem(WordItem rawItem) {
		
	}
	
	/**
	 * Priority order: pendingWord, then a non-empty headword of the controller's current item,
	 * then defaultWord. When there is no fragment, the result is always defaultWord.
	 */
	private String currentWord() {
		String result = defaultWord;
		if(translationFragment != null) {
			if(pendingWord != null) {
				result = pendingWord;
			}
			else {
				TranslationController tc = translationFragment.translationController;
				if(tc != null) {
					com.evrivo.core.WordItem item = tc.getCurrentItem();
					if(item!= null) {
						String current = item.getHeadword();
						if(current != null && current.length() > 0) {
							result = current;
						}
					}
				}
			}
		}
		return result;
	}
	
	@Override
	public final boolean isSearchVisible() {
	    return true;
	}

	@Override
	public final boolean isOfflineAvailable() {
	    return false;
	}

	@Override
	public boolean onChildClick(ExpandableListView parent, View v,
			int groupPosition, int childPosition, long id) {
	    // Always returns true, so every child click is consumed. A null child or the already
	    // active product changes nothing.
	    ExpandableListAdapter adapter = parent.getExpandableListAdapter();	
		
        Product product = (Product) adapter.getChild(groupPosition, childPosition);
        if (product == null) {
            return true;
        }
                
        
        if (product.equals(LaunchApplication.getProduct())) {
            // already the active product, nothing to switch
        } else {
            // The word is read before the fragment is replaced, so the new product looks up the
            // same word.
            String curWord = currentWord();
            DictionaryController manager = LaunchApplication.getInstance().getManager(this);      
            // The current dictionary's engine is flushed before the new product is opened. The
            // controller is then reopened for that product.
            manager.getCurrentDictionary().flushEngine();
            
            DictionarySelector.openDictionary(product, true);
            manager = LaunchApplication.getInstance().openManager(this);
            manager.getCurrentDictionary();

            ((BaseExpandableListAdapter) parent.getExpandableListAdapter()).notifyDataSetChanged();
            
            drawerLayout.closeDrawers();

            // The old fragment is detached from the options host before the new fragment takes its
            // place.
            translationFragment.setOptionsHost(null);
            
            TranslationSwipeFragment fragment = new TranslationSwipeFragment();

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Keeping the old tag lets the parent's findFragmentByTag lookup find the replacement
            // when the activity is recreated.
            ft.replace(R.id.translation_fragment_container, fragment, translationFragment.getTag());
            ft.commit();
                     
            translationFragment = fragment;
            
            translationFragment.setOptionsHost(this);
            
            // The list id is read from the reopened engine, not from the old selection.
            Bundle b = AppUtils.createWordBundle(curWord, DictionarySelector.getSelectedId(manager.getEngine()));
            translationFragment.fragmentArgs = b;
            lookupPending = true;
        }
        
        
        return true;
	}
    
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
		// Pairing is checked on the first list of the engine's dictionary list. The menu items
		// show only in landscape, and direction also needs a paired list. The toolbar's direction
		// icon depends only on pairing.
		DictionaryController manager = LaunchApplication.getInstance().getManager(this);
		Dictionary dic = manager.getListDictionary(((Integer) manager.getEngine().getDictionaryList().get(0)).intValue());
		boolean paired = dic.hasPairedList();
		
        boolean landscape = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
        menu.findItem(R.id.direction).setVisible(paired && landscape);
        menu.findItem(R.id.dictionary).setVisible(landscape);
        if (toolbarLayout instanceof ViewGroup) {
            View direction = ((ViewGroup) toolbarLayout).findViewById(R.id.direction);
            if (direction != null) {
                direction.setVisibility(paired? View.VISIBLE : View.GONE);
            }
        }
    	return super.onPrepareOptionsMenu(menu);
    }
    
    
}
