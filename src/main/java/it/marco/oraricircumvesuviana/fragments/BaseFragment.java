/*
 * Base Android Fragment that builds its view from a layout id and log tag supplied by subclasses,
 * then passes the inflated view to the subclass so it can look up its widgets. When the options
 * menu is created it keeps the menu and its refresh and add-report items. The enable and hide
 * helpers use those fields, so they must run only after onCreateOptionsMenu. Clicking the refresh
 * item shows a spinning image and then calls the overridable click hook; stopUpdateItemAnimation
 * removes the spinner.
 */
package it.marco.oraricircumvesuviana.fragments;

import android.app.Activity;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MenuItem.OnMenuItemClickListener;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

import it.marco.oraricircumvesuviana.R;
import it.marco.oraricircumvesuviana.helpers.Logger;

public abstract class BaseFragment extends Fragment{
	
	private MenuItem mUpdateItem;
	private MenuItem mAddReportItem;
	
	private Menu mMenu;
	protected Logger log;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		// The logger is created here, so log stays null until onCreateView has run.
		log = new Logger(setTagLog());
		int resource = setLayoutResorce();
		// With attachToRoot set to false, the container only supplies layout params and the
		// Fragment framework attaches the view.
		View view = inflater.inflate(resource, container, false);
		
		findViewsById(view);

		return view;
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		this.mMenu = menu;
		mUpdateItem = menu.findItem(R.id.menu_options_refresh);
		mAddReportItem = menu.findItem(R.id.menu_options_add_report);
	}

	/**
	 * Il layout
	 */
	protected abstract int setLayoutResorce();
	
	/**
	 * Il tag del log
	 */
	protected abstract String setTagLog();
	
	/**
	 * Chiamato in on create view
	 * @param view la view del fragment
	 */
	protected abstract void findViewsById(View view);
	
	protected void setViewVisible(View view, boolean visible){
		view.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
	
	/**
	 * Controlla se il fragment attualmente in esecuzione
	 */
	protected boolean isAlive(){
		return getActivity()!= null && isAdded();
	}
	
	
	protected void stopUpdateItemAnimation(){
		// The action view is set only while the spinner is showing, so calling this when idle does
		// nothing.
		if(mUpdateItem !=null && mUpdateItem.getActionView() != null){
			mUpdateItem.getActionView().clearAnimation();
			mUpdateItem.setActionView(null);
		}
	}
	
	protected void onMenuUpdateItemClick(){};
	
	protected void enableMenuUpdateItem(){
		mUpdateItem.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public boolean onMenuItemClick(MenuItem item) {
				
				ImageView iv = (ImageView) ((LayoutInflater) getActivity()
						  .getSystemService(Activity.LAYOUT_INFLATER_SERVICE))
						  .inflate(R.layout.image_refresh, null);
				
				Animation rotation = AnimationUtils.loadAnimation(getActivity(), R.anim.rotate_refresh);
				// The rotation repeats without end until stopUpdateItemAnimation clears it.
				rotation.setRepeatCount(Animation.INFINITE);
				iv.startAnimation(rotation);
				
				item.setActionView(iv);

				onMenuUpdateItemClick();
				
				// Returning false lets the click go on to the normal options-item handling.
				return false;
			}
		});
		
		mUpdateItem.setVisible(true);
	}
	
	protected void enableMenuTabelloneItem(){
		mMenu.setGroupVisible(R.id.menu_group_tabellone, true);
	}
	
	public void hideMenuAddReportItem(){
		mAddReportItem.setVisible(false);
	}
	
}
