/*
 * Drives the screens end to end against the local database and sign-in classes. signIn writes the
 * DATA tree to a fresh temp file and points the properties at it, and because the database reloads
 * whenever the file property changes, every test starts from the same data. Helpers open a tab,
 * read titles from a list's attached rows, and write or read one path, each idling the main looper
 * so posted listener deliveries run. Several tests destroy a screen or switch tab and then write,
 * to check that the listeners were detached.
 */
package com.ixvilix.friendsjoin;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Activities.GroupDetialsActivity;
import com.ixvilix.friendsjoin.Activities.GroupsActivity;
import com.ixvilix.friendsjoin.Activities.MainActivity;
import com.ixvilix.friendsjoin.Fragments.HomeFragment;
import com.ixvilix.friendsjoin.Fragments.ProfileFragment;
import com.ixvilix.friendsjoin.Fragments.RecentFragment;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class FriendsJoinTest {

    // u1 published g1 and g3 and has no picture; u3 has a picture and no groups.
    private static final String DATA = "{users:{u1:{name:'Ann',email:'ann@x.org'},u2:{name:'Bob'},u3:{name:'Cy',userimage:'content://pic'}},"
            + "groups:{g1:{groupid:'g1',name:'Runners',description:'Runs',link:'https://x.org/g1',publisher:'u1',category:'sports'},"
            + "g2:{groupid:'g2',name:'Jokes',publisher:'u2',category:'funny'},g3:{groupid:'g3',name:'Tech',publisher:'u1',category:'technology'}}}";

    /**
     * The folder is new for each test, so every file signIn creates has a path the database has
     * not loaded before.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    /**
     * A new file matters, because getInstance compares only the path; reusing a path would keep
     * the writes of earlier calls.
     */
    private void signIn(String uid) throws Exception {
        File file = folder.newFile();
        Files.write(file.toPath(), DATA.getBytes("UTF-8"));
        System.setProperty("firebase.database.file", file.getPath());
        System.setProperty("firebase.auth.uid", uid);
    }

    /**
     * The idle runs the fragment transaction's commit and the database's posted first deliveries,
     * so the tab's views hold data when this returns.
     */
    private static MainActivity openTab(int tab) {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(tab).performClick();
        shadowOf(getMainLooper()).idle();
        return activity;
    }

    /**
     * Only rows attached as children are read, so the titles are those laid out on screen, in
     * screen order.
     */
    private static List<String> titles(Activity activity, int list) {
        RecyclerView recyclerView = activity.findViewById(list);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < recyclerView.getChildCount(); i++) {
            titles.add(((TextView) recyclerView.getChildAt(i).findViewById(R.id.title)).getText().toString());
        }
        return titles;
    }

    // Row 0 bound again to its group, which has no image, must not keep an earlier group's image.
    private static void rebindClearsImage(Activity activity, int list) {
        RecyclerView recyclerView = activity.findViewById(list);
        RecyclerView.ViewHolder holder = recyclerView.getChildViewHolder(recyclerView.getChildAt(0));
        ImageView image = holder.itemView.findViewById(R.id.image);
        // A red ColorDrawable marks the stale image. After the rebind, any other drawable, or none
        // at all, passes.
        ColorDrawable old = new ColorDrawable(Color.RED);
        image.setImageDrawable(old);
        recyclerView.getAdapter().onBindViewHolder(holder, 0);
        assertNotSame(old, image.getDrawable());
    }

    /**
     * The idle delivers the change to every listener still registered on a path above or below
     * this one.
     */
    private static void set(String path, Object value) {
        FirebaseDatabase.getInstance().getReference(path).setValue(value);
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The one-element array lets the anonymous listener hand its snapshot out; the first delivery,
     * run by the idle, fills it.
     */
    private static DataSnapshot read(String path) {
        DataSnapshot[] read = new DataSnapshot[1];
        FirebaseDatabase.getInstance().getReference(path).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                read[0] = snapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        shadowOf(getMainLooper()).idle();
        return read[0];
    }

    @Test
    public void tabsSwitchFragments() throws Exception {
        signIn("u1");
        // AsyncTask work goes to this paused executor and runs only at runAll, so loading can be
        // released at a chosen moment.
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = openTab(R.id.tab_recent);
        background.runAll();
        RecyclerView recent = activity.findViewById(R.id.recent_list);
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof RecentFragment);
        activity.findViewById(R.id.tab_profile).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof ProfileFragment);
        activity.findViewById(R.id.tab_home).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.container) instanceof HomeFragment);
        // The fragments that are gone hear no more changes.
        set("users/u1/userimage", "content://pic");
        set("groups/g4/name", "New");
        // There are three groups before the writes; g4 would make four if the replaced Recent
        // fragment still listened.
        assertEquals(3, recent.getAdapter().getItemCount());
    }

    @Test
    public void homeShowsCategoriesAndOpensGroups() throws Exception {
        signIn("u1");
        MainActivity activity = openTab(R.id.tab_home);
        RecyclerView categories = activity.findViewById(R.id.categories);
        // Seventeen categories in a two-column grid. The first four titles fix the order that the
        // click below relies on.
        assertEquals(17, categories.getAdapter().getItemCount());
        assertEquals(2, ((GridLayoutManager) categories.getLayoutManager()).getSpanCount());
        assertEquals(Arrays.asList("Christian", "Sports", "Friends", "Entertainments"), titles(activity, R.id.categories).subList(0, 4));
        // Child 1 is Sports, so the started intent must carry its id "sports" and its title.
        categories.getChildAt(1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("sports", intent.getStringExtra("category"));
        assertEquals("Sports", intent.getStringExtra("title"));
    }

    @Test
    public void groupsListsItsCategoryAndOpensDetails() throws Exception {
        signIn("u1");
        Intent start = new Intent().putExtra("category", "sports").putExtra("title", "Sports");
        // The extras mirror what the Home grid sends for Sports.
        ActivityController<GroupsActivity> controller = Robolectric.buildActivity(GroupsActivity.class, start).setup();
        GroupsActivity activity = controller.get();
        // The idle runs the first delivery of the groups node, which fills the list.
        shadowOf(getMainLooper()).idle();
        assertEquals("Sports", activity.getTitle());
        // Of g1 (sports), g2 (funny) and g3 (technology), only g1 matches.
        assertEquals(Arrays.asList("Runners"), titles(activity, R.id.groups_list));
        rebindClearsImage(activity, R.id.groups_list);
        ((RecyclerView) activity.findViewById(R.id.groups_list)).getChildAt(0).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(GroupDetialsActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("https://x.org/g1", intent.getStringExtra("link"));
        assertEquals("u1", intent.getStringExtra("publisher"));
        assertEquals("g1", intent.getStringExtra("id"));
        controller.destroy();
        set("groups/g4", new JSONObject("{name:'Swim',category:'sports'}"));
        // After destroy, the sports group g4 must not reach the list, which stays at one item.
        assertEquals(1, ((RecyclerView) activity.findViewById(R.id.groups_list)).getAdapter().getItemCount());
    }

    @Test
    public void recentListsAllGroupsNewestFirst() throws Exception {
        signIn("u1");
        PausedExecutorService background = new PausedExecutorService();
        ShadowPausedAsyncTask.overrideExecutor(background);
        MainActivity activity = openTab(R.id.tab_recent);
        // While the background work is held, the progress bar shows; after runAll and an idle, it
        // must be gone.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.progressbar).getVisibility());
        background.runAll();
        shadowOf(getMainLooper()).idle();
        // The expected order is g3, g2, g1, the reverse of the key order in which the snapshot
        // lists children.
        assertEquals(Arrays.asList("Tech", "Jokes", "Runners"), titles(activity, R.id.recent_list));
        rebindClearsImage(activity, R.id.recent_list);
        assertEquals(View.GONE, activity.findViewById(R.id.progressbar).getVisibility());
    }

    @Test
    public void detailsShowGroupAndJoin() throws Exception {
        // Signed in as u2 while the publisher is u1, so the name must come from another user's
        // node.
        signIn("u2");
        Intent start = new Intent().putExtra("title", "Runners").putExtra("desc", "Runs")
                .putExtra("link", "https://x.org/g1").putExtra("publisher", "u1").putExtra("id", "g1");
        ActivityController<GroupDetialsActivity> controller = Robolectric.buildActivity(GroupDetialsActivity.class, start).setup();
        GroupDetialsActivity activity = controller.get();
        shadowOf(getMainLooper()).idle();
        assertEquals("Runners", ((TextView) activity.findViewById(R.id.title)).getText().toString());
        assertEquals("Runs", ((TextView) activity.findViewById(R.id.desc)).getText().toString());
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.publisher)).getText().toString());
        activity.findViewById(R.id.join).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals(Uri.parse("https://x.org/g1"), intent.getData());
        controller.destroy();
        set("users/u1/name", "Ada");
        // After destroy, the rename to Ada must not reach the view.
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.publisher)).getText().toString());
    }

    @Test
    public void profileShowsUserAndOwnGroupsOnly() throws Exception {
        signIn("u1");
        MainActivity activity = openTab(R.id.tab_profile);
        assertEquals("Ann", ((TextView) activity.findViewById(R.id.user_name)).getText().toString());
        assertEquals("ann@x.org", ((TextView) activity.findViewById(R.id.user_email)).getText().toString());
        // u1 published g1 and g3, so only these appear, with the add control shown and no_groups
        // hidden.
        assertEquals(Arrays.asList("Runners", "Tech"), titles(activity, R.id.my_groups_list));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.add).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_groups).getVisibility());
        rebindClearsImage(activity, R.id.my_groups_list);

        // A second signIn writes a new file, so the database reloads and u3 sees the original
        // data.
        signIn("u3");
        activity = openTab(R.id.tab_profile);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.no_groups).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.my_groups_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.add).getVisibility());
        set("groups/g4", new JSONObject("{name:'Mine',publisher:'u3'}"));
        // Publishing g4 as u3 must switch the profile from the empty message to the list while it
        // is open.
        assertEquals(View.VISIBLE, activity.findViewById(R.id.my_groups_list).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.no_groups).getVisibility());
    }

    @Test
    public void deleteFromMenuRemovesGroup() throws Exception {
        signIn("u1");
        MainActivity activity = openTab(R.id.tab_profile);
        ((RecyclerView) activity.findViewById(R.id.my_groups_list)).getChildAt(0).findViewById(R.id.more).performClick();
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(0));
        shadowOf(getMainLooper()).idle();
        assertEquals("Deleted successfully", ShadowToast.getTextOfLatestToast());
        // The group must be gone from the database and from the list, leaving only Tech.
        assertFalse(read("groups/g1").exists());
        assertEquals(Arrays.asList("Tech"), titles(activity, R.id.my_groups_list));
    }

    @Test
    public void pickedPictureBecomesUserImage() throws Exception {
        signIn("u1");
        MainActivity activity = openTab(R.id.tab_profile);
        activity.findViewById(R.id.image_layout).performClick();
        // Only the action and type of the pick intent are checked, not its crop extras.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        assertEquals("image/*", pick.getType());

        // receiveResult hands the result to onActivityResult under the pick's request code.
        shadowOf(activity).receiveResult(pick, Activity.RESULT_CANCELED, null);
        shadowOf(getMainLooper()).idle();
        assertFalse(read("users/u1/userimage").exists());

        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/pic")));
        shadowOf(getMainLooper()).idle();
        // The URI is stored as its string form, and the test also expects add to hide once u1 has
        // a picture.
        assertEquals("content://media/pic", read("users/u1/userimage").getValue(String.class));
        assertEquals(View.GONE, activity.findViewById(R.id.add).getVisibility());
    }
}
