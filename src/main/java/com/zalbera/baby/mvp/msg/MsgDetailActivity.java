/*
 * Opens a screen that only inflates the message detail layout. It reads no extras and binds no
 * data, so start needs just a context.
 */
package com.zalbera.baby.mvp.msg;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.annotation.Nullable;

import com.zalbera.baby.R;
import com.zalbera.baby.mvp.BaseMvpActivity;

public class MsgDetailActivity extends BaseMvpActivity {
    public static void start(Context context) {
        Intent i = new Intent(context, MsgDetailActivity.class);
        context.startActivity(i);
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_msg_detail);
    }
}
