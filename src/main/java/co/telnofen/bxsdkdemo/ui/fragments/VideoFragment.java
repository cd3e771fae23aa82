/*
 * Shows a two-column grid of videos under a full-width banner. onViewCreated sets up the header
 * bar, attaches VideoItemDecoration for spacing and installs a span lookup that lets the banner
 * cover both columns. It then creates the adapter and calls getData. getData puts a banner item
 * with a fixed poster first in a list, runs an unfiltered Bmob query and, on success, appends the
 * results and gives the whole list to the adapter. Both the span lookup and the decoration ask the
 * adapter for each position's view type, and the column math assumes the banner sits at position
 * 0.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.app.AlertDialog;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bmob.v3.BmobQuery;
import cn.bmob.v3.exception.BmobException;
import cn.bmob.v3.listener.FindListener;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.adapters.VideoAdapter;
import co.telnofen.bxsdkdemo.ui.bean.DecorateVideo;
import co.telnofen.bxsdkdemo.ui.bean.VideoTopInfo;
import co.telnofen.bxsdkdemo.ui.utils.DensityUtil;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 装修视频
 */

public class VideoFragment extends Fragment {

    /**
     * Read by the span lookup and the item decoration during layout, so it has to be set before
     * items are laid out. It is assigned right after the layout manager.
     */
    private VideoAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_video, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // 隐藏navigationBar 上的返回箭头
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);

        // navigationBar 标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("装修视频");

        RecyclerView rvVideo = view.findViewById(R.id.rv_video);
        // Offsets are computed only during layout, which happens after the adapter below is set,
        // so adding the decoration before the adapter exists works.
        rvVideo.addItemDecoration(new VideoItemDecoration());
        // grid layout manager
        GridLayoutManager glMgr = new GridLayoutManager(getContext(), 2);
        glMgr.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup(){
            @Override
            public int getSpanSize(int position) {
                // With a span count of 2, the banner returns 2 and fills a whole row, while each
                // video returns 1, so the videos pair up two per row.
                int viewType = adapter.getItemViewType(position);
                // 上面的banner 占用两个span ，显示单位为gridlayoutmanager的span count
                return viewType == VideoAdapter.TYPE_TOP ? 2 : 1;
            }
        });
        rvVideo.setLayoutManager(glMgr);
        adapter = new VideoAdapter(getContext());
        rvVideo.setAdapter(adapter);

        getData();
    }

    private void getData(){
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();

        // 顶部 banner 数据
        final List<Object> datas = new ArrayList<>();
        VideoTopInfo topData = new VideoTopInfo();
        topData.setPoster("https://img.to8to.com/wap/v2/video_banner_01.jpg");
        datas.add(topData);

        // 第一步：新建一个查询对象
        BmobQuery<DecorateVideo> query = new BmobQuery<>();
        // 第二步：执行查询，并且指定查询的回调
        query.findObjects(new FindListener<DecorateVideo>() {
            @Override
            public void done(List<DecorateVideo> list, BmobException e) {
                // 隐藏progressdialog
                DialogUtils.hideDialog(dialog);
                if (e == null) {
                    // 查询成功，接在 banner 后面
                    datas.addAll(list);
                    // The banner item reaches the adapter only here, so if the query fails the
                    // grid shows neither the banner nor any videos.
                    adapter.setData(datas);
                }
            }
        });
    }

    // 用来设置padding
    public class VideoItemDecoration extends RecyclerView.ItemDecoration {
        /**
         * Called for each child during layout. The banner gets zero top and side offsets, and each
         * video gets a 10dp top gap plus side gaps that depend on its column.
         */
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            // 获得这个item 的position,
            // outRect 四个边缘的尺寸
            int position = parent.getChildAdapterPosition(view);
            int viewType = adapter.getItemViewType(position);
            if (viewType == VideoAdapter.TYPE_TOP) {
                // 这是top banner
                outRect.top = 0;
                outRect.left = 0;
                outRect.right = 0;
            } else if (viewType == VideoAdapter.TYPE_VIDEO){
                outRect.top = DensityUtil.dp2px(getContext(), 10);
                // Subtracting one skips the banner. The video at position 1 gives 0 and goes in
                // the left column, and position 2 gives 1 and goes in the right. This lines up
                // with the grid only while exactly one full-width item leads the list.
                int actualPos = position - 1;
                if (actualPos % 2 == 0) {
                    // 左列
                    outRect.left = DensityUtil.dp2px(getContext(), 10);
                    // The left column gets 10dp at the outer edge and 5dp inside, and the right
                    // column mirrors it. The gap between the columns is therefore 5 + 5 = 10dp,
                    // matching the outer margins.
                    outRect.right = DensityUtil.dp2px(getContext(), 5);
                } else {
                    // 右列
                    outRect.left = DensityUtil.dp2px(getContext(), 5);
                    outRect.right = DensityUtil.dp2px(getContext(), 10);
                }
            }
        }
    }
}
