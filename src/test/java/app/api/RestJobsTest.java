/*
 * Robolectric test that starts the local game server, stores an unknown access token, calls
 * UserApi.getUser and expects the server's message to reach onError. Callbacks run on the main
 * looper, so await pumps that looper until the shared result is set.
 */
package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrotro.wildtext.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.atomic.AtomicReference;

import app.api.model.UserInfo;
import app.state.PrefsHelper;
import callback.UserCallback;
import network.ApiCall;

/** The REST layer's error path, through the app/api classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {
    private Activity activity;
    /**
     * Written by the callbacks and read by await; null means no callback has arrived yet.
     */
    private final AtomicReference<Object> result = new AtomicReference<>();

    @Before
    public void setUp() {
        TestSupport.startServer();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until a callback has set the result (at most 10 s), then returns and clears it. */
    private Object await() throws InterruptedException {
        // 500 rounds of 20 ms give the 10 s limit; idle() runs queued main-looper tasks so posted
        // callbacks can fire.
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback within 10 s", result.get());
        // getAndSet(null) clears the result so a later await waits for a new callback.
        return result.getAndSet(null);
    }

    private void error(String message) {
        result.set("error: " + message);
    }

    @Test
    public void anErrorResponseReachesOnErrorWithTheServersMessage() throws Exception {
        // A token the server does not know, so the request is refused with the unauthorized
        // message.
        PrefsHelper.putString(activity, "api_access_token", "not-a-token");
        UserApi.getUser(activity, new UserCallback() {
            public void onSuccess(ApiCall apiCall, UserInfo u) { result.set(u); }
            public void onError(String m) { error(m); }
        });
        assertEquals("error: Unauthorized: missing or unknown access token", await());
    }
}
