/*
 * Shows three image tiles, one on top and two below it, and each tile opens a web page in a
 * separate activity. onViewCreated sets up the header bar and looks up each tile's frame and image
 * view, then initData loads the images with Picasso and makes this fragment the click listener of
 * the three frames. onClick maps the clicked frame's id to a page address and title, and jumpWeb
 * launches the chosen activity class with them as extras.
 */
package co.telnofen.bxsdkdemo.ui.fragments;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.ui.webs.WebAnli;
import co.telnofen.bxsdkdemo.ui.webs.WebQuanjing;

import com.makeramen.roundedimageview.RoundedImageView;
import com.squareup.picasso.Picasso;

/**
 * 搞房案例
 */

public class ExpFragment extends Fragment implements View.OnClickListener {
    /**
     * Remote images for the top, lower-left and lower-right tiles, loaded in initData.
     */
    final String TOP_IMG_BG_URL = "https://wbf1.t8tcdn.com/h5/T8T.09bf9992bc32d1b8a824178958749732.png";
    final String LB_IMG_BG_URL = "https://wbf1.t8tcdn.com/h5/T8T.4f515f7c6c6a054cbadc70f51b98ed82.png";
    final String RB_IMG_BG_URL = "https://wbf3.t8tcdn.com/h5/T8T.b8a8e3eb419205183f3ba47d71915e72.png";
    /**
     * Page addresses opened by onClick: the top frame opens ANLI_URL and the lower-left opens
     * XIAOTU_URL, both in WebAnli, while the lower-right opens QUANJING_URL in WebQuanjing.
     */
    final String QUANJING_URL = "https://mapp.to8to.com/threed/roam?ptag=2_2_3_6848";
    final String ANLI_URL = "https://m.to8to.com/xiaoguotu/tuce/";
    final String XIAOTU_URL = "https://m.to8to.com/xiaoguotu/meitu/";
    /**
     * Each frame takes the clicks, and the rounded image inside it shows the picture.
     */
    private FrameLayout flTop;
    private RoundedImageView rivTop;
    private FrameLayout flLb;
    private RoundedImageView rivLb;
    private FrameLayout flRb;
    private RoundedImageView rivRb;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return inflater.inflate(R.layout.fragment_exp, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 隐藏navigationBar 上的返回箭头
        ImageView ivBack = view.findViewById(R.id.iv_back);
        ivBack.setVisibility(View.INVISIBLE);

        // navigationBar 标题
        TextView tvTitle = view.findViewById(R.id.tv_title);
        tvTitle.setText("装修案例");


        flTop = view.findViewById(R.id.fl_top);
        rivTop = view.findViewById(R.id.riv_top);

        flLb = view.findViewById(R.id.fl_lb);
        rivLb = view.findViewById(R.id.riv_lb);

        flRb = view.findViewById(R.id.fl_rb);
        rivRb = view.findViewById(R.id.riv_rb);

        // Must come after the lookups above, since initData uses all six view fields.
        initData();
    }

    private void initData() {
        // 网络没有正常加载时显示这张图，有些图特别大，加载不过来。所以只好缩放一下
        Picasso.with(getContext()).load(TOP_IMG_BG_URL).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivTop);
        // fit() waits until the view is measured and decodes the image to that size, and
        // centerCrop fills the view by cropping the overflow.
        Picasso.with(getContext()).load(LB_IMG_BG_URL).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivLb);
        Picasso.with(getContext()).load(RB_IMG_BG_URL).placeholder(R.drawable.ic_pic_default).centerCrop().fit().into(rivRb);
        // The fragment itself is the listener, and onClick tells the three frames apart by view
        // id.
        flTop.setOnClickListener(this);
        flLb.setOnClickListener(this);
        flRb.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // Ids other than the three frames match no case and do nothing.
        switch (v.getId()) {
            case R.id.fl_top:
                jumpWeb(ANLI_URL, "装修案例", WebAnli.class);
                break;
            case R.id.fl_lb:
                jumpWeb(XIAOTU_URL, "效果图", WebAnli.class);
                break;
            case R.id.fl_rb:
                jumpWeb(QUANJING_URL, "全景图", WebQuanjing.class);
                break;
        }
    }

    /**
     * Puts the address under the key "url" and the title under "title". The target is passed as a
     * raw Class so that either web activity can be launched.
     */
    private void jumpWeb(String url, String title, Class clazz) {
        Intent intent = new Intent(getContext(), clazz);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }
}
