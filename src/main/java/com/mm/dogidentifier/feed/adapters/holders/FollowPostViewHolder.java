package com.mm.dogidentifier.feed.adapters.holders;

import android.view.View;

import com.mm.dogidentifier.feed.main.base.BaseActivity;
import com.mm.dogidentifier.feed.models.FollowingPost;
import com.mm.dogidentifier.feed.repositories.managers.listeners.OnPostChangedListener;
import com.mm.dogidentifier.feed.utils.LogUtil;
import com.mm.dogidentifier.retrofit.models.Post;

/**
 * Binds a followed post by first loading the full post from its id.
 */
public class FollowPostViewHolder extends PostViewHolder {

    public FollowPostViewHolder(View itemView, OnClickListener onClickListener, BaseActivity baseActivity) {
        super(itemView, onClickListener, baseActivity);
    }

    public FollowPostViewHolder(View itemView, OnClickListener onClickListener, BaseActivity baseActivity, boolean clickWhenLiked) {
        super(itemView, onClickListener, baseActivity, clickWhenLiked);
    }

    public void bindData(FollowingPost followingPost) {

        // The inherited bindData(Post) runs only once the post arrives, and only while the row
        // still shows this position. On error the text is only logged, and the row keeps what it
        // already showed.
        int position = getAdapterPosition();
        postManager.getSinglePostValue(followingPost.getPostId(), new OnPostChangedListener() {
            @Override
            public void onObjectChanged(Post obj) {
                if (getAdapterPosition() == position) {
                    bindData(obj);
                }
            }

            @Override
            public void onError(String errorText) {
                LogUtil.logError(TAG, "bindData", new RuntimeException(errorText));
            }
        });
    }
}
