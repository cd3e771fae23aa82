/*
 * Shows a vertical list of diary records fetched with Bmob. onCreateView inflates the layout, and
 * onViewCreated sets up the header bar, the RecyclerView and its adapter before calling getData.
 * getData shows a progress dialog while an unfiltered query for all DecorateDiary records runs,
 * then hands the results to the adapter. The adapter field has to be assigned before getData runs,
 * because the query callback writes into it.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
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
import co.telnofen.bxsdkdemo.ui.adapters.DiaryAdapter;
import co.telnofen.bxsdkdemo.ui.bean.DecorateDiary;
import co.telnofen.bxsdkdemo.ui.utils.DialogUtils;
import co.telnofen.bxsdkdemo.ui.utils.ProgressDialog;

import java.util.List;

/**
 * 装修日记
 */

public class DiaryFragment extends Fragment {
    /**
     * Assigned in onViewCreated and filled later from the query callback, so it is null until the
     * view has been created.
     */
    private DiaryAdapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.fragment_diary, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 隐藏navigationBar 上的返回箭头
        ImageView ivBack = view.findViewById(R.id.iv_back);
        // INVISIBLE rather than GONE keeps the arrow's space in the header layout.
        ivBack.setVisibility(View.INVISIBLE);

        // navigationBar 标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("装修日记");

        RecyclerView rvDiary = view.findViewById(R.id.rv_diary);
        LinearLayoutManager llMgr = new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false);
        rvDiary.setLayoutManager(llMgr);
        adapter = new DiaryAdapter(getContext());
        rvDiary.setAdapter(adapter);
        // Called last so that the callback has an attached adapter to pass its results to.
        getData();
    }

    private void getData() {
        // Declared final so the anonymous listener below can close it when the query finishes.
        final AlertDialog dialog = ProgressDialog.getInstance().create(getContext());
        dialog.show();
        // 第一步：新建一个查询对象
        BmobQuery<DecorateDiary> query = new BmobQuery<>();
        // 第二步：执行查询，并且指定查询的回调
        query.findObjects(new FindListener<DecorateDiary>() {
            // Bmob calls this once the query completes, and the dialog is closed whether the query
            // succeeded or failed.
            @Override
            public void done(List<DecorateDiary> list, BmobException e) {
                // 隐藏progressdialog
                DialogUtils.hideDialog(dialog);
                // On error the adapter is not touched, so the list keeps whatever it showed before
                // and nothing is reported.
                if (e == null) {
                    // 查询成功
                    adapter.setData(list);
                }
            }
        });
    }
}
