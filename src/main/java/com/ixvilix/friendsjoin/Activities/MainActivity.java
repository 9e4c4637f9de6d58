/*
 * Keeps one fragment in R.id.container at a time. Each tab click builds a new fragment for that
 * tab, marks only the clicked tab as selected, and replaces whatever the container held.
 * openImageCropper and onActivityResult are tied together by the PICK_IMAGE request code, and the
 * chosen content URI is written as a string under the signed-in user.
 */
package com.ixvilix.friendsjoin.Activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.ixvilix.friendsjoin.Fragments.HomeFragment;
import com.ixvilix.friendsjoin.Fragments.ProfileFragment;
import com.ixvilix.friendsjoin.Fragments.RecentFragment;
import com.ixvilix.friendsjoin.R;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.database.FirebaseDatabase;

/**
 * The launcher: the Home, Recent and Profile tabs over one fragment container. It also picks the
 * profile picture for ProfileFragment.
 */
public class MainActivity extends FragmentActivity implements View.OnClickListener {

    private static final int PICK_IMAGE = 1;
    private View[] tabs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        tabs = new View[]{findViewById(R.id.tab_home), findViewById(R.id.tab_recent), findViewById(R.id.tab_profile)};
        for (View tab : tabs) {
            tab.setOnClickListener(this);
        }
        // This runs only on first creation. After a recreation the fragment manager restores the
        // earlier fragment, and calling onClick here would swap it for Home.
        if (savedInstanceState == null) {
            onClick(tabs[0]);
        }
    }

    @Override
    public void onClick(View v) {
        // Any view that is not the Recent or Profile tab, the Home tab included, gets a
        // HomeFragment.
        Fragment fragment = v.getId() == R.id.tab_recent ? new RecentFragment()
                : v.getId() == R.id.tab_profile ? new ProfileFragment() : new HomeFragment();
        for (View tab : tabs) {
            tab.setSelected(tab == v);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commit();
    }

    /**
     * Lets the user pick an image, cropped square. The result becomes users/<uid>/userimage, which
     * ProfileFragment's listener then shows.
     */
    public void openImageCropper() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*")
                .putExtra("crop", "true").putExtra("aspectX", 1).putExtra("aspectY", 1);
        startActivityForResult(intent, PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, writes nothing. The test checks that
        // userimage stays absent after RESULT_CANCELED.
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null && data.getData() != null) {
            FirebaseDatabase.getInstance().getReference("users")
                    .child(FirebaseAuth.getInstance().getCurrentUser().getUid())
                    .child("userimage").setValue(data.getData().toString());
        }
    }
}
