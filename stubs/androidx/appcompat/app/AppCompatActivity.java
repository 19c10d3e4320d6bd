// Stand-in for androidx.appcompat.app.AppCompatActivity: the screens' base, a plain Activity.
package androidx.appcompat.app;

import androidx.fragment.app.FragmentActivity;

public class AppCompatActivity extends FragmentActivity {
}
