/*
 * Pager adapter that creates one fragment per page on demand, keeps a removed page's saved state,
 * and stores fragments and saved states in lists indexed by page position. Subclasses supply
 * createFragment and may override getItemId. When the data changes, notifyDataSetChanged moves
 * kept entries to their new positions by matching ids. Adds and removes gather in one transaction
 * that finishUpdate commits, and saveState and restoreState carry ids, states and live fragments
 * across recreation.
 */
package com.velroza.regularly;

import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;

// Based on Android FragmentStatePagerAdapter source.
public abstract class PagerFragmentAdapter extends PagerAdapter {
    private final FragmentManager fragmentManager;
    /**
     * Opened lazily by instantiateItem or destroyItem and committed and cleared in finishUpdate.
     */
    private FragmentTransaction curTransaction = null;

    /**
     * Ids as of the last sync, compared against fresh ids in notifyDataSetChanged.
     */
    private long[] itemIds = new long[0];
    /**
     * Indexed by page position; gaps are padded with null.
     */
    private ArrayList savedStates = new ArrayList();
    private ArrayList fragments = new ArrayList();
    /**
     * The page whose menu and user-visible hint are switched on.
     */
    private Fragment currentPrimary = null;

    public PagerFragmentAdapter(FragmentManager fm) {
        fragmentManager = fm;
    }
    
    /**
     * Records the current ids without moving anything; a notifyDataSetChanged after this sees
     * equal ids and skips the remapping.
     */
    public void updateItemIds()
    {
    	itemIds = new long[getCount()];
    	
    	for (int i = 0; i < itemIds.length; i++)
    		itemIds[i] = getItemId(i);
    }
    
    /**
     * With ids equal to positions, a shrink from 3 to 2 pages compares [0,1,2] with [0,1], keeping
     * entries 0 and 1 and dropping 2.
     */
    public long getItemId(int i)
    {
    	return i;
    }

    @Override
    public void notifyDataSetChanged()
    {
    	long[] newIds = new long[getCount()];
    	int newIndex;
    	    	
    	for (int i = 0; i < newIds.length; i++)
    		newIds[i] = getItemId(i);
    	
    	// Equal ids mean no page moved, so the lists are kept as they are.
    	if (!Arrays.equals(itemIds, newIds))
    	{
    		ArrayList newStates = new ArrayList();
    		ArrayList newFragments = new ArrayList();
    		
    		for (int i = 0; i < itemIds.length; i++)
    		{
    			// -2 marks an old id with no new position; its state and fragment are dropped.
    			newIndex = -2;
    			
    			// The first match wins. Old ids [7,8,9] against new [9,7] move position 0 to 1 and
    			// position 2 to 0, and id 8 is dropped.
    			for (int j = 0; j < newIds.length; j++)
    			{
    				if (itemIds[i] == newIds[j])
    				{
    					newIndex = j;
    					break;
    				}
    			}
    			
    			if (newIndex >= 0)
    			{
    				if (i < savedStates.size())
    				{
    		            Fragment.SavedState state = (Fragment.SavedState)savedStates.get(i);
    		                    
                        if (state != null)
                        {
                        	// Pads with nulls so that set at newIndex is within range.
                        	while (newStates.size() <= newIndex)
                        		newStates.add(null);
                        	
                            newStates.set(newIndex, state);
                        }
    				}
    				
                    if (i < fragments.size())
                    {
                        Fragment f = (Fragment)fragments.get(i);
                        
                        if (f != null)
                        {
                        	while (newFragments.size() <= newIndex)
                        		newFragments.add(null);
                        	
                            newFragments.set(newIndex, f);
                        }
                    }
    			}
    		}

    		itemIds = newIds;
    		savedStates = newStates;
    		fragments = newFragments;
    	}
    	
    	// The base call makes the pager re-query item positions after the lists have been rebuilt.
    	super.notifyDataSetChanged();
    }

    public abstract Fragment createFragment(int position);

    @Override
    public void startUpdate(ViewGroup container) {
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // If we already have this item instantiated, there is nothing
        // to do.  This can happen when we are restoring the entire pager
        // from its saved state, where the fragment manager has already
        // taken care of restoring the fragments we previously had instantiated.
        if (fragments.size() > position)
        {
            Fragment f = (Fragment)fragments.get(position);
            
            if (f != null)
                return f;
        }

        if (curTransaction == null)
            curTransaction = fragmentManager.beginTransaction();

        Fragment fragment = createFragment(position);

        // A saved state must be set before the fragment is added for it to be restored.
        if (savedStates.size() > position)
        {
            Fragment.SavedState state = (Fragment.SavedState) savedStates.get(position);
            
            if (state != null)
                fragment.setInitialSavedState(state);
        }
        
        while (fragments.size() <= position)
            fragments.add(null);
        
        // New pages start with their menu and hint off; setPrimaryItem switches them on for the
        // current page.
        fragment.setMenuVisibility(false);
        fragment.setUserVisibleHint(false);
        fragments.set(position, fragment);
        curTransaction.add(container.getId(), fragment);

        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment) object;

