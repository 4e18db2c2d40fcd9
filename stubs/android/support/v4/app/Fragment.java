/* Stand-in for the pre-androidx support library's Fragment (com.android.support, not on Maven Central).
   Glide 3 names it in its with(...) overloads; the app passes a Context, never a support Fragment. */
package android.support.v4.app;

public class Fragment {
}
