/*
 * Shows the signed-in user's own groups in item_my_groups rows. Each row has the same image, name
 * and description binding and the same detail-screen tap as the other group lists, plus a 'more'
 * control. That control opens a popup menu whose choice removes the group's node under "groups" in
 * Firebase Realtime Database. The adapter does not remove the row itself: the list it holds by
 * reference belongs to its owner, and ProfileFragment's listener on "groups" rebuilds that list
 * when the removal lands.
 */
package com.ixvilix.friendsjoin.Adapters;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvilix.friendsjoin.Activities.GroupDetialsActivity;
import com.ixvilix.friendsjoin.Model.Groups;
import com.ixvilix.friendsjoin.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.FirebaseDatabase;

import java.util.List;

public class MyGroupsAdapter extends RecyclerView.Adapter<MyGroupsAdapter.ImageViewHolder> {

    private Context mContext;
    private List<Groups> mGroups;

    public MyGroupsAdapter(Context context, List<Groups> groups) {
        mContext = context;
        mGroups = groups;
    }

    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.item_my_groups, parent, false);
        return new ImageViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ImageViewHolder holder, int position) {
        Groups group = mGroups.get(position);
        if (group.getGroupimage() != null) {
            Glide.with(mContext).load(group.getGroupimage()).apply(new RequestOptions().placeholder(R.drawable.ic_whatsapp)).into(holder.image);
        } else {
            // Cancels any Glide load still pending from the group this recycled row showed before,
            // so it cannot overwrite the fallback icon.
            Glide.with(mContext).clear(holder.image);
            holder.image.setImageResource(R.drawable.ic_whatsapp);
        }
        if (group.getName()!=null) {
            holder.title.setText(group.getName());
        } else {
            // Reset explicitly because recycled rows would otherwise keep an earlier group's text.
            holder.title.setText("");
        }
        if (group.getDescription()!=null) {
            holder.desc.setText(group.getDescription());
        } else {
            holder.desc.setText("");
        }
        holder.single_item.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, GroupDetialsActivity.class);
                // The detail activity reads these extras back by key, so the keys must stay in
                // step with what it looks up.
                intent.putExtra("title", group.getName());
                intent.putExtra("desc", group.getDescription());
                intent.putExtra("link", group.getLink());
                intent.putExtra("publisher", group.getPublisher());
                intent.putExtra("image", group.getGroupimage());
                intent.putExtra("id", group.getGroupid());
                mContext.startActivity(intent);
            }
        });
        holder.more.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes only the id, because deletion addresses the group by its key and needs
                // nothing else.
                openPopUpMenu(v, group.getGroupid());
            }
        });
    }

    private void openPopUpMenu(View view, String groupid) {
        PopupMenu popup = new PopupMenu(mContext, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.pop_up_menu, popup.getMenu());
        // Every item in pop_up_menu triggers deletion, since the handler ignores which item was
        // picked; returning true marks the click as handled.
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                deletegroup(groupid);
                return true;
            }
        });
        popup.show();
    }

    private void deletegroup(String groupid){
        // Removes groups/<groupid> together with all its children, for example groups/abc123 and
        // everything below it. The toast appears only on success; a failed removal shows nothing.
        FirebaseDatabase.getInstance().getReference("groups").child(groupid)
                .removeValue().addOnCompleteListener(new OnCompleteListener<Void>() {
            @Override
            public void onComplete(@NonNull Task<Void> task) {
                if (task.isSuccessful()){
                    Toast.makeText(mContext, "Deleted successfully", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Counts the shared list, so the owner must call a notify method after changing it.
        return mGroups.size();
    }

    public class ImageViewHolder extends RecyclerView.ViewHolder{
        public ImageView image;
        public TextView title;
        public TextView desc;
        LinearLayout single_item;
        LinearLayout more;

        public ImageViewHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.image);
            title = itemView.findViewById(R.id.title);
            desc = itemView.findViewById(R.id.desc);
            single_item = itemView.findViewById(R.id.single_item);
            more = itemView.findViewById(R.id.more);
        }
    }

}
