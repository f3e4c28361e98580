/*
 * Lists clock-widget designs built from parallel string-array resources and locks every row past
 * an unlock count. Picking an unlocked row saves that design's font, color and image prefixes to
 * the "MyPrefs" preferences, then asks every placed ClockWidget to redraw. Leaving the screen,
 * whether by back, by picking a design or from the no-widget dialog, runs the same CMSMain back
 * handling. The first attempt sets cmsShouldExit and may show an interstitial, and the activity
 * finishes when that ad closes or when no ad is shown. The activity also hosts banner and sticky
 * ad views.
 */
package com.callanix.widget;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.callanix.widget.adapters.DesignsArrayAdapter;
import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.models.DesignItem;
import com.kovacnicaCmsLibrary.CMSActivity;
import com.kovacnicaCmsLibrary.CMSMain;

import java.util.ArrayList;

public class AllDesignsActivity extends CMSActivity implements
AdapterView.OnItemClickListener{

	private static NotificationManager mNotificationManager;
	/**
	 * Id of the notification that onCreate cancels each time this screen is created.
	 */
	private static int notificationID =100;
	RelativeLayout adView;
	ListView listView;
	public SharedPreferences sharedPreferences;
	SharedPreferences.Editor editor;
	/**
	 * Parallel arrays: index i of each array describes design i, and designFont drives the loop,
	 * so the other arrays must be at least as long.
	 */
	String[] designFont,designColor,designBackgroundPrefix, designImgMask, designImgPrefix;
	private ArrayList<DesignItem> designsList = new ArrayList<DesignItem>();
	AlertDialog dialog;
	/**
	 * Set on the first exit attempt that reaches the ad branch; a later back press or the
	 * back-to-menu ad closing then finishes the activity.
	 */
	boolean cmsShouldExit = false;
	protected void cancelNotification()
	{
		mNotificationManager = 
				(NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager.cancel(notificationID);
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_all_designs);
		cancelNotification();

		sharedPreferences = getSharedPreferences("MyPrefs", 
				Context.MODE_PRIVATE);
		editor = sharedPreferences.edit();
		
		designFont = getResources().getStringArray(R.array.designFont);
		designColor = getResources().getStringArray(R.array.designColor);
        designBackgroundPrefix = getResources().getStringArray(R.array.designBackgroundPrefix);
        designImgMask = getResources().getStringArray(R.array.designImgMask);
        designImgPrefix = getResources().getStringArray(R.array.designImgPrefix);
		
		adView = findViewById(R.id.adView);
		adView.setVisibility(RelativeLayout.VISIBLE);
		listView = findViewById(R.id.listViewDesigns);
		listView.setOnItemClickListener(new ListView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A locked row only shows an info dialog and leaves the stored design unchanged.
				if(designsList.get(position).isLocked){
					 new AlertDialog.Builder(AllDesignsActivity.this)
			            .setTitle(getString(R.string.app_name))
			            .setMessage(getString(R.string.newDesignsInfo))
			            .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			               @Override
			               public void onClick(DialogInterface dialog, int which) {
			            	   dialog.dismiss();
			               }
			            })
			            .setIcon(R.drawable.ic_launcher)
			            .show();
				}
				else{
					editor.putString("fontName", designsList.get(position).designFont);
					editor.putString("designColor", designsList.get(position).designColor);
					editor.putString("designBGPrefix", designsList.get(position).designBackgroundPrefix);
					// The mask value is stored under the key "designColorMaxPrefix", so code
					// reading the preferences must use that key.
					editor.putString("designColorMaxPrefix", designsList.get(position).designImgMask);
					editor.putString("designIMGPrefix", designsList.get(position).designImgPrefix);
					
					// apply updates the in-memory preferences at once and writes to disk in the
					// background, so the broadcast that follows does not wait on storage.
					editor.apply();
					updateWidget();
					// Back button handling
			        if (CMSMain.onBackPressed()) {
			            if (cmsShouldExit) finish();
			            return;
			        } else {
			            cmsShouldExit = true;
			            if (CMSMain.showInterstitialForActionID(AllDesignsActivity.this,
			                    getString(R.string.cms_back_to_main_menu))) return;
			        }
			        finish();
				}
			}
		});
		// For example, an unlockedKey of 2 and a number_unlocked of "3" give 5, so rows 0 to 4 are
		// unlocked. parseInt throws if the resource is not an integer.
		int numOfUnlocked = sharedPreferences.getInt("unlockedKey", 0) + Integer.parseInt(getResources().getString(R.string.number_unlocked));
        int i = 0;
        // The element itself is unused; i walks all five arrays in step.
        for(@SuppressWarnings("unused") String x : designFont){
        	if(i<numOfUnlocked)
        		designsList.add(new DesignItem(AllDesignsActivity.this,designFont[i], designColor[i],
        				designBackgroundPrefix[i], designImgMask[i], designImgPrefix[i], false));
        	else
        		designsList.add(new DesignItem(AllDesignsActivity.this,designFont[i], designColor[i],
        				designBackgroundPrefix[i], designImgMask[i], designImgPrefix[i], true));
        	i++;
        }
        DesignsArrayAdapter adapter = new DesignsArrayAdapter(AllDesignsActivity.this, designsList);
        listView.setAdapter(adapter);
	}
	@Override
	public void onResume() {
		// Checked on every resume, so the blocking, non-cancelable dialog keeps returning until
		// "widgetactive" is true. Otherwise any dialog still on screen is dismissed.
		if(sharedPreferences.getBoolean("widgetactive", false)==false){
		
        dialog = new AlertDialog.Builder(this)
		.setTitle(getString(R.string.app_name))
		.setMessage(getString(R.string.noWidget))
		.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				 // Back button handling
		        if (CMSMain.onBackPressed()) {
		            if (cmsShouldExit) finish();
		            return;
		        } else {
		            cmsShouldExit = true;
		            if (CMSMain.showInterstitialForActionID(AllDesignsActivity.this,
		                    getString(R.string.cms_back_to_main_menu))) return;
		        }
		        finish();
			}
		})
		.setIcon(R.drawable.ic_launcher)
		.setCancelable(false).show();
		}
        else	 if(dialog!=null)
     	   if(dialog.isShowing())
     		   dialog.dismiss();
		// super.onResume runs after the widget check, so the dialog is built before the base class
		// resumes.
		super.onResume();
       
    }
	@Override
	public void onPause() {
		// Dismissing here means no dialog stays attached while the activity is in the background;
		// onResume shows it again if it is still needed.
		if(dialog!=null)
			if(dialog.isShowing())
				dialog.dismiss();
		super.onPause();
	}
		@Override
		public void bannerAvaiableForActionID(String actionID) {
		    // Replaces the banner contents only when CMSMain returns a view, so an existing banner
		    // stays if none is returned.
		    ViewGroup viewGroup = CMSMain.bannerViewForActionID(this, getString(R.string.cms_banner));
		    if (viewGroup!=null) {
		        adView.removeAllViews();
		        adView.addView(viewGroup);
		    }
		}

		// hides the ads region when there is no ad available
		@Override
		public void bannerUnavaibleForActionID(String actionID) {
		    // adView is null until onCreate assigns it, so this guard covers a callback arriving
		    // before then.
		    if (adView!=null) adView.setVisibility(RelativeLayout.GONE);
		}
		/**
		 * Does nothing; list clicks go to the anonymous listener set in onCreate.
		 */
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			
			
		}
		/**
		 * Sends an explicit ACTION_APPWIDGET_UPDATE to ClockWidget carrying the ids of all its
		 * placed instances, so each one redraws with the newly saved design.
		 */
		public void updateWidget(){
			Intent updateWidget = new Intent(this, ClockWidget.class);
			updateWidget.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
			AppWidgetManager manager = AppWidgetManager.getInstance(getApplication());
			int[] appIds = manager
					.getAppWidgetIds(new ComponentName(getApplication(), ClockWidget.class));
			updateWidget.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appIds);
			sendBroadcast(updateWidget);
		}
		@Override
		public void onBackPressed() {
			 // Back button handling
	        if (CMSMain.onBackPressed()) {
	            if (cmsShouldExit) finish();
	            return;
	        } else {
	            cmsShouldExit = true;
	            if (CMSMain.showInterstitialForActionID(AllDesignsActivity.this,
	                    getString(R.string.cms_back_to_main_menu))) return;
	        }
	        finish();
		}
		@Override
		public void fullScreenADclosedForActionID(String actionID) {
		    // Finishes only when the closed ad is the back-to-menu one and an exit was already
		    // started; other ads just return to the screen.
		    if (actionID.equalsIgnoreCase(getString(R.string.cms_back_to_main_menu)) && cmsShouldExit) {
		        finish();
		        return;
		    }
			
		}
		/**
		 * Passes the cms_stickeez id to super instead of the received actionID; any exception from
		 * showing the stickee is caught and ignored.
		 */
		@Override
		public void stickeeAvaiableForActionID(String actionID) {
			// Show stickeez
		    super.stickeeAvaiableForActionID(getString(R.string.cms_stickeez));
		    try {
		    	CMSMain.showStickeeForActionID(AllDesignsActivity.this, getString(R.string.cms_stickeez));
		    } catch (Exception e) { }
		}
		@Override
		public void stickeeViewAvaiableForActionID(String actionID) {
		    super.stickeeViewAvaiableForActionID(actionID);
		    // Sticky views go into stickyR, not the banner area.
		    RelativeLayout stickyLayout = findViewById(R.id.stickyR);
		    // The layout may have no stickyR view, in which case the sticky view is not shown.
		    if (stickyLayout!=null){
		        ViewGroup vg = CMSMain.stickyViewForActionID(AllDesignsActivity.this,
		                getString(R.string.cms_stickeez));
		        if (vg!=null) {
		            stickyLayout.removeAllViews();
		            stickyLayout.addView(vg);
		        }
		    }
		}
}
