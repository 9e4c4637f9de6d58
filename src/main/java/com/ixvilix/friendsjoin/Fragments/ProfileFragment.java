/*
 * Shows the signed-in user's name, email and picture together with a list of the groups that user
 * published, both kept live by Firebase Realtime Database listeners. onCreateView wires the views
 * and the MyGroupsAdapter over groupsList. It then attaches one listener on users/<uid> and one on
 * the whole groups node, and onDestroyView removes both. Deleting a group through the adapter
 * changes groups, which makes the groups listener rebuild the list. Tapping the picture area hands
 * off to MainActivity to pick and crop a new image.
 */
package com.ixvilix.friendsjoin.Fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Activities.MainActivity;
import com.ixvilix.friendsjoin.Adapters.MyGroupsAdapter;
import com.ixvilix.friendsjoin.Model.Groups;
import com.ixvilix.friendsjoin.Model.User;
import com.ixvilix.friendsjoin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class ProfileFragment extends Fragment implements View.OnClickListener {

    View view;
    CircleImageView user_image;
    TextView user_name, user_email;
    /**
     * Read once when the view is created; every listener path uses its uid, so this screen needs a
     * signed-in user.
     */
    FirebaseUser firebaseUser;
    RecyclerView my_groups_list;
    LinearLayout no_groups_layout;
    RelativeLayout imagelayout;
    private List<Groups> groupsList;
    ImageView add;
    private MyGroupsAdapter groupsAdapter;
    /**
     * Kept so onDestroyView can detach exactly these listener instances from the same references
     * they were added to.
     */
    private ValueEventListener groupsListener, userListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);

        firebaseUser = FirebaseAuth.getInstance().getCurrentUser();
        user_image = view.findViewById(R.id.user_image);
        user_name = view.findViewById(R.id.user_name);
        user_email = view.findViewById(R.id.user_email);
        my_groups_list = view.findViewById(R.id.my_groups_list);
        no_groups_layout = view.findViewById(R.id.no_groups);
        imagelayout = view.findViewById(R.id.image_layout);
        add = view.findViewById(R.id.add);
        imagelayout.setOnClickListener(this);

        my_groups_list.setHasFixedSize(true);
        my_groups_list.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupsList = new ArrayList<>();
        // The adapter holds groupsList itself, so the listener below only refills that list and
        // notifies; it never builds a new adapter.
        groupsAdapter = new MyGroupsAdapter(getActivity(), groupsList);
        my_groups_list.setAdapter(groupsAdapter);

        userInfo();
        ReadMyGroups();

        return view;
    }

    private void ReadMyGroups() {
        groupsListener = FirebaseDatabase.getInstance().getReference("groups").addValueEventListener(
                new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        groupsList.clear();
                        for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                            Groups groups = dataSnapshot.getValue(Groups.class);
                            // Filtering happens on the client: every group under groups is
                            // downloaded and only those whose publisher equals the user's uid are
                            // kept, so any change to any group reruns this loop.
                            if (groups.getPublisher().equals(firebaseUser.getUid())){
                                groupsList.add(groups);
                            }
                        }
                        // After the refill the adapter count equals the number of kept groups.
                        // With zero, for example when the user has published nothing, the
                        // empty-state layout replaces the list.
                        groupsAdapter.notifyDataSetChanged();
                        if (groupsAdapter.getItemCount() == 0){
                            my_groups_list.setVisibility(View.GONE);
                            no_groups_layout.setVisibility(View.VISIBLE);
                        } else {
                            my_groups_list.setVisibility(View.VISIBLE);
                            no_groups_layout.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    private void userInfo() {
        userListener = FirebaseDatabase.getInstance().getReference("users").child(firebaseUser.getUid())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        // A missing users/<uid> node leaves the name, email and picture as they
                        // were.
                        if (snapshot.exists()){
                            User user = snapshot.getValue(User.class);
                            user_name.setText(user.getName());
                            user_email.setText(user.getEmail());

                            String image = user.getUserimage();
                            // A stored image URL hides the add badge and loads the picture. With
                            // none, the no_image drawable is shown and the badge appears so the
                            // user can add one.
                            if (image!=null){
                                add.setVisibility(View.GONE);
                                Glide.with(getContext()).load(image).apply(new RequestOptions().placeholder(R.drawable.ic_whatsapp)).into(user_image);
                            }else{
                                user_image.setImageResource(R.drawable.no_image);
                                add.setVisibility(View.VISIBLE);
                            }
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /** Both listeners go with the view; onCreateView adds them again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Removal only takes effect on the same path the listener was added to, so these paths
        // must match the ones used in ReadMyGroups and userInfo.
        FirebaseDatabase.getInstance().getReference("groups").removeEventListener(groupsListener);
        FirebaseDatabase.getInstance().getReference("users").child(firebaseUser.getUid()).removeEventListener(userListener);
    }

    @Override
    public void onClick(View v) {
        // The cast requires the host activity to be MainActivity, which provides openImageCropper.
        if (v.getId() == R.id.image_layout){
            ((MainActivity)getActivity()).openImageCropper();
        }
    }
}
