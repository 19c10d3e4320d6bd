// Stand-in for androidx.fragment.app.FragmentActivity: a plain android.app.Activity that is a LifecycleOwner.
package androidx.fragment.app;

import android.app.Activity;

import androidx.lifecycle.LifecycleOwner;

public class FragmentActivity extends Activity implements LifecycleOwner {
}
