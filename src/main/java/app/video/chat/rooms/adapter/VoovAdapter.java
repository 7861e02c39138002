/*
 * Binds three parallel lists into item_voov rows: row i shows titles[i], descriptions[i] and the
 * drawable resource imageIds[i]. The adapter stores the lists it is given rather than copies, so
 * any change to them shows once the adapter is notified.
 */
package app.video.chat.rooms.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.ixlefen.livevideochat.videocall.R;

import java.util.List;

/**
 * The room list: one row per category with its image, title and description, in list order.
 */
public class VoovAdapter extends RecyclerView.Adapter<VoovAdapter.Holder> {
    private final Context context;
    private final List<String> titles;
    private final List<String> descriptions;
    private final List<Integer> imageIds;

    /**
     * The lists must line up index for index; getItemCount reads titles alone, so a shorter
     * descriptions or imageIds list throws when that row binds.
     */
    public VoovAdapter(Context context, List<String> titles, List<String> descriptions, List<Integer> imageIds) {
        this.context = context;
        this.titles = titles;
        this.descriptions = descriptions;
        this.imageIds = imageIds;
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passes the parent for layout params but does not attach, because RecyclerView attaches
        // the row itself.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.item_voov, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        holder.title.setText(titles.get(position));
        holder.description.setText(descriptions.get(position));
        holder.image.setImageResource(imageIds.get(position));
    }

    @Override
    public int getItemCount() {
        return titles.size();
    }

    /**
     * Finds the three views once per row, so binding a recycled row does no lookups.
     */
    static class Holder extends RecyclerView.ViewHolder {
        final ImageView image;
        final TextView title;
        final TextView description;

        Holder(View view) {
            super(view);
            image = view.findViewById(R.id.voov_image);
            title = view.findViewById(R.id.voov_title);
            description = view.findViewById(R.id.voov_description);
        }
    }
}
