/*
 * Feeds a list with comment rows taken from the first entry of the bean's allList. getView binds
 * each row in one of two layouts: a reply shown above the comment it answers, or a plain comment
 * with the quoted part hidden. Each row's reply button opens Part1PinglunSend, carrying the topic
 * id, type and that row's comment id, but only when a login is stored. The mHolder and pinglun
 * fields are overwritten on every getView call, so they only ever describe the row bound last.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.TousuPinglunBean;
import com.drasaza.chezhibaodian.ui.activity.Part1Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part1PinglunSend;
import com.drasaza.chezhibaodian.utils.MyUtils;

import java.util.List;

public class PinglunAdapter extends BaseAdapter {




    /**
     * Used both to inflate row views and to start the send screen.
     */
    private Part1Pinglun context;
    private int allCount;
    private MyApplication myApp;
    private String data;
    private TousuPinglunBean mBean;
    private List<TousuPinglunBean.Pinglun> list;
    private myViewHodler mHolder;
    private TousuPinglunBean.Pinglun pinglun;
    /**
     * Sent as the tid extra; mType is sent unchanged as the type extra.
     */
    private String mId;
    private String mType;
    private TousuPinglunBean.AllPinglun allPinglun;


    public PinglunAdapter(Part1Pinglun context,TousuPinglunBean mBean,String mId,String type) {
        this.context = context;
        this.mBean = mBean;
        this.mId = mId;
        this.mType = type;
        init();
    }



    /**
     * Throws if allList is empty. Because list and allPinglun.list are the same list, getCount and
     * getView always agree on the row count.
     */
    private void init() {
        allPinglun = mBean.allList.get(0);
        list = allPinglun.list;
        myApp = MyApplication.getApplication();
    }


    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public Object getItem(int position) {
        return list.get(position);
    }

    @Override
    public long getItemId(int position) {

        // Positions serve as ids, so ids follow the order of the list rather than any comment
        // identity.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup container) {
        mHolder =null;
        // Each row view is inflated once, and its looked-up children are cached in the tag so
        // recycled views skip findViewById.
        if (convertView == null) {
            mHolder = new myViewHodler();
            convertView = View.inflate(context, R.layout.all_pinglun, null);
            mHolder.tv_username = (TextView) convertView.findViewById(R.id.tv_username);
            mHolder.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            mHolder.tv_old_username = (TextView) convertView.findViewById(R.id.tv_old_username);
            mHolder.tv_old_pinglun = (TextView) convertView.findViewById(R.id.tv_old_pinglun);
            mHolder.tv_pinglun_date = (TextView) convertView.findViewById(R.id.tv_pinglun_date);
            mHolder.tv_but_huifu = (TextView) convertView.findViewById(R.id.tv_but_huifu);
            mHolder.img_pinglun = (ImageView) convertView.findViewById(R.id.img_pinglun);
            mHolder.gray_view= convertView.findViewById(R.id.gray_view);
            convertView.setTag(mHolder);
        }else{
            mHolder = (myViewHodler) convertView.getTag();
        }
        pinglun = allPinglun.list.get(position);
        // 回复按钮要对应本行的评论，而不是最后绑定的那一行
        final TousuPinglunBean.Pinglun rowPinglun = pinglun;
        TousuPinglunBean.Huifu newHuifu = pinglun.huifu;
        // A recycled view may have come from a plain-comment row that hid these three views, so
        // all three are made visible again before the branch decides.
        mHolder.gray_view.setVisibility(View.VISIBLE);
        mHolder.tv_old_pinglun.setVisibility(View.VISIBLE);
        mHolder.tv_old_username.setVisibility(View.VISIBLE);
        // A non-empty h_uname marks the row as a reply. The reply's author, text, time and avatar
        // go in the main slots, and the original comment moves to the quoted slots.
        if(!TextUtils.isEmpty(newHuifu.h_uname)){
            mHolder.tv_username.setText(newHuifu.h_uname);
            mHolder.tv_pinglun.setText(newHuifu.h_content);
            mHolder.tv_pinglun_date.setText(newHuifu.h_time);
            mHolder.tv_old_pinglun.setText(pinglun.p_content);
            mHolder.tv_old_username.setText(pinglun.p_uname);
            ImageLoader.getInstance().displayImage(newHuifu.h_logo,mHolder.img_pinglun, MyUtils.getOptions());
        }else{
            ImageLoader.getInstance().displayImage(pinglun.p_logo,mHolder.img_pinglun,MyUtils.getOptions());
            mHolder.tv_username.setText(pinglun.p_uname);
            mHolder.tv_pinglun.setText(pinglun.p_content);
            mHolder.tv_pinglun_date.setText(pinglun.p_time);
            mHolder.gray_view.setVisibility(View.GONE);
            mHolder.tv_old_pinglun.setVisibility(View.GONE);
            mHolder.tv_old_username.setVisibility(View.GONE);
        }



        // Setting a new listener replaces the one left by the row this view showed before, so a
        // tap always acts on the current row.
        mHolder.tv_but_huifu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String userId = myApp.getLogin();
                // With no stored login, the tap does nothing.
                if(!TextUtils.isEmpty(userId)){
                    Intent intent = new Intent(context,Part1PinglunSend.class);
                    intent.putExtra("uid",userId);
                    intent.putExtra("tid",mId);
                    // The row's own comment id tells the send screen which comment the reply
                    // answers.
                    intent.putExtra("fid",rowPinglun.p_id);
                    intent.putExtra("type",mType);
                    context.startActivity(intent);
                }
            }
        });

        return convertView;
    }

    /**
     * Caches a row's child views so that rebinding only sets their content.
     */
    class myViewHodler{
        public TextView tv_username;
        public TextView tv_pinglun;
        public TextView tv_pinglun_date;
        public TextView tv_old_username;
        public TextView tv_old_pinglun;
        public TextView tv_but_huifu;
        public ImageView img_pinglun;
        public View gray_view;
    }
}
