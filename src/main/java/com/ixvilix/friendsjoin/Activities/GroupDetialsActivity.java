/*
 * Title, description and picture are filled once from the starting intent, but the publisher's
 * name comes from a live listener on users/<publisher>, so a rename shows while the screen is
 * open. The reference and listener are kept in fields only so onDestroy can detach that same pair.
 * Join hands the link extra to whichever app handles ACTION_VIEW.
 */
package com.ixvilix.friendsjoin.Activities;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.ixvilix.friendsjoin.Model.User;
import com.ixvilix.friendsjoin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

/**
 * One group from the extras the group adapters send, with its publisher's name. Join opens the
 * group's link.
 */
public class GroupDetialsActivity extends FragmentActivity {

    private DatabaseReference publisherRef;
    private ValueEventListener publisherListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_details);
        Intent intent = getIntent();
        String link = intent.getStringExtra("link");
        TextView publisher = findViewById(R.id.publisher);
        ((TextView) findViewById(R.id.title)).setText(intent.getStringExtra("title"));
        ((TextView) findViewById(R.id.desc)).setText(intent.getStringExtra("desc"));
        // Glide loads the image extra asynchronously, and the placeholder drawable fills the view
        // while the load runs.
        Glide.with(this).load(intent.getStringExtra("image")).apply(new RequestOptions().placeholder(R.drawable.ic_whatsapp)).into((ImageView) findViewById(R.id.image));

        publisherRef = FirebaseDatabase.getInstance().getReference("users").child(intent.getStringExtra("publisher"));
        // The first call comes right after registering and again on each change under that user's
        // node.
        publisherListener = publisherRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A publisher uid with no user node gives a snapshot that does not exist, so the
                // publisher view keeps whatever the layout set.
                if (snapshot.exists()){
                    publisher.setText(snapshot.getValue(User.class).getName());
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        findViewById(R.id.join).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, changes to the user no longer reach the view. The test renames u1 after
        // destroy and expects "Ann" to stay.
        publisherRef.removeEventListener(publisherListener);
    }
}
