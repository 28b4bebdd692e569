package com.eltalin.bdsh.base;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

/**
 * Base of the app's screens: keeps the screen as mContext and asks each screen to bind its views
 * and load its data.
 */
public abstract class BaseActivity extends Activity {
    protected Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        mContext = this;
        super.onCreate(savedInstanceState);
    }

    public abstract void initView();

    public abstract void initData();
}
