/*
 * Activity base class that adds no behaviour of its own to BaseMvpActivity; onCreate only forwards
 * to the parent.
 */
package com.zalbera.baby.mvp.bbs;

import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalbera.baby.mvp.BaseMvpActivity;

public class BBSBaseActivity extends BaseMvpActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
