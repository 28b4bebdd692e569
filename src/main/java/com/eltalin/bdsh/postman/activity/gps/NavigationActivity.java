package com.eltalin.bdsh.postman.activity.gps;

import android.app.Activity;
import android.os.Bundle;
import android.widget.TextView;

/**
 * In-app navigation from startlat/startlng to endlat/endlng. Shows the route's two ends; the
 * turn-by-turn map engine is not part of this project.
 */
public class NavigationActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TextView route = new TextView(this);
        route.setPadding(32, 96, 32, 32);
        route.setText("起点: " + getIntent().getDoubleExtra("startlat", 0) + ", " + getIntent().getDoubleExtra("startlng", 0)
                + "\n终点: " + getIntent().getDoubleExtra("endlat", 0) + ", " + getIntent().getDoubleExtra("endlng", 0));
        setContentView(route);
    }
}
