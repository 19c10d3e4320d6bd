package app.api;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.gameService.QuestionItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import app.api.model.LoginResult;
import app.api.model.UserInfo;
import app.state.AppState;
import app.state.PrefsHelper;
import callback.DeleteFriendRequestCallback;
import callback.FollowupRequestsCallback;
import callback.FriendRequestCallback;
import callback.FriendsListCallback;
import callback.GuestUserCallback;
import callback.OtpSendCallback;
import callback.QuestionsCallback;
import callback.UpdateFriendRequestCallback;
import callback.UserCallback;
import callback.VerificationCallback2;
import callbacks.CategoriesCallback;
import callbacks.GameLifeCallback;
import callbacks.JokersCallback;
import jokers.Joker;
import lives.GameLifeError;
import network.ApiCall;
import standin.GameServer;
import verification.OtpSendResponse;
import verification.VerificationSession;

/** One test per REST job family, through the app/api classes against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class RestJobsTest {
    private Activity activity;
    private final AtomicReference<Object> result = new AtomicReference<>();
    private final Map<Integer, String> tokens = new HashMap<>();

    @BeforeClass
    public static void startServer() {
        GameServer.start();
    }

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /** Idles the main looper until a callback has set the result (at most 10 s), then returns and clears it. */
    private Object await() throws InterruptedException {
        for (int i = 0; i < 500 && result.get() == null; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertNotNull("no callback within 10 s", result.get());
        return result.getAndSet(null);
    }

    private Object ok() throws InterruptedException {
        Object o = await();
        assertFalse(String.valueOf(o), o instanceof String && ((String) o).startsWith("error: "));
        return o;
    }

    private void error(String message) {
        result.set("error: " + message);
    }

    /** Creates a guest account and stores its token as LoginActivity does. */
    private UserInfo guest(String uuid) throws Exception {
        JSONObject body = new JSONObject().put("uuid", uuid).put("sex", 9).put("ip_address", "127.0.0.1").put("device_type", 1)
                .put("push_token", "").put("player_id", "").put("app_version", "1.0");
        UserApi.createGuestUser(activity, new GuestUserCallback() {
            public void onSuccess(ApiCall apiCall, LoginResult r) { result.set(r); }
            public void onError(String m) { error(m); }
        }, body);
        LoginResult login = (LoginResult) ok();
        PrefsHelper.putString(activity, "api_access_token", login.getAccessToken());
        tokens.put(login.getUser().getId(), login.getAccessToken());
        return login.getUser();
    }

    @Test
    public void guestAccountIsCreatedAndItsTokenOpensIt() throws Exception {
        UserInfo user = guest("device-guest");
        UserApi.getUser(activity, new UserCallback() {
            public void onSuccess(ApiCall apiCall, UserInfo u) { result.set(u); }
            public void onError(String m) { error(m); }
        });
        ok();
        assertEquals(user.getId(), AppState.currentUser.getId());
        assertTrue(AppState.currentUser.isGuestUser());
    }

    @Test
    public void otpIsSentAndCheckedAndAWrongCodeRefused() throws Exception {
        OtpApi.sendOtp(activity, new OtpSendCallback() {
            public void onSuccess(ApiCall apiCall, OtpSendResponse r) { result.set(r.getReferenceNumber()); }
            public void onError(String m) { error(m); }
        }, "905551112233", "TR");
        String reference = (String) ok();
        String code = GameServer.lastSmsCode();
        VerificationCallback2 check = new VerificationCallback2() {
            public void onSuccess(ApiCall apiCall, VerificationSession s) { result.set(s); }
            public void onError(String m) { error(m); }
        };
        String wrong = (code.charAt(0) == '1' ? "2" : "1") + code.substring(1);
        OtpApi.checkOtp(activity, check, "905551112233", "TR", reference, wrong);
        assertEquals("error: Wrong verification code", await());
        OtpApi.checkOtp(activity, check, "905551112233", "TR", reference, code);
        assertFalse(((VerificationSession) ok()).getSessionId().isEmpty());
    }

    @Test
    public void friendRequestIsSentListedAcceptedAndDeleted() throws Exception {
        UserInfo b = guest("device-b");
        UserInfo a = guest("device-a");
        FriendRequestCallback send = new FriendRequestCallback() {
            public void onSuccess() { result.set("sent"); }
            public void onError(String m) { error(m); }
            public void onAlreadySent(String m) { result.set("already"); }
        };
        FriendApi.sendFriendRequestByUserId(activity, send, String.valueOf(b.getId()));
        assertEquals("sent", ok());
        FriendApi.sendFriendRequestByUserId(activity, send, String.valueOf(b.getId()));
        assertEquals("already", ok());

        PrefsHelper.putString(activity, "api_access_token", tokens.get(b.getId()));
        FriendApi.getIncomingFollowupRequests(activity, new FollowupRequestsCallback() {
            public void onSuccess(ApiCall apiCall, List<UserFriend> l) { result.set(l); }
            public void onError(String m) { error(m); }
        });
        assertEquals(a.getId(), ((List<UserFriend>) ok()).get(0).getId());
        FriendApi.updateFriendRequest(activity, new UpdateFriendRequestCallback() {
            public void onSuccess(FriendApi.FriendStatus s, int code) { result.set(s + "/" + code); }
            public void onError(String m) { error(m); }
        }, FriendApi.FriendStatus.ACTIVE, String.valueOf(a.getId()), 7);
        assertEquals("ACTIVE/7", ok());
        FriendsListCallback friends = new FriendsListCallback() {
            public void onSuccess(ApiCall apiCall, List<UserFriend> l) { result.set(l); }
            public void onError(String m) { error(m); }
        };
        FriendApi.getFriends(activity, friends);
        assertEquals(a.getId(), ((List<UserFriend>) ok()).get(0).getId());
        FriendApi.deleteFriendRequest(activity, new DeleteFriendRequestCallback() {
            public void onSuccess(ApiCall apiCall) { result.set(apiCall); }
            public void onError(String m) { error(m); }
        }, String.valueOf(a.getId()));
        ok();
        FriendApi.getFriends(activity, friends);
        assertTrue(((List<UserFriend>) ok()).isEmpty());
    }

    @Test
    public void jokersAreFetchedAndOneUsed() throws Exception {
        guest("device-jokers");
        JokersCallback cb = new JokersCallback() {
            public void onSuccess(ApiCall apiCall, List<Joker> l) { result.set(l); }
            public void onError(String m) { error(m); }
        };
        JokerApi.getJokers(activity, cb);
        List<Joker> jokers = (List<Joker>) ok();
        assertSame(jokers, AppState.friends);
        Joker first = jokers.get(0);
        JokerApi.useJoker(activity, cb, first.getJokerName());
        for (Joker j : (List<Joker>) ok()) {
            if (j.getJokerName() == first.getJokerName()) assertEquals(first.getJokerCount() - 1, j.getJokerCount());
        }
    }

    @Test
    public void livesAreFetchedAndOneSpent() throws Exception {
        guest("device-lives");
        GameLifeCallback cb = new GameLifeCallback() {
            public void onSuccess(ApiCall apiCall, GameLifeError lives) { result.set(lives); }
            public void onError(String m) { error(m); }
        };
        GameLifeService.getUserGameLives(activity, cb);
        int lives = ((GameLifeError) ok()).getGameLives();
        assertEquals(lives, AppState.gameState.getGameLives());
        GameLifeService.sync(activity, cb);
        ok();
        assertEquals(lives - 1, AppState.gameState.getGameLives());
    }

    @Test
    public void questionsAreFetched() throws Exception {
        guest("device-questions");
        LevelsApi.getCategories(activity, new CategoriesCallback() {
            public void onLoaded(List<CategoryItem> l) { result.set(l); }
            public void onError(String m) { error(m); }
        }, 1);
        CategoryItem category = ((List<CategoryItem>) ok()).get(0);
        LevelsApi.getQuestions(activity, new QuestionsCallback() {
            public void onSuccess(List<QuestionItem> l, ApiCall apiCall) { result.set(l); }
            public void onError(String m) { error(m); }
        }, category.getId(), 1, 2);
        assertFalse(((List<QuestionItem>) ok()).isEmpty());
    }

    @Test
    public void anErrorResponseReachesOnErrorWithTheServersMessage() throws Exception {
        PrefsHelper.putString(activity, "api_access_token", "not-a-token");
        UserApi.getUser(activity, new UserCallback() {
            public void onSuccess(ApiCall apiCall, UserInfo u) { result.set(u); }
            public void onError(String m) { error(m); }
        });
        assertEquals("error: Unauthorized: missing or unknown access token", await());
    }
}
