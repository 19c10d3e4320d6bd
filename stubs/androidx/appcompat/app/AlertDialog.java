// Stand-in for androidx.appcompat.app.AlertDialog: an android.app.AlertDialog with the Builder calls the dialogs make.
package androidx.appcompat.app;

import android.content.Context;
import android.view.View;

/**
 * Extends android.app.AlertDialog here; the AndroidX class extends AppCompatDialog.
 */
public class AlertDialog extends android.app.AlertDialog {
    protected AlertDialog(Context context) {
        super(context);
    }

    public static class Builder {
        private final Context context;
        private View view;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setView(View view) {
            this.view = view;
            return this;
        }

        public AlertDialog create() {
            AlertDialog d = new AlertDialog(context);
            if (view != null) d.setView(view);
            return d;
        }
    }
}
