/*
 * Draws the home-screen clock widget. onUpdate reads the chosen design from the "MyPrefs"
 * preferences, renders the current time into a bitmap and pushes it to the given widget ids. It
 * then sets a one-shot alarm that broadcasts another update at the next whole minute, so each
 * update schedules the next. onEnabled and onDisabled record in "widgetactive" whether any widget
 * is placed, and onDisabled also cancels the alarm. PendingIntents are matched by component,
 * action and request code 0, not by extras, so the one built with null ids in onDisabled cancels
 * the one set in onUpdate.
 */
package com.callanix.widget.customComponents;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.text.format.DateFormat;
import android.text.format.DateUtils;
import android.widget.RemoteViews;

import com.callanix.widget.R;

import java.util.Date;

public class ClockWidget extends AppWidgetProvider {

	@Override
	public void onEnabled(Context context) {
		prefs(context).edit().putBoolean("widgetactive", true).apply();
	}

	@Override
	public void onDisabled(Context context) {
		prefs(context).edit().putBoolean("widgetactive", false).apply();
		alarmManager(context).cancel(nextUpdate(context, null));
	}

	@Override
	public void onUpdate(Context context, AppWidgetManager manager, int[] appWidgetIds) {
		SharedPreferences sharedPreferences = prefs(context);
		Resources res = context.getResources();
		// Until a design is chosen in AllDesignsActivity, the first design is drawn.
		String font = sharedPreferences.getString("fontName", res.getStringArray(R.array.designFont)[0]);
		String color = sharedPreferences.getString("designColor", res.getStringArray(R.array.designColor)[0]);
		String background = sharedPreferences.getString("designBGPrefix",
				res.getStringArray(R.array.designBackgroundPrefix)[0]);

		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTypeface(Typeface.create(font, Typeface.NORMAL));
		paint.setColor(Color.parseColor(color));
		// With a 96-pixel text size drawn at baseline y=96, the 120-pixel-tall bitmap leaves 24
		// pixels below the baseline for descenders.
		paint.setTextSize(96);
		String time = DateFormat.getTimeFormat(context).format(new Date());
		// The width is the measured text plus a 10-pixel margin on each side. For example, text
		// measuring 250.7 pixels truncates to 250, giving a 270-pixel bitmap.
		Bitmap bitmap = Bitmap.createBitmap((int) paint.measureText(time) + 20, 120, Bitmap.Config.ARGB_8888);
		new Canvas(bitmap).drawText(time, 10, 96, paint);

		RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.clock_widget);
		// setInt calls setBackgroundResource on the remote view. A background name with no
		// matching drawable gives id 0, which clears the background.
		views.setInt(R.id.clockImage, "setBackgroundResource",
				res.getIdentifier(background, "drawable", context.getPackageName()));
		views.setImageViewBitmap(R.id.clockImage, bitmap);
		manager.updateAppWidget(appWidgetIds, views);

		// Redraws every placed widget at the start of the next minute.
		long nextMinute = (System.currentTimeMillis() / DateUtils.MINUTE_IN_MILLIS + 1) * DateUtils.MINUTE_IN_MILLIS;
		// The alarm carries every placed widget id, queried fresh, not only the ids passed to this
		// call. RTC does not wake a sleeping device, so the update waits until the device wakes.
		alarmManager(context).set(AlarmManager.RTC, nextMinute, nextUpdate(context,
				manager.getAppWidgetIds(new ComponentName(context, ClockWidget.class))));
	}

	private static SharedPreferences prefs(Context context) {
		return context.getSharedPreferences("MyPrefs", Context.MODE_PRIVATE);
	}

	private static AlarmManager alarmManager(Context context) {
		return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	private static PendingIntent nextUpdate(Context context, int[] appWidgetIds) {
		Intent intent = new Intent(context, ClockWidget.class)
				.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE)
				.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, appWidgetIds);
		// FLAG_UPDATE_CURRENT replaces the extras of an existing matching intent, so the pending
		// alarm always carries the latest id list.
		return PendingIntent.getBroadcast(context, 0, intent,
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
	}
}
