/*
 * Activity that only shows the buy_activity_layout screen.
 */
package com.raltenia.kangbao.healthservice.buy;

import android.app.Activity;
import android.os.Bundle;

import com.pribefen.yby.R;

public class BuyActivity extends Activity
{

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.buy_activity_layout);
	}

}
