package com.galvano.wallpaper.hd.diamondwallpaper;

import android.app.Activity;
import android.os.Bundle;

/**
 * Screen the primary button opens when the match rule sends the user nowhere else; it shows the
 * app's name.
 */
public class pundarik extends Activity
{
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.pundarik);
	}
}
