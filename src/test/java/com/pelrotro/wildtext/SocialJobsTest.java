/*
 * Robolectric tests for the app's social screens: friends, adding friends from the phone book,
 * follow requests, online friends, the conversation list and one-to-one chat. A local server is
 * started before each test, and the Realtime Database and Firestore singletons are reset. A guest
 * is then logged in as "me". Other accounts are created by peer, phoneUser and friend through
 * direct http calls carrying their own tokens. as() switches which account this one device runs
 * as, so both sides of a chat can be played. Each test checks the UI (rows, dialogs, started
 * intents) and then the stored state, through ids() for server lists and docs() for Firestore
 * collections.
 */
package com.pelrotro.wildtext;

import static com.pelrotro.wildtext.TestSupport.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.firestore.DocumentSnapshot;
import com.google.firebase.firestore.FirebaseFirestore;
import com.google.gson.Gson;
import com.rilixtech.widget.countrycodepicker.CountryCodePicker;
import com.pelrotro.wildtext.model.chat.ChatMessage;
import com.pelrotro.wildtext.model.chat.UserLite;
import com.pelrotro.wildtext.model.gameService.CategoryItem;
import com.pelrotro.wildtext.model.userFriendService.UserFriend;
import com.pelrotro.wildtext.adapter.category.CategoryAdapter;
import com.pelrotro.wildtext.adapter.contact.ContactAdapter;
import com.pelrotro.wildtext.adapter.followRequest.FollowRequestAdapter;
import com.pelrotro.wildtext.adapter.friend.FriendAdapter;
import com.pelrotro.wildtext.adapter.message.MessageAdapter;
import com.pelrotro.wildtext.adapter.onlineFriend.OnlineFriendAdapter;
import com.pelrotro.wildtext.ui.activities.*;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import app.api.model.UserInfo;
import chat.Conversation;
import javax.imageio.ImageIO;
import app.state.AppState;
import app.state.CryptoUtils;
import app.state.PrefsHelper;
import standin.GameServer;

/** Friends, follow requests, online friends, conversations and chat; the other side is a second account played through the server, database and Firestore. */
@RunWith(RobolectricTestRunner.class)
public class SocialJobsTest {
    /**
     * Plain Activity used as the Context for login, preferences and the adapters that some tests
     * build by hand outside any screen.
     */
    private Activity host;
    /**
     * Account logged in by setUp; as(me) restores it after the device has acted as another peer.
     */
    private Peer me;

    /**
     * One server account: the access token that http calls are made with, and the UserInfo the
     * server returned for it.
     */
    static final class Peer {
        String token;
        UserInfo user;

        /**
         * Reads the id from user, so user must be filled in before any call.
         */
        int id() { return user.getId(); }
    }

    /** The phone book of the device. */
    public static class Contacts extends ContentProvider {
        /**
         * Static, so every instance of the provider serves the same rows; a test assigns it before
         * the provider is created, and with the empty default a query returns a cursor with no
         * rows.
         */
        static String[][] rows = {};

        @Override public boolean onCreate() { return true; }
        /**
         * Ignores the uri, projection, selection and sort order: each call builds a fresh cursor
         * over all of rows, with columns named display_name and data1 as in the platform contacts
         * tables.
         */
        @Override public Cursor query(Uri u, String[] p, String s, String[] a, String o) {
            MatrixCursor c = new MatrixCursor(new String[]{"display_name", "data1"});
            for (String[] r : rows) c.addRow(r);
            return c;
        }
        /**
         * The provider is read-only in practice: type, insert, delete and update do nothing and
         * report null or zero.
         */
        @Override public String getType(Uri u) { return null; }
        @Override public Uri insert(Uri u, ContentValues v) { return null; }
        @Override public int delete(Uri u, String s, String[] a) { return 0; }
        @Override public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * The server and both Firebase stores are set up before any activity is built, so each test
     * starts from empty remote state.
     */
    @Before
    public void setUp() throws Exception {
        startServer();
        FirebaseDatabase.reset();
        FirebaseFirestore.reset();
        // Premium is off by default; tests that need a chat screen to open set it to true
        // themselves.
        AppState.isPremium = false;
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // Logging in stores the token under api_access_token and sets AppState.currentUser; both
        // are read back right below.
        loginGuest(host);
        me = new Peer();
        me.token = PrefsHelper.getString(host, "api_access_token");
        me.user = AppState.currentUser;
    }

