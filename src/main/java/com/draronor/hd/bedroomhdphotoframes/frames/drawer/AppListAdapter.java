/*
 * Binds AppItem rows to a RecyclerView and uses each item's type as the view type, so ad rows and
 * app rows get different holders. App rows load the logo with Glide, set the name and open the url
 * on tap. Ad rows hand their empty frame to AdManager on every bind.
 */
package com.draronor.hd.bedroomhdphotoframes.frames.drawer;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.draronor.adsconfig.AdManager;
import com.draronor.hd.bedroomhdphotoframes.frames.R;

import java.util.List;

/**
 * Shows type 1 items as a logo and a name that open the app's url, and type 2 items as an ad slot.
 */
public class AppListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final List<AppItem> apps;
    private final Context context;

    public AppListAdapter(List<AppItem> apps, Context context) {
        this.apps = apps;
        this.context = context;
    }

    @Override
    public int getItemCount() {
        return apps.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Returns the item type unchanged, so any type other than 2 falls through to the app_item
        // layout in onCreateViewHolder.
        return apps.get(position).getType();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == 2) {
            return new RecyclerView.ViewHolder(new FrameLayout(parent.getContext()));
        }
        return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.app_item, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        final AppItem item = apps.get(position);
        if (item.getType() == 2) {
            // A banner is loaded each time the row is bound, including when a recycled frame comes
            // back into view.
            AdManager.getInstance(context).loadBanner((ViewGroup) holder.itemView);
            return;
        }
        Glide.with(context).load(item.getLogo()).into((ImageView) holder.itemView.findViewById(R.id.app_logo));
        ((TextView) holder.itemView.findViewById(R.id.app_name)).setText(item.getName());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(item.getUrl()));
                // NEW_TASK lets the start succeed when context is not an Activity, such as the
                // application context.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            }
        });
    }
}
