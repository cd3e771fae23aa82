/*
 * Shows a mixed list in one RecyclerView and picks each item's type by the element's class. A
 * VideoTopInfo becomes the poster-only banner; anything else is cast to DecorateVideo and shown
 * with its poster and title. Tapping a video starts JumpWeb with that video's url. The caller
 * builds the list and decides where the banner goes, and setData swaps the list in whole and
 * redraws every row.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.DecorateVideo;
import co.telnofen.bxsdkdemo.ui.bean.VideoTopInfo;
import co.telnofen.bxsdkdemo.ui.webs.JumpWeb;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修视频列表：第一项是顶部 banner（VideoTopInfo），其余是视频（DecorateVideo）
 */
public class VideoAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * View types that getItemViewType returns and that onCreateViewHolder uses to pick the layout.
     */
    public static final int TYPE_TOP = 0;
    public static final int TYPE_VIDEO = 1;

    private final Context context;
    /**
     * Elements must be VideoTopInfo or DecorateVideo. Any other class maps to TYPE_VIDEO, and the
     * cast in onBindViewHolder then throws ClassCastException.
     */
    private List<Object> datas = new ArrayList<>();

    public VideoAdapter(Context context) {
        this.context = context;
    }

    public void setData(List<Object> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // Example: for the list [banner, video, video], positions 0, 1 and 2 give 0, 1 and 1.
        return datas.get(position) instanceof VideoTopInfo ? TYPE_TOP : TYPE_VIDEO;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(context);
        if (viewType == TYPE_TOP) {
            return new TopHolder(inflater.inflate(R.layout.item_video_top, parent, false));
        }
        return new VideoHolder(inflater.inflate(R.layout.item_video, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Testing the holder's class agrees with getItemViewType, because only TYPE_TOP ever
        // builds a TopHolder.
        if (holder instanceof TopHolder) {
            VideoTopInfo top = (VideoTopInfo) datas.get(position);
            // No listener is ever set on a TopHolder, so tapping the banner does nothing.
            Picasso.with(context).load(top.getPoster()).placeholder(R.drawable.ic_pic_default).into(((TopHolder) holder).ivPoster);
        } else {
            final DecorateVideo video = (DecorateVideo) datas.get(position);
            VideoHolder videoHolder = (VideoHolder) holder;
            Picasso.with(context).load(video.getPoster()).placeholder(R.drawable.ic_pic_default).into(videoHolder.ivPoster);
            videoHolder.tvTitle.setText(video.getTitle());
            // Set again on each bind, so a recycled row opens the video it now shows.
            videoHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 打开视频页面
                    Intent intent = new Intent(context, JumpWeb.class);
                    // Only the url is passed. The tests check that JumpWeb receives the tapped
                    // row's url.
                    intent.putExtra("url", video.getUrl());
                    context.startActivity(intent);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class TopHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;

        TopHolder(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
        }
    }

    static class VideoHolder extends RecyclerView.ViewHolder {
        ImageView ivPoster;
        TextView tvTitle;

        VideoHolder(View itemView) {
            super(itemView);
            ivPoster = itemView.findViewById(R.id.iv_poster);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
