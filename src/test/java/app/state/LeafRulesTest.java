package app.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LeafRulesTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void chatTextRoundTripsAndAWrongKeyFails() throws Exception {
        String key = "1234567890abcdef" + "42";
        String hex = CryptoUtils.encryptToHex("hello there", context, key);
        assertTrue(hex.matches("[0-9A-F]+"));
        assertEquals("hello there", CryptoUtils.decryptToString(hex, context, key));
        String other;
        try {
            other = CryptoUtils.decryptToString(hex, context, "fedcba0987654321");
        } catch (javax.crypto.BadPaddingException e) {
            other = null;
        }
        assertNotEquals("hello there", other);
    }

    @Test
    public void anEmptyFieldIsCaught() {
        EditText field = new EditText(Robolectric.buildActivity(android.app.Activity.class).setup().get());
        EmptyFieldChecker checker = new EmptyFieldChecker(field.getContext());
        field.setText("   ");
        assertTrue(checker.validateNotEmpty(field));
        field.setText("Ann");
        assertFalse(checker.validateNotEmpty(field));
    }
}
