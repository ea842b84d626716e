/*
 * Shows the general settings screen, whose statement row opens ApplicationStatementWebActivity.
 */
package com.ixrenia.dubbing.activity;

import android.content.Intent;
import android.os.Bundle;

import com.ixrenia.dubbing.R;

public class CommonSettingActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_common_setting);
        findViewById(R.id.lo_statement).setOnClickListener(view ->
                startActivity(new Intent(this, ApplicationStatementWebActivity.class)));
    }
}
