/*
 * Robolectric tests of AllDesignsActivity and ClockWidget, which share the "MyPrefs" preferences
 * file that both classes read. NATIVE graphics mode makes bitmaps hold real pixels, so the colors
 * drawn onto the widget can be checked.
 */
package com.callanix.widget;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import com.callanix.widget.customComponents.ClockWidget;
import com.callanix.widget.models.DesignItem;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowAppWidgetManager;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AllDesignsActivityTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = app.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);

	/**
	 * commit writes synchronously, so the flag is stored before setup() drives the activity
	 * through create, start and resume, where it decides whether a dialog appears.
	 */
	private AllDesignsActivity start(boolean widgetActive) {
		prefs.edit().putBoolean("widgetactive", widgetActive).commit();
		return Robolectric.buildActivity(AllDesignsActivity.class).setup().get();
	}

	@Test
	public void listsEveryDesignUnlockingTheStoredBonusPlusNumberUnlocked() {
		prefs.edit().putInt("unlockedKey", 1).commit();
		AllDesignsActivity activity = start(true);
		String[] fonts = app.getResources().getStringArray(R.array.designFont);
		// The first "unlocked" positions are expected unlocked. For example, if number_unlocked
		// were 2, then with the stored bonus of 1 positions 0 to 2 are unlocked and 3 onward
		// locked.
		int unlocked = 1 + Integer.parseInt(app.getString(R.string.number_unlocked));
		assertEquals(fonts.length, activity.listView.getCount());
		for (int i = 0; i < fonts.length; i++) {
			DesignItem item = (DesignItem) activity.listView.getItemAtPosition(i);
			assertEquals(fonts[i], item.designFont);
			assertEquals(i >= unlocked, item.isLocked);
		}
	}

	@Test
	public void lockedDesignShowsInfoAndSavesNothing() {
		AllDesignsActivity activity = start(true);
		// The last position is expected to be locked, which holds when the list is longer than
		// number_unlocked with no stored bonus.
		activity.listView.performItemClick(null, activity.listView.getCount() - 1, 0);
		assertEquals(app.getString(R.string.newDesignsInfo),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		// A missing fontName key shows the click wrote no design.
		assertFalse(prefs.contains("fontName"));
		assertFalse(activity.isFinishing());
	}

	@Test
	public void unlockedDesignIsSavedAndDrawnOnThePlacedWidget() {
		ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
		int id = widgets.createWidget(ClockWidget.class, R.layout.clock_widget);
		AllDesignsActivity activity = start(true);
		activity.listView.performItemClick(null, 2, 0);
		// Idling runs the work posted by the click, including the widget redraw, before anything
		// is checked.
		shadowOf(Looper.getMainLooper()).idle();

		// Keys pair with the arrays by index, so "designColorMaxPrefix" must hold the
		// designImgMask entry at position 2.
		String[] keys = {"fontName", "designColor", "designBGPrefix", "designColorMaxPrefix", "designIMGPrefix"};
		int[] arrays = {R.array.designFont, R.array.designColor, R.array.designBackgroundPrefix,
				R.array.designImgMask, R.array.designImgPrefix};
		for (int i = 0; i < keys.length; i++)
			assertEquals(app.getResources().getStringArray(arrays[i])[2], prefs.getString(keys[i], null));
		// The third design is black text on white; the first, drawn when placed, is white on navy.
		ImageView clock = widgets.getViewFor(id).findViewById(R.id.clockImage);
		// A white corner pixel proves the background switched from the first design's navy.
		assertEquals(Color.WHITE, ((BitmapDrawable) clock.getBackground()).getBitmap().getPixel(0, 0));
		Bitmap time = ((BitmapDrawable) clock.getDrawable()).getBitmap();
		boolean black = false;
		// The whole bitmap is scanned for one exact black pixel, because anti-aliased glyph edges
		// are blended while the glyph interiors stay pure black.
		for (int x = 0; x < time.getWidth(); x++)
			for (int y = 0; y < time.getHeight(); y++)
				black |= time.getPixel(x, y) == Color.BLACK;
		assertTrue(black);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withoutWidgetResumeAsksForItAndOkFinishes() {
		AllDesignsActivity activity = start(false);
		// With "widgetactive" false, onResume is expected to raise this dialog.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.noWidget), shadowOf(dialog).getMessage());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void withWidgetResumeAsksNothing() {
		start(true);
		// This test's start(true) raises no dialog, so none is returned.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void backFinishes() {
		AllDesignsActivity activity = start(true);
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void adAreaHidesWhenNoBannerIsAvailable() {
		// The stub CMSActivity reports no banner right after creation, which should leave the ad
		// area GONE.
		assertEquals(View.GONE, start(true).adView.getVisibility());
	}

	@Test
	public void placingTheWidgetSetsWidgetActiveAndTicksEachMinuteUntilRemoved() {
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		// The enabled broadcast reaches onEnabled. Creating a widget then triggers onUpdate, which
		// sets the per-minute alarm.
		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setClass(app, ClockWidget.class));
		shadowOf(AppWidgetManager.getInstance(app)).createWidget(ClockWidget.class, R.layout.clock_widget);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(prefs.getBoolean("widgetactive", false));
		long next = alarms.peekNextScheduledAlarm().triggerAtTime;
		// The trigger time is a whole multiple of 60000 ms and lies in the future, which matches
		// the next-minute rounding.
		assertEquals(0, next % 60000);
		assertTrue(next > System.currentTimeMillis());

		app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setClass(app, ClockWidget.class));
		shadowOf(Looper.getMainLooper()).idle();
		assertFalse(prefs.getBoolean("widgetactive", true));
		// The disabled broadcast cancels the alarm through the PendingIntent built with null ids,
		// which leaves nothing scheduled.
		assertNull(alarms.peekNextScheduledAlarm());
	}
}
