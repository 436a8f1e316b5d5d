/* Stand-in for the maker's base-activity library: a plain Activity that the app's screens extend. */
package com.lanvavik.plus.process;

import android.app.Activity;

public class ProcessBaseActivity extends Activity {
}
