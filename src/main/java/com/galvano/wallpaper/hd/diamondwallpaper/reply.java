/*
 * Shows a dialog-style screen with two buttons and an optional rating bar, and decides from
 * counters and a JSON config in the "lexmark" preferences whether to show a rating prompt, an
 * interstitial for turfKey on open, and a preloaded ad for salesKey when the proceed button is
 * tapped. onCreate reads every key into fields, writes defaultGrab into "grabs", then wires three
 * click listeners, and the inner listeners read the outer activity's fields directly. "grabs" is
 * shared state: onCreate, onResume and onDestroy reset it to defaultGrab, and the primary button
 * writes restoreGrab before leaving. On each later resume, onResume compares "grabs" to decide
 * whether to stay open or finish. Once "delivering" is above zero, every ad path is skipped.
 */
package com.galvano.wallpaper.hd.diamondwallpaper;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.android.gms.ads.InterstitialAd;
import com.google.gson.Gson;

import java.util.List;

public class reply extends Activity
{
	private InterstitialAd interstitialAd;
	/**
	 * Each string holds a value read once in onCreate from the "lexmark" preferences, and an
	 * absent key gives an empty string; placeholder alone is set directly.
	 */
	String defaultGrab; String turfKey; String salesKey; String homeGrab; String shownGrab; String restoreGrab; String intendedPackage; String firstMatch; String secondMatch; String placeholder; String lynn; String furnishing; String acaryanandana; String segments; String colombia; String yogesh; String sleepValue; String uriPrefix; String fallbackPrefix; String dataPrefix; String planting; String targetPackage; String defaultFlags; String whisperedKey;
	SharedPreferences prefs;
	SharedPreferences.Editor editor;
	/**
	 * These counters are read once in onCreate; the listeners and the prompt logic change
	 * delivered and ratingPrompts in memory alongside their stored keys.
	 */
	long prevail;
	long initiated;
	long insight;
	long vivian;
	long brunei;
	long delivered;
	long ratingPrompts;
	/**
	 * Counts onResume calls since onCreate, so the first resume, which directly follows creation,
	 * can be told apart from a return to this screen.
	 */
	long resumeCount;
	int flags;
	AppConfig config;
	Button toniButton;
	Button technicsButton;
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// With readAgain false, the defaults from R.xml.lexmark are applied only if they have not
		// been applied before, so stored values are not overwritten.
		PreferenceManager.setDefaultValues(this, "lexmark", Context.MODE_PRIVATE, R.xml.lexmark, false);
		resumeCount = 0;
		config = new AppConfig();
        prefs = this.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
		defaultGrab = prefs.getString("svcd", "");
		turfKey = prefs.getString("turf", "");
		salesKey = prefs.getString("sales", "");
		homeGrab = prefs.getString("swami", "");
		shownGrab = prefs.getString("savior", "");
		restoreGrab = prefs.getString("devdutta", "");
		intendedPackage = prefs.getString("obituaries", "");
		firstMatch = prefs.getString("shivesh", "");
		secondMatch = prefs.getString("hawaii", "");
        targetPackage = prefs.getString("topical", "");
		placeholder = "";
		lynn = prefs.getString("lynn", "");
		furnishing = prefs.getString("furnishing", "");
		acaryanandana = prefs.getString("acaryanandana", "");
		segments = prefs.getString("segments", "");
		colombia = prefs.getString("colombia", "");
		yogesh = prefs.getString("yogesh", "");
		sleepValue = prefs.getString("sleep", "");
		uriPrefix = prefs.getString("autism", "");
		fallbackPrefix = prefs.getString("upamanyu", "");
		dataPrefix = prefs.getString("ayushman", "");
		planting = prefs.getString("planting", "");
		defaultFlags = prefs.getString("barred", "");
		whisperedKey = prefs.getString("elavarasan", "");
		// If "vibrators" is absent, the stored "barred" string is parsed instead; either one must
		// hold an integer, or parseInt throws NumberFormatException and onCreate fails.
		flags = Integer.parseInt(prefs.getString("vibrators", defaultFlags));
		SharedPreferences.Editor editor1 = getSharedPreferences("lexmark", Context.MODE_PRIVATE).edit();
		// Sets the baseline marker that onResume later compares against homeGrab, shownGrab and
		// defaultGrab.
		editor1.putString("grabs", defaultGrab);
		editor1.apply();
		Gson gson = new Gson();
		String json = prefs.getString("amitiyoti", "");
		// This local shadows the field set above, so every later use of config in onCreate reads
		// the parsed JSON. "amitiyoti" must hold a JSON object, because Gson returns null for an
		// empty string and the null check below would then throw.
		AppConfig config = gson.fromJson(json, AppConfig.class);
		prevail = prefs.getLong("prevail", 0);
		initiated = prefs.getLong("initiated", 0);
		insight = prefs.getLong("insight", 0);
		vivian = prefs.getLong("vivian", 0);
		brunei = prefs.getLong("brunei", 0);
		delivered = prefs.getLong("delivering", 0);
		ratingPrompts = prefs.getLong("giclee", 0);
			setContentView(R.layout.metasearch);
			toniButton = findViewById(R.id.toni);
			toniButton.setText(prefs.getString("elemental", ""));
			technicsButton = findViewById(R.id.technics);
			technicsButton.setText(prefs.getString("freelists", ""));
		toniButton.setOnClickListener(new PrimaryClickListener(this));
		technicsButton.setOnClickListener(new ProceedClickListener(this));
			Button closeButton = findViewById(R.id.mandir);
			RatingBar rating = findViewById(R.id.solids);
			rating.setVisibility(View.GONE);
			closeButton.setOnClickListener(new FinishClickListener(this));
		// A null field is replaced with "" before it reaches AdSpec.
		if(config.induhasan31 == null)
		{
			config.induhasan31 = "";
		}
		AdHelper.loadSettings(this);
		// turfSpec supplies the daily limits, timing arguments, network and ad unit for the ad
		// that is shown on open; salesSpec below is built the same way from induhasan32.
		AdSpec turfSpec = new AdSpec(config.induhasan31);
		boolean success = false;
		// The turf offer runs only while both AdHelper counts are under AdSpec's limits,
		// nothing was delivered yet, and "lies" is true.
		if(AdHelper.usesToday(this, turfKey) < turfSpec.usesPerDay && AdHelper.clicksToday(this, turfKey) < turfSpec.clicksPerDay)
		{
			if(prefs.getLong("delivering", 0) < 1)
			{
				if(prefs.getBoolean("lies", false))
				{
					if(AdHelper.isAdDue(this, turfKey, turfSpec.min, turfSpec.step, turfSpec.limit))
					{
						success = true;
					}
				}
			}
		}
		// The rating prompt appears only when nothing is recorded today for intendedPackage, no
		// turf ad was chosen, nothing was delivered, and fewer than 5 prompts were counted. For
		// example, with ratingPrompts at 5 the "takes" text is shown instead.
		if(AdHelper.usesToday(this, intendedPackage) == 0 && success == false && delivered < 1 && ratingPrompts < 5)
		{
			((TextView) findViewById(R.id.vajradhar)).setText(prefs.getString("surgical", ""));
			rating.setVisibility(View.VISIBLE);
			AppConfig spec = new Gson().fromJson(prefs.getString("amitiyoti", ""), AppConfig.class);
			if(spec.induhasan32 == null)
			{
				spec.induhasan32 = "";
			}
			new AdSpec(spec.induhasan32);
			// && binds tighter than ||, so this is (first three tests) || ((insight+vivian)>15 &&
			// (prevail+initiated)>1). For example, insight+vivian=16 and prevail+initiated=2 pass
			// whatever spec holds.
			if((!prefs.getBoolean("lies", false) || AdHelper.usesToday(this, intendedPackage) == 0) && ((prevail+initiated) > spec.estonian) && spec.whispered.equals(whisperedKey) || (insight+vivian)>15 && (prevail+initiated)>1)
			{
				findViewById(R.id.technics).setVisibility(View.GONE);
				Button primaryButton = findViewById(R.id.toni);
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) primaryButton.getLayoutParams();
				// Passing 0 as the subject removes the right-alignment rule, so the remaining
				// primary button is centred once the proceed button is hidden.
				params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, 0);
				params.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
				primaryButton.setLayoutParams(params);
				editor = prefs.edit();
				// Counts this prompt both in storage and in ratingPrompts, so the limit of 5 at
				// the prompt check holds across launches.
				editor.putLong("giclee", (prefs.getLong("giclee", 0) + 1));
				editor.apply();
				prefs = this.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
				ratingPrompts = ratingPrompts + 1;
			}
		}
		else
		{
			((TextView) findViewById(R.id.vajradhar)).setText(prefs.getString("takes", ""));
		}
		((TextView) findViewById(R.id.censorship)).setText(prefs.getString("itinerary", ""));
		((TextView) findViewById(R.id.greeted)).setText(prefs.getString("letras", ""));
		if(success == true)
		{
			AdHelper.setNetwork(turfSpec.network);
			AdHelper.loadAndShow(turfSpec.adUnitId, this, turfSpec.delayMs, turfKey);
		}
		if(config.induhasan32 == null)
		{
			config.induhasan32 = "";
		}
		AdSpec salesSpec = new AdSpec(config.induhasan32);
		// Unlike the turf check, there is no isAdDue test here; the sales ad is only preloaded,
		// and ProceedClickListener applies the due test when the button is tapped.
		if(AdHelper.usesToday(this, salesKey) < salesSpec.usesPerDay && AdHelper.clicksToday(this, salesKey) < salesSpec.clicksPerDay)
		{
			if(prefs.getLong("delivering", 0) < 1)
			{
				if(prefs.getBoolean("lies", false))
				{
			        AdHelper.setNetwork(salesSpec.network);
					AdHelper.preload(salesSpec.adUnitId, this, salesKey);
				}
			}
		}
	}

	/**
	 * Closes the screen without touching any preferences or ads.
	 */
	class FinishClickListener implements View.OnClickListener
	{
		final reply activity;

		FinishClickListener(reply myActivity)
		{
			activity = myActivity;
		}

		public void onClick(View view)
		{
			activity.finish();
		}
	}

	/**
	 * Handles the proceed button by showing the preloaded sales ad when every gate passes, and
	 * finishing the activity in every other case.
	 */
	class ProceedClickListener implements View.OnClickListener
	{
		final reply activity;

		ProceedClickListener(reply myActivity)
		{
			activity = myActivity;
		}

		public void onClick(View view)
		{
			// The config is parsed again on each tap, so this check uses the JSON stored at tap
			// time rather than the one read in onCreate.
			AppConfig spec = new Gson().fromJson(prefs.getString("amitiyoti", ""), AppConfig.class);
			if(spec.induhasan32 == null)
			{
				spec.induhasan32 = "";
			}
			AdSpec salesSpec = new AdSpec(spec.induhasan32);
			boolean allok = false;
			if(AdHelper.usesToday(activity, salesKey) < salesSpec.usesPerDay && AdHelper.clicksToday(activity, salesKey) < salesSpec.clicksPerDay)
			{
				if(prefs.getLong("delivering", 0) < 1)
				{
					if(prefs.getBoolean("lies", false))
					{
						if(AdHelper.isAdDue(activity, salesKey, salesSpec.min, salesSpec.step, salesSpec.limit))
						{
							allok = true;
						}
					}
				}
			}
			if(allok == true)
			{
				if(AdHelper.isPreloaded(activity))
				{
					// Nothing is finished here, so the activity stays open behind the ad; onResume
					// then decides what happens when it comes back.
					AdHelper.showPreloaded(activity, salesSpec.delayMs, salesKey);
				}
				else
				{
					activity.finish();
				}
			}
			else
			{
				activity.finish();
			}
		}
	}

	class PrimaryClickListener implements View.OnClickListener
	{
		final reply activity;
		/**
		 * Parsed once when onCreate builds this listener, so later changes to "amitiyoti" do not
		 * reach onClick.
		 */
		AppConfig spec;

		PrimaryClickListener(reply myActivity)
		{
			spec = new Gson().fromJson(prefs.getString("amitiyoti", ""), AppConfig.class);
			activity = myActivity;
		}

		public void onClick(View view)
		{
			// This uses the same test as the rating prompt in onCreate, so a tap while the rating
			// bar is visible opens the store page for this app.
			if(AdHelper.usesToday(activity, intendedPackage) == 0 && activity.delivered < 1 && activity.ratingPrompts < 5)
			{
				try
				{
					// If openStore throws, the counter update below is skipped, so a failed launch
					// does not use up the single allowed delivery.
					openStore(activity, activity.getPackageName());
					activity.editor = activity.prefs.edit();
					// Raising "delivering" above zero turns off every ad check and the rating
					// branch for later launches, and delivered does the same for the rest of this
					// session.
					activity.editor.putLong("delivering", (1 + activity.prefs.getLong("delivering", 0)));
					activity.editor.apply();
					prefs = reply.this.getSharedPreferences("lexmark", Context.MODE_PRIVATE);
					activity.delivered = activity.delivered + 1;
				}
				catch(ActivityNotFoundException ex)
				{
					activity.finish();
				}
			}
			else if (((((activity.prevail + activity.initiated) % 2) == 0) && (spec.hundred.toLowerCase().equals(firstMatch))) || (spec.hundred.toLowerCase().equals(secondMatch)))
			{

	      		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(dataPrefix+activity.prefs.getString("voor", "")));
	      		intent.addFlags(flags);
				try
				{
					// restoreGrab is written to "grabs" before leaving, so onResume can tell this
					// exit apart from the store and ad paths, which leave defaultGrab in place.
					reply.this.getSharedPreferences("lexmark", Context.MODE_PRIVATE).edit().putString("grabs", reply.this.restoreGrab).apply();
					activity.startActivity(intent);
				}
				catch(ActivityNotFoundException ex)
				{
					activity.finish();
				}
			}
			else
			{
				Intent intent = new Intent(activity, pundarik.class);
				activity.startActivity(intent);
			}
		}
	}
	@Override
	protected void onDestroy()
	{
		SharedPreferences.Editor editor1 = getSharedPreferences("lexmark", Context.MODE_PRIVATE).edit();
		editor1.putString("grabs", defaultGrab);
		editor1.apply();
		super.onDestroy();
	}
	@Override
	protected void onResume()
	{
		super.onResume();
		// The first resume after onCreate makes this 1 and is ignored; only later resumes run the
		// checks below.
		resumeCount = (resumeCount + 1);
		if(resumeCount > 1)
		{
			boolean wasReturning = false;
			if(resumeCount > 1)
			{
				// A stored marker equal to homeGrab, or to defaultGrab below, counts as a return.
				// So does shownGrab when AdHelper.shownTag equals turfKey. Anything else, such as
				// restoreGrab unless it equals one of these, leads to finish().
				if(getSharedPreferences("lexmark", Context.MODE_PRIVATE).getString("grabs", "").equals(homeGrab))
				{
					wasReturning = true;
				}
				else
				{
					if(getSharedPreferences("lexmark", Context.MODE_PRIVATE).getString("grabs", "").equals(shownGrab))
					{
						// With the savior marker, the turf key counts as a return and the sales
						// key does not; any other shownTag value also leaves it false.
						if(AdHelper.shownTag.equals(turfKey))
						{
							wasReturning = true;
						}
						else
						{
							if(AdHelper.shownTag.equals(salesKey))
							{
								wasReturning = false;
							}
						}
					}
					else
					{
						if(getSharedPreferences("lexmark", Context.MODE_PRIVATE).getString("grabs", "").equals(defaultGrab))
						{
							wasReturning = true;
						}
					}
				}
			}
			if(wasReturning == true)
			{
				AppConfig spec = new Gson().fromJson(prefs.getString("amitiyoti", ""), AppConfig.class);
				if(spec.induhasan32 == null)
				{
					spec.induhasan32 = "";
				}
				AdSpec salesSpec = new AdSpec(spec.induhasan32);
				boolean reload = false;
				if(AdHelper.usesToday(this, salesKey) < salesSpec.usesPerDay && AdHelper.clicksToday(this, salesKey) < salesSpec.clicksPerDay)
				{
					if(prefs.getLong("delivering", 0) < 1)
					{
						if(prefs.getBoolean("lies", false))
						{
								if(AdHelper.isPreloaded(this))
								{
									// A preload already tagged with salesKey is kept as it is; a
									// preload for any other key is released and replaced with one
									// for salesKey.
									if(AdHelper.preloadTag.equals(salesKey))
									{
									}
									else
									{
										AdHelper.release(this);
										reload = true;
									}
								}
								else
								{
									reload = true;
								}
						}
					}
				}
				if(reload)
				{
        	        AdHelper.setNetwork(salesSpec.network);
					AdHelper.preload(salesSpec.adUnitId, this, salesKey);
				}
			}
			if(wasReturning == false)
			{
				// "grabs" is reset on both branches, so the next resume starts again from the
				// baseline marker.
				SharedPreferences.Editor editor1 = getSharedPreferences("lexmark", Context.MODE_PRIVATE).edit();
				editor1.putString("grabs", defaultGrab);
				editor1.apply();
				finish();
			}
			else
			{
				SharedPreferences.Editor editor1 = getSharedPreferences("lexmark", Context.MODE_PRIVATE).edit();
				editor1.putString("grabs", defaultGrab);
				editor1.apply();
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{

    	// Forwards every activity result to AdHelper without checking the request code.
    	AdHelper.handleResult(requestCode, resultCode, data);
	}



	// HELPER METHODS

	public void openStore(Context context, String appId) {
		// Builds the view intent from uriPrefix plus appId; the flags and explicit component below
		// are added only if an activity from targetPackage can handle it.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uriPrefix+appId));
		final PackageManager pm = context.getPackageManager();
		List<ResolveInfo> matches = pm.queryIntentActivities(intent, 0);
		boolean found = false;

		for (final ResolveInfo info : matches) {
			// The first match wins and the loop stops there, so when several activities from
			// targetPackage resolve, only the first one listed is started.
			if (info.activityInfo.applicationInfo.packageName.equals(targetPackage)) {
				found = true;
				final ActivityInfo activity = info.activityInfo;
				final ComponentName name = new ComponentName(activity.applicationInfo.packageName, activity.name);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK |
						Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED |
						Intent.FLAG_ACTIVITY_CLEAR_TOP);
				intent.setComponent(name);

				context.startActivity(intent);
				break;
			}
		}

		// No matching target app: open the fallback address instead
		if (!found) {
			// No activity from targetPackage resolved, so the address built from fallbackPrefix
			// plus appId is opened with whatever app handles it. If none does, the
			// ActivityNotFoundException reaches the caller.
			context.startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse(fallbackPrefix + appId)));
		}
	}

}
