/*
 * Activity base for the trend screens that adds no behaviour of its own; onCreate only hands off
 * to BaseMvpActivity.
 */
package com.zalbera.baby.mvp.trend;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalbera.baby.mvp.BaseMvpActivity;

public class TrendBaseActivity extends BaseMvpActivity {
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
}
