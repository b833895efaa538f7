/*
 * Shows a list of coursewares in a RecyclerView, with one row per item holding its name and
 * thumbnail. The adapter keeps the caller's list itself, so later changes to that list appear once
 * the caller notifies the adapter. Each row holder receives the click listener when it is created.
 * When the image is tapped, the holder reads its current adapter position, looks up that
 * courseware and passes both to the listener.
 */
package com.prilelin.app.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.prilelin.app.R;
import com.prilelin.generatedAPI.API.model.Courseware;
import com.netease.nim.uikit.common.ui.imageview.ImageViewEx;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class CoursewareListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Held by reference, as given to the constructor; null is allowed and shows an empty list.
     */
    private List<Courseware> coursewares;
    private Context context;
    private LayoutInflater layoutInflater;

    private static final int TYPE_ITEM = 0;
    /**
     * Passed into each holder when it is created, so set it before the RecyclerView builds its
     * rows; holders already made keep the value they got.
     */
    private ViewClickListener viewClickListener;

    public CoursewareListAdapter(Context context, List<Courseware> coursewares) {
        this.context = context;
        this.coursewares = coursewares;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder vh = null;

        // Only one view type exists, because getItemViewType returns TYPE_ITEM for every position.
        switch (viewType) {
            case TYPE_ITEM:
                vh = new CoursewareViewHolder(layoutInflater.inflate(R.layout.courseware_item, parent, false), viewClickListener);
                break;
        }
        return vh;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        if (holder instanceof CoursewareViewHolder) {
            Courseware courseware = coursewares.get(position);
            CoursewareViewHolder coursewareVH = (CoursewareViewHolder) holder;
            coursewareVH.coursewareNameText.setText(courseware.getName());
            // Goes through the shared ImageLoader instance, which puts the thumbnail URL's image
            // into the holder's image view.
            ImageLoader.getInstance().displayImage(courseware.getThumbnail(), coursewareVH.coursewareImageView);
        }
    }

    @Override
    public int getItemCount() {
        return coursewares != null ? coursewares.size() : 0;
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

    public ViewClickListener getViewClickListener() {
        return viewClickListener;
    }

    public void setViewClickListener(ViewClickListener viewClickListener) {
        this.viewClickListener = viewClickListener;
    }

    public interface ViewClickListener {
        void onOperationClick(Courseware courseware, int position);
    }


    protected class CoursewareViewHolder extends RecyclerView.ViewHolder {

        public ImageViewEx coursewareImageView;
        public TextView coursewareNameText;

        private ViewClickListener viewClickListener;

        public CoursewareViewHolder(View itemView, ViewClickListener viewClickListener) {
            super(itemView);

            coursewareImageView = (ImageViewEx) itemView.findViewById(R.id.courseware_image);
            coursewareNameText = (TextView) itemView.findViewById(R.id.courseware_name);

            this.viewClickListener = viewClickListener;
            coursewareImageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    doOperation();
                }
            });
        }

        private void doOperation() {

            // getAdapterPosition() returns -1 while the holder is detached or the data is being
            // updated; such clicks are ignored.
            int position = getAdapterPosition();
            if (position == RecyclerView.NO_POSITION) {
                return;
            }
            // The position is read at click time rather than at bind time, so it matches the list
            // as it is now, even after rows have moved.
            Courseware courseware = coursewares.get(position);

            viewClickListener.onOperationClick(courseware, position);
        }
    }
}
