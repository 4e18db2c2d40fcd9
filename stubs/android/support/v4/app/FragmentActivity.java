/* Stand-in for the pre-androidx support library's FragmentActivity (com.android.support, not on Maven
   Central). Glide 3 names it in its with(...) overloads and instanceof checks; no app screen is one. */
package android.support.v4.app;

import android.app.Activity;

public class FragmentActivity extends Activity {
}
