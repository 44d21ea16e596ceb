/*
 * Binds a ranked list of posts into rows that show the post image, the author's photo, the like
 * count, a shortened title and a rank tag. Row views are inflated once per holder and then reused.
 * On each bind the row gets a click handler, the post manager loads the post image, and the
 * profile manager is asked for the author profile. The profile callback draws the photo only if
 * the row has not been rebound in the meantime. The list passed in is held by reference, so its
 * size and order decide the rows and their rank numbers.
 */
package com.mm.dogidentifier.feed.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mm.dogidentifier.App;
import com.mm.dogidentifier.R;
import com.mm.dogidentifier.feed.models.Profile;
import com.mm.dogidentifier.feed.repositories.managers.PostManager;
import com.mm.dogidentifier.feed.repositories.managers.ProfileManager;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListener;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnObjectChangedListenerSimple;
import com.mm.dogidentifier.feed.utils.GlideApp;
import com.mm.dogidentifier.feed.utils.ImageUtil;
import com.mm.dogidentifier.feed.views.customViews.CircularImageView;
import com.mm.dogidentifier.retrofit.models.Post;

import java.util.List;

public class TrendingPostAdapter extends RecyclerView.Adapter<TrendingPostAdapter.ViewHolder> {
    private static final String TAG = TrendingPostAdapter.class.getSimpleName();
    private List<Post> list;
    private OnItemClickListener onItemClickListener;
    private Activity context;
    private ProfileManager profileManager;
    private PostManager postManager;

    /**
     * The activity serves two purposes: Glide requests for the author photo are tied to it, and
     * its finishing and destroyed checks guard drawing that photo.
     */
    public TrendingPostAdapter(Activity context, List<Post> list, OnItemClickListener onItemClickListener,
                               ProfileManager profileManager, PostManager postManager) {
        this.context = context;
        this.list = list;
        this.onItemClickListener = onItemClickListener;
        this.profileManager = profileManager;
        this.postManager = postManager;
    }


    @NonNull
    @Override
    public TrendingPostAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.trending_post_item_listview, parent, false);
        return new TrendingPostAdapter.ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull TrendingPostAdapter.ViewHolder holder, int position) {
        Post post = list.get(position);
        holder.bind(post, onItemClickListener);

        // The author photo arrives through a callback and is drawn only when the profile and its
        // photo URL are non-null, and the row still shows this position. A recycled row first
        // drops the photo it showed.
        GlideApp.with(context).clear(holder.authorImageView);
        profileManager.getOtherProfile(post.getAuthorId(),
                createProfileChangeListener(holder, position));

        // The post image uses the application-wide Glide instance, while the author photo is
        // requested against the activity.
        postManager.loadImageMediumSize(GlideApp.with(App.getInstance()), post.getImageTitle(), holder.postImageView);

        holder.likesCounterTextView.setText(String.valueOf(post.getLikesCount()));

        // Titles longer than eight characters keep their first seven characters plus an ellipsis,
        // so "Labradors" (9) becomes "Labrado ...", while an eight-character title is shown whole.
        if (post.getTitle().length() > 8) {
            holder.titleTextview.setText(post.getTitle().substring(0, 7) + " ...");
        } else {
            holder.titleTextview.setText(post.getTitle());
        }


        // The tag is the one-based rank, so the row at position 0 reads "#1".
        holder.hashTagTextView.setText("#" + (position + 1));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        private ImageView postImageView;
        private CircularImageView authorImageView;
        private TextView likesCounterTextView;
        private TextView titleTextview;
        private TextView hashTagTextView;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            postImageView = itemView.findViewById(R.id.postImageView);
            authorImageView = itemView.findViewById(R.id.authorImageView);
            likesCounterTextView = itemView.findViewById(R.id.likeCounterTextView);
            titleTextview = itemView.findViewById(R.id.postTitleTextView);
            hashTagTextView = itemView.findViewById(R.id.hashTagTextView);
        }

        /**
         * Replaces any earlier click handler on a reused row, and the click always reports the
         * liked flag as false.
         */
        public void bind(Post post, OnItemClickListener listener) {
            itemView.setOnClickListener(v -> {
                listener.onItemClick(post, v, false);
            });
        }
    }

    /**
     * Captures the position at bind time. Comparing it with the holder's current adapter position
     * drops callbacks that arrive after the row was recycled for another post. The finishing and
     * destroyed checks avoid starting a Glide request on an activity that is going away.
     */
    private OnObjectChangedListener<Profile> createProfileChangeListener(ViewHolder holder, int position) {
        return new OnObjectChangedListenerSimple<Profile>() {
            @Override
            public void onObjectChanged(Profile obj) {

                if (holder.getAdapterPosition() == position && obj != null && obj.getPhotoUrl() != null && !context.isFinishing() && !context.isDestroyed()) {
                    ImageUtil.loadImage(GlideApp.with(context), obj.getPhotoUrl(), holder.authorImageView);
                }
            }
        };
    }

    public interface OnItemClickListener {
        void onItemClick(Post post, View view, boolean liked);
    }
}