    // ---- friends ----

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void friendsListSearchesShowsPendingDotAndDeletesOnConfirm() throws Exception {
        // Bob and Carol become friends; Dave only sends me a request, so he drives the pending dot
        // but is not a friend row.
        Peer bob = friend("Bob");
        friend("Carol");
        request(peer("Dave"), me);
        FriendsActivity f = launch(FriendsActivity.class, new Intent());
        RecyclerView rv = f.findViewById(R.id.rv_friends);
        // Two rows, one per friend; Dave's pending request adds no row.
        assertTrue(idleUntil(() -> rv.getChildCount() == 2, 10000));
        assertTrue(idleUntil(() -> f.findViewById(R.id.iv_follow_requests_indicator).getVisibility() == View.VISIBLE, 10000));
        // The test runs in NATIVE graphics mode so views get real measured sizes; a width above
        // zero shows the name view was laid out with room.
        assertTrue("the name shows in its cell", rv.getChildAt(0).findViewById(R.id.username).getWidth() > 0);
        ((EditText) f.findViewById(R.id.et_search_friends)).setText("car ol");
        // The query contains a space yet must still leave Carol alone in the list.
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 5000));
        assertEquals(List.of("Carol"), texts(rv.getChildAt(0).findViewById(R.id.username)));
        // The first delete press only opens a confirmation dialog; nothing is removed until a
        // dialog button is chosen.
        rv.getChildAt(0).findViewById(R.id.btn_delete_friend).performClick();
        tap(R.id.constraintLayout_left); // cancel
        idleFor(500);
        // After cancelling, the server still lists both friends.
        assertEquals(2, ids(me, "getFriends").size());
        rv.getChildAt(0).findViewById(R.id.btn_delete_friend).performClick();
        tap(R.id.constraintLayout_right); // confirm
        // The deleted row must also leave the filtered list, not only the unfiltered one.
        assertTrue("deleted row left under the search", idleUntil(() -> rv.getChildCount() == 0, 10000));
        // Only Bob is left on the server.
        assertEquals(List.of(bob.id()), ids(me, "getFriends"));
    }

    @Test
    public void friendOptionsShowStatsAndOpenBattleOrChatForPremium() throws Exception {
        Peer bob = friend("Bob");
        FriendsActivity f = launch(FriendsActivity.class, new Intent());
        RecyclerView rv = f.findViewById(R.id.rv_friends);
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 10000));
        // Tapping the row itself, not a button in it, opens the options dialog with the friend's
        // name and a total of "0" for a friend with no games played.
        rv.getChildAt(0).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertEquals("Bob", ((TextView) d.findViewById(R.id.textView_subtitle_dialog)).getText().toString());
        assertEquals("0", ((TextView) d.findViewById(R.id.textView_total)).getText().toString());
        // The left button starts a battle: CategoriesActivity with for_friend_game set and the
        // friend passed as a parcel.
        d.findViewById(R.id.constraintLayout_left).performClick(); // start battle
        Intent battle = shadowOf(f).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), battle.getComponent().getClassName());
        assertTrue(battle.getBooleanExtra("for_friend_game", false));
        assertEquals(bob.id(), ((UserFriend) battle.getParcelableExtra("friend")).getId());
        rv.getChildAt(0).performClick();
        // Non-premium case: the right button must start no activity.
        tap(R.id.constraintLayout_right); // chat, a guest without premium: nothing opens
        assertNull(shadowOf(f).getNextStartedActivity());
        // With premium on, the same tap opens ChatActivity with a receiver whose uuid is Bob's id.
        AppState.isPremium = true;
        rv.getChildAt(0).performClick();
        tap(R.id.constraintLayout_right);
        Intent chat = shadowOf(f).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(Integer.valueOf(bob.id()), ((UserLite) chat.getParcelableExtra("receiver_user")).getUuid());
    }

    // ---- add friend ----

    @Test
    public void addFriendListsThePhoneBookAndSendsRequestsOrInvites() throws Exception {
        // Both accounts are stored with numbers as bare digits; Ann's phone-book entry shows hers
        // with a plus, spaces, brackets and dashes, and Zed's number belongs to no account.
        Peer ann = phoneUser("Ann", "905321112233"), bea = phoneUser("Bea", "905324445566");
        Contacts.rows = new String[][]{{"Ann Peer", "+90 (532) 111-22-33"}, {"Zed", "555-0100"}};
        // Registers Contacts under the contacts authority so the activity's phone-book query lands
        // on it.
        Robolectric.buildContentProvider(Contacts.class).create("com.android.contacts");
        AddFriendActivity a = launch(AddFriendActivity.class, new Intent());
        RecyclerView rv = a.findViewById(R.id.telephoneDirectoryRecyclerView);
        // Launching asks for READ_CONTACTS first, and no row appears before it is granted.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(a).getLastRequestedPermission().requestedPermissions[0]);
        assertEquals(0, rv.getChildCount());
        // Clears earlier started activities so the later peek sees only the share intent.
        shadowOf(a).clearNextStartedActivities();
        shadowOf(a.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        // The permission callback is called directly with request code 3; after it both phone-book
        // entries are listed, including Zed, who has no account.
        a.onRequestPermissionsResult(3, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(2, rv.getChildCount());
        ((EditText) a.findViewById(R.id.etSearchContacts)).setText("ann");
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 5000));
        // Accepting on Ann's row sends her a friend request; the loading view turning GONE marks
        // the end of the call.
        rv.getChildAt(0).findViewById(R.id.item_accept_btn_iv).performClick();
        assertTrue(idleUntil(() -> a.findViewById(R.id.loading).getVisibility() == View.GONE, 10000));
        assertEquals(List.of(me.id()), ids(ann, "getIncomingFollowupRequests"));

        ((CountryCodePicker) a.findViewById(R.id.ccp)).setCountryForNameCode("TR");
        EditText phone = a.findViewById(R.id.phoneNumber);
        phone.setText("123");
        a.findViewById(R.id.btnAddFriend).performClick();
        idleFor(500);
        // "123" sends nothing, and the field is left as typed.
        assertEquals("123", phone.getText().toString());
        phone.setText("0532 444 55 66");
        a.findViewById(R.id.btnAddFriend).performClick();
        // A valid number clears the field once the request has gone out.
        assertTrue(idleUntil(() -> phone.getText().length() == 0, 10000));
        assertEquals(List.of(me.id()), ids(bea, "getIncomingFollowupRequests"));

        // A number that belongs to no account leads to an ACTION_SEND share whose text ends with
        // the app's package name.
        phone.setText("0532 999 88 77");
        a.findViewById(R.id.btnAddFriend).performClick();
        assertTrue(idleUntil(() -> shadowOf(a).peekNextStartedActivity() != null, 10000));
        Intent share = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).endsWith(a.getPackageName()));
    }

    // ---- follow requests ----

    @Test
    public void followRequestsAcceptAndDeleteOnConfirm() throws Exception {
        Peer bob = peer("Bob"), carol = peer("Carol");
        // Both requests go from the peer to me, so they are incoming on my side.
        request(bob, me);
        request(carol, me);
        MainActivity home = launch(MainActivity.class, new Intent());
        // The home screen's indicator shows while requests are pending.
        assertTrue(idleUntil(() -> home.findViewById(R.id.followRequestIndicator).getVisibility() == View.VISIBLE, 10000));
        FollowRequestsActivity f = launch(FollowRequestsActivity.class, new Intent());
        RecyclerView rv = f.findViewById(R.id.rv_follow_requests);
        assertTrue(idleUntil(() -> rv.getChildCount() == 2, 10000));
        EditText search = f.findViewById(R.id.et_search_follow_requests);
        search.setText("bob");
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 5000));
        rv.getChildAt(0).findViewById(R.id.item_accept_btn_iv).performClick();
        // Accepting removes the row from the filtered list and makes Bob a friend on the server.
        assertTrue("accepted row left under the search", idleUntil(() -> rv.getChildCount() == 0, 10000));
        assertEquals(List.of(bob.id()), ids(me, "getFriends"));
        // Clearing the search brings back Carol's row, the only one left.
        search.setText("");
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 5000));
        rv.getChildAt(0).findViewById(R.id.follow_request_item_delete_btn_iv).performClick();
        tap(R.id.constraintLayout_left); // cancel
        idleFor(500);
        // After cancelling, Carol's request is still incoming.
        assertEquals(List.of(carol.id()), ids(me, "getIncomingFollowupRequests"));
        rv.getChildAt(0).findViewById(R.id.follow_request_item_delete_btn_iv).performClick();
        tap(R.id.constraintLayout_right); // confirm
        // Confirming removes the last request, so the empty placeholder shows and the server list
        // is empty.
        assertTrue(idleUntil(() -> f.findViewById(R.id.fl_empty_follow_requests).getVisibility() == View.VISIBLE, 10000));
        assertEquals(List.of(), ids(me, "getIncomingFollowupRequests"));
    }

    // ---- online friends ----

    @Test
    public void onlineFriendsFollowPresenceAndTapChallenges() throws Exception {
        Peer bob = friend("Bob"), carol = friend("Carol");
        // Presence lives at users_online/<id> as "online" or "offline"; only Bob is online before
        // the screen opens.
        db("users_online/" + bob.id()).setValue("online");
        // The controller is kept so the screen can later be paused and resumed.
        ActivityController<OnlineFriendsActivity> c = Robolectric.buildActivity(OnlineFriendsActivity.class, new Intent()).setup();
        OnlineFriendsActivity o = c.get();
        RecyclerView rv = o.findViewById(R.id.recyler_view);
        assertTrue(idleUntil(() -> names(rv, R.id.tvUsername).equals(List.of("Bob")), 10000));
        db("users_online/" + carol.id()).setValue("online");
        assertTrue(idleUntil(() -> rv.getChildCount() == 2, 5000));
        // Going offline removes Bob's row while Carol's stays.
        db("users_online/" + bob.id()).setValue("offline");
        assertTrue(idleUntil(() -> names(rv, R.id.tvUsername).equals(List.of("Carol")), 5000));
        c.pause().resume();
        // The condition never holds, so this only waits 1.5 seconds; after pause and resume the
        // list must still hold Carol once, with no repeated row.
        idleUntil(() -> false, 1500);
        assertEquals(List.of("Carol"), names(rv, R.id.tvUsername));
        rv.getChildAt(0).performClick(); // no status record: the alert
        idleFor(200);
        assertNull(shadowOf(o).getNextStartedActivity());
        // users_fight/<id> holds the friend's game status; "in_game" shows a dialog instead of
        // starting anything.
        db("users_fight/" + carol.id()).setValue("in_game");
        rv.getChildAt(0).performClick();
        idleFor(200);
        assertNull(shadowOf(o).getNextStartedActivity());
        assertNotNull(ShadowDialog.getLatestDialog());
        // "available" lets the tap open CategoriesActivity with Carol as the friend.
        db("users_fight/" + carol.id()).setValue("available");
        rv.getChildAt(0).performClick();
        idleFor(200);
        Intent next = shadowOf(o).getNextStartedActivity();
        assertEquals(CategoriesActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(carol.id(), ((UserFriend) next.getParcelableExtra("friend")).getId());
    }

    // ---- conversations ----

    @Test
    public void conversationsShowLastMessageUnreadOpenForPremiumAndDelete() throws Exception {
        Peer bob = peer("Bob");
        // The device acts as Bob to send the message, then its chat screen is torn down before
        // switching back to me.
        as(bob);
        ActivityController<ChatActivity> bc = chat(lite(me), "");
        send(bc.get(), "hi from bob");
        bc.pause().stop().destroy();
        as(me);
        MessagesActivity m = launch(MessagesActivity.class, new Intent());
        RecyclerView rv = m.findViewById(R.id.messagesRecyclerView);
        // One row for the single conversation, with Bob's last message and his name.
        assertTrue(idleUntil(() -> rv.getChildCount() == 1, 5000));
        View row = rv.getChildAt(0);
        assertEquals(List.of("hi from bob"), texts(row.findViewById(R.id.tvMessage)));
        assertEquals(List.of("Bob"), texts(row.findViewById(R.id.tvMessageFrom)));
        // An unread conversation is marked by the soft orange background.
        assertEquals(R.drawable.rounded_soft_orange, resId(row.findViewById(R.id.itemLayout).getBackground()));
        row.performClick();
        // Non-premium: tapping opens nothing.
        assertNull(shadowOf(m).getNextStartedActivity());
        AppState.isPremium = true;
        row.performClick();
        Intent open = shadowOf(m).getNextStartedActivity();
        assertEquals(ChatActivity.class.getName(), open.getComponent().getClassName());
        assertEquals(Integer.valueOf(bob.id()), ((UserLite) open.getParcelableExtra("receiver_user")).getUuid());
        // A human partner is opened with an empty wild_key.
        assertEquals("", open.getStringExtra("wild_key"));
        row.findViewById(R.id.btnDeleteMessage).performClick();
        // In this dialog the button sides are swapped compared with the friend and request
        // dialogs.
        tap(R.id.constraintLayout_right); // cancel
        idleFor(500);
        // After cancelling, Bob's message is still stored under messages/<me>/<Bob>.
        assertEquals(1, docs("messages/" + me.id() + "/" + bob.id()).size());
        row.findViewById(R.id.btnDeleteMessage).performClick();
        tap(R.id.constraintLayout_left); // delete
        // Deleting removes the row, shows the empty layout, and clears both the messages and the
        // engaged channel document.
        assertTrue(idleUntil(() -> rv.getChildCount() == 0, 5000));
        assertEquals(View.VISIBLE, m.findViewById(R.id.emptyMessagesLayout).getVisibility());
        assertEquals(0, docs("messages/" + me.id() + "/" + bob.id()).size());
        assertEquals(0, docs("users/" + me.id() + "/engagedChatChannels").size());
    }

    @Test
    public void pausedConversationsListenToNothingAndCatchUpOnResume() throws Exception {
        Peer bob = peer("Bob"), carol = peer("Carol"), dave = peer("Dave");
        // message() leaves the device running as the sender, so as(me) has to follow.
        for (Peer p : new Peer[]{bob, carol}) message(p, "hi from " + p.user.getName());
        as(me);
        // a channel whose user has no document shows nothing
        FirebaseFirestore.getInstance().collection("users/" + me.id() + "/engagedChatChannels").document("424242").set(new HashMap<>());
        ActivityController<MessagesActivity> mc = Robolectric.buildActivity(MessagesActivity.class, new Intent()).setup();
        RecyclerView rv = mc.get().findViewById(R.id.messagesRecyclerView);
        // Only Bob and Carol get rows; the channel 424242 has no user document and adds none.
        assertTrue(idleUntil(() -> rv.getChildCount() == 2, 5000));
        // the unread mark stays while one of the channels has an unread message
        View unread = mc.get().findViewById(R.id.m_unreadMessageIndicator);
        assertTrue(idleUntil(() -> unread.getVisibility() == View.VISIBLE, 5000));
        // Only Carol's messages are marked read; Bob's stay unread, so the mark must remain.
        for (DocumentSnapshot d : docs("messages/" + me.id() + "/" + carol.id())) d.getReference().update(new HashMap<>(Map.of("read", true)));
        idleFor(300);
        assertEquals(View.VISIBLE, unread.getVisibility());
        // While paused, all three peers send "later", and Dave opens a new channel.
        mc.pause();
        for (Peer p : new Peer[]{bob, carol, dave}) message(p, "later");
        as(me);
        idleFor(500);
        // The paused list still shows the old last messages; none of the "later" messages has
        // arrived.
        assertEquals(Set.of("hi from Bob", "hi from Carol"), new HashSet<>(names(rv, R.id.tvMessage)));
        // Resuming catches up, and Dave's new channel adds a third row.
        mc.resume();
        assertTrue(idleUntil(() -> rv.getChildCount() == 3, 5000));
    }

    /** p sends me a chat message. */
    private void message(Peer p, String text) {
        // Switches the device to p and leaves it so; callers restore the account they need.
        as(p);
        ActivityController<ChatActivity> c = chat(lite(me), "");
        send(c.get(), text);
        // The sender's chat screen is torn down so it does not keep running after the device
        // changes user.
        c.pause().stop().destroy();
    }

    @Test
    public void listFiltersChangeTheShownRowsOnlyOnTheMainThread() throws Exception {
        List<UserFriend> people = new ArrayList<>();
        List<contacts.Contact> book = new ArrayList<>();
        for (String name : new String[]{"Ann", "Bea"}) {
            UserFriend f = new UserFriend();
            f.setName(name);
            people.add(f);
            contacts.Contact c = new contacts.Contact();
            c.setName(name);
            // Both entries share one number; the filter query below is the only thing that decides
            // what stays.
            c.setPhoneNumber("+90 555");
            book.add(c);
        }
        // performFiltering is protected; reflection calls it directly, as the filter's worker
        // thread would.
        Method work = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        work.setAccessible(true);
        for (RecyclerView.Adapter<?> a : List.of(new FriendAdapter(host, people, null), new OnlineFriendAdapter(host, people, null),
                new FollowRequestAdapter(host, people, null), new ContactAdapter(host, book, null))) {
            work.invoke(((Filterable) a).getFilter(), "zz"); // the filter's worker thread
            // Running only the worker step must leave all rows shown; neither name matches "zz",
            // yet the count stays at 2.
            assertEquals(a.getClass().getSimpleName(), 2, a.getItemCount());
            ((Filterable) a).getFilter().filter("zz");
            // Only the full filter() call, whose results are applied later, empties the list.
            assertTrue(idleUntil(() -> a.getItemCount() == 0, 5000));
        }
    }

    @Test
    public void rowsBoundAgainWithoutAPictureShowNoEarlierOne() throws Exception {
        // A real 4×4 PNG on disk gives the image loader a file it can decode.
        File pic = File.createTempFile("pic", ".png");
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", pic);
        List<CategoryItem> categories = new ArrayList<>(List.of(category(pic.getPath())));
        CategoryAdapter categoryList = new CategoryAdapter(host, categories, null);
        ImageView categoryImage = rows(categoryList).getChildAt(0).findViewById(R.id.category_image);
        idleFor(100);
        // The short wait lets the picture load into the category row.
        assertNotNull(categoryImage.getDrawable());
        // Binding the same row to a category with an empty image must clear the earlier drawable,
        // not keep it.
        categories.set(0, category(""));
        categoryList.notifyDataSetChanged();
        idleFor(100);
        assertNull(categoryImage.getDrawable());
        // a friend's picture still loading when the row is bound to a friend without one
        List<UserFriend> people = new ArrayList<>(List.of(person(pic.getPath())));
        for (RecyclerView.Adapter<?> a : List.of(new FriendAdapter(host, people, null), new OnlineFriendAdapter(host, people, null))) {
            // A fresh person with the picture is bound first so a load starts, then swapped for
            // one without a picture before that load has time to finish.
            people.set(0, person(pic.getPath()));
            View row = rows(a).getChildAt(0);
            people.set(0, person(""));
            a.notifyDataSetChanged();
            idleFor(100);
            // The placeholder's view id differs between the two adapters, hence the choice by
            // adapter type.
            assertEquals(a.getClass().getSimpleName(), View.VISIBLE, row.findViewById(a instanceof FriendAdapter ? R.id.no_user_image : R.id.noUserImage).getVisibility());
        }
        // a conversation whose avatar is "0" after one with a picture
        ChatMessage last = new ChatMessage();
        last.setMessage("hi");
        last.setFrom("1");
        // The first partner's avatar is a drawable resource id written as a string; the second
        // one's is "0".
        List<Conversation> conversations = new ArrayList<>(List.of(new Conversation(new UserLite(1, "Ann", String.valueOf(R.drawable.dot_red), 1), "", List.of(last))));
        MessageAdapter messageList = new MessageAdapter(host, conversations, null);
        View row = rows(messageList).getChildAt(0);
        conversations.set(0, new Conversation(new UserLite(2, "Bea", "0", 1), "", List.of(last)));
        messageList.notifyDataSetChanged();
        // After rebinding to the "0" avatar, the placeholder shows and the image view is hidden.
        assertEquals(View.VISIBLE, row.findViewById(R.id.noUserImage).getVisibility());
        assertEquals(View.GONE, row.findViewById(R.id.userImage).getVisibility());
    }

    /**
     * Attaches the adapter to a new RecyclerView with a vertical linear layout, so tests can reach
     * its rows by child index.
     */
    private RecyclerView rows(RecyclerView.Adapter<?> adapter) {
        RecyclerView rv = new RecyclerView(host);
        rv.setLayoutManager(new LinearLayoutManager(host));
        rv.setAdapter(adapter);
        return rv;
    }

    private static CategoryItem category(String image) throws Exception {
        // Built with Gson from JSON, so the item gets id 1, name "Sport" and the given image path
        // without setters.
        return new Gson().fromJson(new JSONObject().put("id", 1).put("name", "Sport").put("image", image).toString(), CategoryItem.class);
    }

    /**
     * A friend named Ann; an empty picture stands for a friend without a profile picture.
     */
    private static UserFriend person(String picture) {
        UserFriend f = new UserFriend();
        f.setName("Ann");
        f.setProfilePicUrl(picture);
        return f;
    }

    // ---- chat ----

    @Test
    public void chatStoresEncryptedShowsDecryptedOnBothSidesWithReadMarksAndPresence() throws Exception {
        Peer bob = peer("Bob");
        // Bob is online before the chat opens, so the status icon starts green.
        db("users_online/" + bob.id()).setValue("online");
        ActivityController<ChatActivity> mc = chat(lite(bob), "");
        ChatActivity c = mc.get();
        assertEquals(R.drawable.green_circle, resId(((ImageView) c.findViewById(R.id.user_activity_status)).getDrawable()));
        // Sending an empty field stores nothing.
        c.findViewById(R.id.btnSend).performClick();
        idleFor(200);
        assertEquals(0, docs("messages/" + me.id() + "/" + bob.id()).size());
        send(c, "hello bob");
        // Each side keeps its own copy of the conversation under messages/<owner>/<partner>.
        List<DocumentSnapshot> mine = docs("messages/" + me.id() + "/" + bob.id()), his = docs("messages/" + bob.id() + "/" + me.id());
        assertEquals(1, mine.size());
        ChatMessage stored = his.get(0).toObject(ChatMessage.class);
        // The stored text is ciphertext; it decrypts with the two ids joined as text, Bob's first,
        // so ids 7 and 3 give the key "73".
        assertNotEquals("hello bob", stored.getMessage());
        assertEquals("hello bob", CryptoUtils.decryptToString(stored.getMessage(), c, bob.id() + "" + me.id()));
        assertFalse(stored.isRead());
        // No push goes to Bob while he is online.
        assertTrue(GameServer.pushes().stream().noneMatch(p -> p.get("to").equals(bob.id())));
        RecyclerView rv = c.findViewById(R.id.chat_recyclerView);
        assertEquals(List.of("hello bob"), texts(rv.getChildAt(0).findViewById(R.id.texthome)));
        assertEquals(c.getString(R.string.message_sent), ((TextView) rv.getChildAt(0).findViewById(R.id.home_status)).getText().toString());

        // Going offline turns the icon grey, and the next message is pushed to Bob with its plain
        // text as the body.
        db("users_online/" + bob.id()).setValue("offline");
        idleFor(200);
        assertEquals(R.drawable.grey_circle, resId(((ImageView) c.findViewById(R.id.user_activity_status)).getDrawable()));
        send(c, "are you there");
        assertTrue(idleUntil(() -> GameServer.pushes().stream().anyMatch(p -> p.get("to").equals(bob.id()) && "are you there".equals(p.get("body"))), 10000));
        mc.pause().stop().destroy();

        as(bob);
        ActivityController<ChatActivity> bc = chat(lite(me), "");
        RecyclerView brv = bc.get().findViewById(R.id.chat_recyclerView);
        // both were sent within one second: the order of equal time stamps is the documents' id order
        assertEquals(Set.of("hello bob", "are you there"), new HashSet<>(names(brv, R.id.textaway)));
        // Opening the chat as Bob marks every message in his copy as read.
        assertTrue(his(bob, me).stream().allMatch(ChatMessage::isRead));
        bc.pause().stop().destroy();

        as(me);
        ChatActivity again = chat(lite(bob), "").get();
        RecyclerView rv2 = again.findViewById(R.id.chat_recyclerView);
        assertTrue(idleUntil(() -> rv2.getChildCount() == 2, 5000));
        // Back as me, my second message's status reads as seen.
        assertEquals(again.getString(R.string.message_seen), ((TextView) rv2.getChildAt(1).findViewById(R.id.home_status)).getText().toString());
    }

    @Test
    public void botPartnerAnswersThroughTheServerAndStopsWhenTheChatCloses() throws Exception {
        // A non-empty wild_key marks a bot partner; its messages are stored under this key in
        // place of a numeric id.
        String key = "wild_user_00000000000000000900001";
        UserLite bot = new UserLite(900001, "Wild", "0", 3);
        ActivityController<ChatActivity> mc = chat(bot, key);
        ChatActivity c = mc.get();
        // The bot is shown as online without any presence record.
        assertEquals(R.drawable.green_circle, resId(((ImageView) c.findViewById(R.id.user_activity_status)).getDrawable()));
        send(c, "hello");
        // Two documents: my message and the server's reply.
        assertTrue(idleUntil(() -> docs("messages/" + me.id() + "/" + key).size() == 2, 15000));
        RecyclerView rv = c.findViewById(R.id.chat_recyclerView);
        assertTrue(idleUntil(() -> names(rv, R.id.textaway).size() == 1, 5000));
        assertEquals("Hi " + me.user.getName() + "! Ready for a quiz battle?", names(rv, R.id.textaway).get(0));
        // Chatting with the bot also writes a users document for me, whose uuid is my id.
        assertEquals(Integer.valueOf(me.id()), docs("users").stream().filter(d -> d.getId().equals(String.valueOf(me.id())))
                .findFirst().get().toObject(UserLite.class).getUuid());
        send(c, "one more");
        mc.pause().stop().destroy();
        // The screen is closed right after "one more" and the test waits 5.5 seconds; only one
        // reply may have been stored, so the total is 3.
        idleUntil(() -> false, 5500);
        assertEquals(3, docs("messages/" + me.id() + "/" + key).size());
    }

    @Test
    public void videoCallInviteNeedsCameraAndMicThenOpensTheWaitScreen() throws Exception {
        Peer bob = peer("Bob");
        ChatActivity c = chat(lite(bob), "").get();
        c.findViewById(R.id.video_call_invite).performClick();
        // The first tap asks for camera and then microphone, and opens nothing.
        assertEquals(Arrays.asList(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO),
                Arrays.asList(shadowOf(c).getLastRequestedPermission().requestedPermissions));
        // Clears started activities so only the wait screen is counted after the grant.
        shadowOf(c).clearNextStartedActivities();
        shadowOf(c.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        c.findViewById(R.id.video_call_invite).performClick();
        Intent wait = shadowOf(c).getNextStartedActivity();
        // With both permissions granted, the wait screen opens with Bob's id as a string in
        // otherUserKey and his name.
        assertEquals(CallRequestWaitActivity.class.getName(), wait.getComponent().getClassName());
        assertEquals(String.valueOf(bob.id()), wait.getStringExtra("otherUserKey"));
        assertEquals("Bob", wait.getStringExtra("name"));
    }

    // ---- the two devices ----

    private Peer peer(String name) throws Exception {
        // Creates a guest with a random uuid and sex 9, then sets the name through updateUser;
        // that reply becomes the peer's UserInfo.
        JSONObject res = http(null, "createGuestUser", new JSONObject().put("uuid", UUID.randomUUID().toString()).put("sex", 9))
                .getJSONObject("results");
        Peer p = new Peer();
        p.token = res.getString("access_token");
        p.user = new Gson().fromJson(http(p.token, "updateUser", new JSONObject().put("name", name)).getJSONObject("results").toString(), UserInfo.class);
        return p;
    }

    private Peer phoneUser(String name, String phone) throws Exception {
        // A random email gives each call its own account; the phone number is stored as passed,
        // and the user comes from results.user.
        JSONObject res = http(null, "createUserWithGoogle", new JSONObject().put("name", name)
                .put("email", UUID.randomUUID() + "@test.org").put("phone_number", phone)).getJSONObject("results");
        Peer p = new Peer();
        p.token = res.getString("access_token");
        p.user = new Gson().fromJson(res.getJSONObject("user").toString(), UserInfo.class);
        return p;
    }

    private Peer friend(String name) throws Exception {
        Peer p = peer(name);
        request(p, me);
        http(me.token, "updateFriendRequest", new JSONObject().put("userId", String.valueOf(p.id())).put("status", "ACTIVE"));
        return p;
    }

    private static void request(Peer from, Peer to) throws Exception {
        // The target id is sent as a string.
        http(from.token, "sendFriendRequest", new JSONObject().put("requestedUserId", String.valueOf(to.id())));
    }

    /** The ids of getFriends / getIncomingFollowupRequests for p. */
    private static List<Integer> ids(Peer p, String path) {
        try {
            JSONArray a = http(p.token, path, null).getJSONArray("results");
            List<Integer> out = new ArrayList<>();
            // Reads results[i].userFriend.id and keeps the server's order.
            for (int i = 0; i < a.length(); i++) out.add(a.getJSONObject(i).getJSONObject("userFriend").getInt("id"));
            return out;
        } catch (Exception e) {
            // Any failure, such as an http error or a missing key, becomes an unchecked
            // AssertionError, so callers need not declare exceptions.
            throw new AssertionError(e);
        }
    }

    /** This device now runs as p. */
    private void as(Peer p) {
        // Switches both the in-memory user and the stored token, so app code reading either one
        // acts as p.
        AppState.currentUser = p.user;
        PrefsHelper.putString(host, "api_access_token", p.token);
    }

    private static UserLite lite(Peer p) {
        return p.user.toUserLite();
    }

    private static ActivityController<ChatActivity> chat(UserLite to, String wildKey) {
        // Opens the chat with the receiver and the wild_key; an empty key means a human partner.
        ActivityController<ChatActivity> c = Robolectric.buildActivity(ChatActivity.class,
                new Intent().putExtra("receiver_user", to).putExtra("wild_key", wildKey)).setup();
        // The short wait lets the screen's first loading and listeners run before the caller
        // checks it.
        idleFor(100);
        return c;
    }

    private static void send(ChatActivity c, String text) {
        ((EditText) c.findViewById(R.id.et_write_message)).setText(text);
        c.findViewById(R.id.btnSend).performClick();
        idleFor(100);
    }

    private static List<ChatMessage> his(Peer owner, Peer partner) {
        List<ChatMessage> out = new ArrayList<>();
        // Reads the owner's copy of the conversation with the partner.
        for (DocumentSnapshot d : docs("messages/" + owner.id() + "/" + partner.id())) out.add(d.toObject(ChatMessage.class));
        return out;
    }

    private static List<DocumentSnapshot> docs(String collection) {
        // Calls getResult right after get(), so the query task must already be complete; otherwise
        // the Tasks API throws.
        return FirebaseFirestore.getInstance().collection(collection).get().getResult().getDocuments();
    }

    private static com.google.firebase.database.DatabaseReference db(String path) {
        return FirebaseDatabase.getInstance().getReference(path);
    }

    private static void tap(int id) {
        // Clicks in the most recently shown dialog, so a dialog must be open.
        ShadowDialog.getLatestDialog().findViewById(id).performClick();
        idleFor(50);
    }

    private static int resId(Drawable d) {
        // Reports the resource id Robolectric recorded for the drawable, so tests can compare it
        // with R.drawable values.
        return shadowOf(d).getCreatedFromResId();
    }

    /** The visible texts of view id in each row of rv. */
    private static List<String> names(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        // Only rows currently laid out as children are read.
        for (int i = 0; i < rv.getChildCount(); i++) out.addAll(texts(rv.getChildAt(i).findViewById(id)));
        return out;
    }

}
