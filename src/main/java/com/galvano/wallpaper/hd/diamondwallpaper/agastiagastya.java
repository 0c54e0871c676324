package com.galvano.wallpaper.hd.diamondwallpaper;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.widget.TextView;

/**
 * Delay screen shown before an ad: it shows the "spanning" extra and, after "strips" ms, answers
 * RESULT_OK. Left earlier, the result stays RESULT_CANCELED and no ad shows.
 */
public class agastiagastya extends Activity
{
	private final Runnable done = new Runnable()
	{
		public void run()
		{
			// Left early (Back), the screen is already finishing and the result stays RESULT_CANCELED.
			if(!isFinishing())
			{
				setResult(RESULT_OK);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.agastiagastya);
		((TextView) findViewById(R.id.spanning)).setText(getIntent().getStringExtra("spanning"));
		new Handler(Looper.getMainLooper()).postDelayed(done, getIntent().getLongExtra("strips", 0));
	}
}
