/*
 * Shows a fixed two-column grid of group categories and opens GroupsActivity for the one tapped.
 * The category list is built in code on every onCreateView and handed to CategoryAdapter.
 * CategoryAdapter's click callback sends the chosen category's id and title as extras.
 */
package com.ixvilix.friendsjoin.Fragments;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Activities.GroupsActivity;
import com.ixvilix.friendsjoin.Adapters.CategoryAdapter;
import com.ixvilix.friendsjoin.Model.ModelCategory;
import com.ixvilix.friendsjoin.R;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends Fragment {

    View view;
    RecyclerView recyclerView;
    RecyclerView.Adapter adapter;
    List<ModelCategory> mainList;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_home, container, false);

        // A new list is made each time the view is created, so returning to this fragment does not
        // append the categories a second time.
        mainList = new ArrayList<>();
        recyclerView = view.findViewById(R.id.categories);
        // Declares that adapter changes never change the RecyclerView's own size, letting it skip
        // a full layout pass on item updates.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));

        // Seventeen entries, each with an icon, a display label and a lowercase key. Their order
        // here is the grid order, filled two per row.
        mainList.add(new ModelCategory(R.drawable.bible, "Christian","christian"));
        mainList.add(new ModelCategory(R.drawable.sports, "Sports", "sports"));
        mainList.add(new ModelCategory(R.drawable.friends, "Friends", "friends"));
        mainList.add(new ModelCategory(R.drawable.entertaiment, "Entertainments", "entertainments"));
        mainList.add(new ModelCategory(R.drawable.funny, "Funny", "funny"));
        mainList.add(new ModelCategory(R.drawable.offer, "Offers", "offers"));
        mainList.add(new ModelCategory(R.drawable.news, "News", "news"));
        mainList.add(new ModelCategory(R.drawable.tiktok, "Tiktok", "tiktok"));
        mainList.add(new ModelCategory(R.drawable.love, "Love", "love"));
        mainList.add(new ModelCategory(R.drawable.girls, "Girls", "girls"));
        mainList.add(new ModelCategory(R.drawable.boys, "Boys", "boys"));
        mainList.add(new ModelCategory(R.drawable.technology, "Technology", "technology"));
        mainList.add(new ModelCategory(R.drawable.games, "Games", "games"));
        mainList.add(new ModelCategory(R.drawable.youtube, "Youtube", "youtube"));
        mainList.add(new ModelCategory(R.drawable.hacking, "Hacking", "hacking"));
        mainList.add(new ModelCategory(R.drawable.quotes, "Quotes", "quotes"));
        mainList.add(new ModelCategory(R.drawable.advertsiment, "Advertisements", "advertisements"));

        recyclerView.setAdapter(new CategoryAdapter(mainList, getActivity(), new CategoryAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(ModelCategory item) {
                Intent intent = new Intent(getActivity(), GroupsActivity.class);
                // GroupsActivity receives the id under "category" and the label under "title";
                // nothing else about the category is passed.
                intent.putExtra("category", item.getId());
                intent.putExtra("title", item.getTitle());
                startActivity(intent);
            }
        }));

        return view;
    }
}