        if (curTransaction == null)
            curTransaction = fragmentManager.beginTransaction();
        
        // State is kept only when getItemPosition gives a non-negative index. PagerAdapter's
        // POSITION_UNCHANGED and POSITION_NONE are negative, so with those nothing is saved.
        int saveAt = getItemPosition(object);
        
        if (saveAt >= 0)
        {
        	while (savedStates.size() <= saveAt)
        		savedStates.add(null);
            
	        savedStates.set(saveAt, fragmentManager.saveFragmentInstanceState(fragment));
	        fragments.set(saveAt, null);
        }

        curTransaction.remove(fragment);
    }

    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        Fragment fragment = (Fragment)object;
        
        // Flags change only when the primary page changes; the old page is switched off before the
        // new one is switched on.
        if (fragment != currentPrimary) {
            if (currentPrimary != null) {
                currentPrimary.setMenuVisibility(false);
                currentPrimary.setUserVisibleHint(false);
            }
            if (fragment != null) {
                fragment.setMenuVisibility(true);
                fragment.setUserVisibleHint(true);
            }
            currentPrimary = fragment;
        }
    }

    @Override
    public void finishUpdate(ViewGroup container) {
        if (curTransaction != null) {
            // Commits even after the activity has saved its state, then runs the transaction at
            // once so the added fragments have views when the pager checks them.
            curTransaction.commitAllowingStateLoss();
            curTransaction = null;
            fragmentManager.executePendingTransactions();
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return ((Fragment)object).getView() == view;
    }

    @Override
    public Parcelable saveState() {
        Bundle state = new Bundle();
        
        // Empty lists are left out, and restoreState treats a missing key as empty.
        if (itemIds.length > 0)
            state.putLongArray("itemids", itemIds);
        
        if (savedStates.size() > 0)
        {
            Fragment.SavedState[] fss = new Fragment.SavedState[savedStates.size()];
            savedStates.toArray(fss);
            state.putParcelableArray("states", fss);
        }
        
        String key;
        
        for (int i = 0; i < fragments.size(); i++)
        {
            Fragment f = (Fragment) fragments.get(i);
            
            if (f != null)
            {
                // Each live fragment is stored under "f" plus its position, such as "f2", which
                // restoreState parses back into an index.
                key = "f" + i;
                fragmentManager.putFragment(state, key, f);
            }
        }
        
        return state;
    }

    @Override
    public void restoreState(Parcelable state, ClassLoader loader)
    {
        if (state != null)
        {
            Bundle bundle = (Bundle)state;
            // The class loader lets the bundle unparcel the Fragment.SavedState entries.
            bundle.setClassLoader(loader);
            itemIds = bundle.getLongArray("itemids");
            
            if (itemIds == null)
            	itemIds = new long[0];
            
            Parcelable[] fss = bundle.getParcelableArray("states");
            savedStates.clear();
            fragments.clear();
            
            if (fss != null)
            {
                for (int i = 0; i < fss.length; i++)
                    savedStates.add((Fragment.SavedState)fss[i]);
            }
            
            // Only fragment keys start with "f"; "itemids" and "states" do not, so they are never
            // parsed as indexes.
            for (String key : bundle.keySet())
            {
                if (key.startsWith("f"))
                {
                    int index = Integer.parseInt(key.substring(1));
                    Fragment f = fragmentManager.getFragment(bundle, key);
                    
                    if (f != null)
                    {
                        while (fragments.size() <= index)
                            fragments.add(null);
                        
                        // Restored fragments start with their menus off until setPrimaryItem picks
                        // the current page.
                        f.setMenuVisibility(false);
                        fragments.set(index, f);
                    }
                    else
                    {
                        Log.w("FragmentStatePagerAdapter", "Bad fragment at key " + key);
                    }
                }
            }
        }
    }
    
    /**
     * Reloads every live page; each fragment is cast to TaskListFragment, so createFragment must
     * return that type.
     */
    public void notifyFragments()
    {
    	for (int i = 0; i < fragments.size(); i++)
    	{
            Fragment f = (Fragment) fragments.get(i);
            
            if (f != null)
            	((TaskListFragment) f).reloadTasks();
    	}
    }
}
