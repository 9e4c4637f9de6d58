/*
 * Shows a live, filtered list. A listener on the whole groups node rebuilds the list on every
 * change, keeps the groups whose category equals the category extra, and then notifies the
 * adapter. The adapter holds this same list object, so the edits made here are what the
 * RecyclerView shows. onDestroy detaches the listener, so later writes leave the list alone.
 */
package com.ixvilix.friendsjoin.Activities;

import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Adapters.GroupsAdapter;
import com.ixvilix.friendsjoin.Model.Groups;
import com.ixvilix.friendsjoin.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.List;

/**
 * The groups of the category in the "category" extra, under the "title" extra, updating live.
 */
public class GroupsActivity extends FragmentActivity {

    private List<Groups> groupsList;
    private GroupsAdapter groupsAdapter;
    private ValueEventListener groupsListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_groups);
        setTitle(getIntent().getStringExtra("title"));
        String category = getIntent().getStringExtra("category");

        RecyclerView recyclerView = findViewById(R.id.groups_list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        groupsList = new ArrayList<>();
        groupsAdapter = new GroupsAdapter(this, groupsList);
        recyclerView.setAdapter(groupsAdapter);

        // As in ProfileFragment: the whole "groups" node, filtered on the device.
        groupsListener = FirebaseDatabase.getInstance().getReference("groups").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // Each delivery carries the entire groups node, so the list is rebuilt
                        // from empty. Without clearing, every change would append duplicates.
                        groupsList.clear();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                            Groups groups = dataSnapshot.getValue(Groups.class);
                            // Because the call is on the extra, a group with no category is simply
                            // skipped. With "sports", the groups g1 (sports), g2 (funny) and g3
                            // (technology) leave only g1.
                            if (category.equals(groups.getCategory())){
                                groupsList.add(groups);
                            }
                        }
                        groupsAdapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A new reference to the same path is enough, because removal matches on the path and the
        // listener object.
        FirebaseDatabase.getInstance().getReference("groups").removeEventListener(groupsListener);
    }
}
