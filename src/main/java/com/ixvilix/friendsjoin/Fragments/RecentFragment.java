/*
 * Lists every group under the groups node in Firebase Realtime Database in reverse key order and
 * keeps the list live. An AsyncTask registers the value listener and then, in onPostExecute,
 * installs a RecentAdapter over the same groupsList. Each snapshot clears and refills that list,
 * reverses it and hides the progress bar. onDestroyView detaches the listener.
 */
package com.ixvilix.friendsjoin.Fragments;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Adapters.RecentAdapter;
import com.ixvilix.friendsjoin.Model.Groups;
import com.ixvilix.friendsjoin.R;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RecentFragment extends Fragment {

    private RecentAdapter groupsAdapter;
    private List<Groups> groupsList;
    RecyclerView recyclerView;
    View view;
    ProgressBar progressBar;
    /**
     * Set inside doInBackground, so it stays null until the task has run.
     */
    private ValueEventListener groupsListener;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_recent, container, false);

        progressBar = view.findViewById(R.id.progressbar);
        recyclerView = view.findViewById(R.id.recent_list);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        groupsList = new ArrayList<>();

        // The task only attaches a database listener. The progress bar stays visible until the
        // first snapshot arrives.
        new RecentGroups().execute();
        progressBar.setVisibility(View.VISIBLE);
        return view;
    }

    class RecentGroups extends AsyncTask<Void, Void, Void>{

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... voids) {

            groupsListener = FirebaseDatabase.getInstance().getReference("groups").addValueEventListener(
                    new ValueEventListener() {
                        @Override
                        public void onDataChange(@NonNull DataSnapshot snapshot) {
                            // Clearing first makes each snapshot a full replacement; without it,
                            // every change would append the whole node again.
                            groupsList.clear();
                            for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                                Groups groups = dataSnapshot.getValue(Groups.class);
                                groupsList.add(groups);
                            }
                            progressBar.setVisibility(View.GONE);
                            // newest groups first
                            Collections.reverse(groupsList);
                            // A snapshot can arrive before onPostExecute has created the adapter;
                            // the list is filled anyway and the adapter shows it once attached.
                            if (groupsAdapter != null) {
                                groupsAdapter.notifyDataSetChanged();
                            }
                        }

                        @Override
                        public void onCancelled(@NonNull DatabaseError error) {

                        }
                    });

            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The adapter wraps groupsList itself, so later refills by the listener show through
            // notifyDataSetChanged without replacing the adapter.
            groupsAdapter = new RecentAdapter(getActivity(), groupsList);
            recyclerView.setAdapter(groupsAdapter);
            // Covers the case where a snapshot already filled the list before the adapter existed.
            groupsAdapter.notifyDataSetChanged();
        }
    }

    /** The listener goes with the view; onCreateView adds it again. */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The view can be destroyed before doInBackground has assigned the listener, and then
        // there is nothing to remove.
        if (groupsListener != null) {
            FirebaseDatabase.getInstance().getReference("groups").removeEventListener(groupsListener);
        }
    }

}
