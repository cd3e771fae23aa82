/*
 * Binds a list of DecorateDiary rows to RecyclerView items that show a cover image and a title.
 * Tapping an item opens the route "/web/diary" with the diary's url and title as extras. setData
 * replaces the whole list and redraws every row. The list starts empty, so getItemCount is 0 until
 * the first call.
 */
package co.telnofen.bxsdkdemo.ui.adapters;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.bean.DecorateDiary;

import com.alibaba.android.arouter.launcher.ARouter;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修日记列表，点击一项经 ARouter 打开 WebDiary
 */
public class DiaryAdapter extends RecyclerView.Adapter<DiaryAdapter.DiaryHolder> {
    private final Context context;
    private List<DecorateDiary> datas = new ArrayList<>();

    public DiaryAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list object itself rather than a copy, so later changes to that list show
     * only after another notifyDataSetChanged.
     */
    public void setData(List<DecorateDiary> datas) {
        this.datas = datas;
        notifyDataSetChanged();
    }

    @Override
    public DiaryHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new DiaryHolder(LayoutInflater.from(context).inflate(R.layout.item_diary, parent, false));
    }

    @Override
    public void onBindViewHolder(DiaryHolder holder, int position) {
        final DecorateDiary diary = datas.get(position);
        // The default picture shows until Picasso has fetched the cover.
        Picasso.with(context).load(diary.getCover()).placeholder(R.drawable.ic_pic_default).into(holder.ivCover);
        holder.tvTitle.setText(diary.getTitle());
        // A new listener is set on every bind, so a recycled row opens the diary it now shows, not
        // the one it showed before.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tests expect WebDiary to start with exactly these two extras, holding the
                // tapped row's values.
                ARouter.getInstance().build("/web/diary")
                        .withString("url", diary.getUrl())
                        .withString("title", diary.getTitle())
                        .navigation(context);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class DiaryHolder extends RecyclerView.ViewHolder {
        ImageView ivCover;
        TextView tvTitle;

        DiaryHolder(View itemView) {
            super(itemView);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
        }
    }
}
