/*
 * Binds each question entry of a MyTiwenBean list to a row that shows the question, its date and
 * an answered marker, plus a block that expands to show the question and its answer. getView
 * recycles rows through a ViewHolder and then calls setThellgonView. That method expands only the
 * row last picked through setFocus, and only while flage is false. The helpers work through the
 * shared vh field, so they affect only the row currently being bound. This adapter sets no click
 * listeners; expansion changes only when setFocus is called.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.MyTiwenBean;
import com.drasaza.chezhibaodian.ui.activity.Part4Tiwen;

public class Part4TiwenAdapter extends BaseAdapter{
    /**
     * Position from the previous setFocus call, used only to detect a second tap on the same row.
     */
    private  int oldIndex = -1;
    /**
     * Focused row; the initial -1 matches no position, so every row starts collapsed.
     */
    private  int index = -1;
    private boolean flage = true;
    private Context context;
    private ViewHolder vh;
    private MyTiwenBean mBean;

    public Part4TiwenAdapter(Part4Tiwen context, MyTiwenBean bean) {
        this.context = context;
        mBean = bean;
    }

    @Override
    public int getCount() {
        return mBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        vh = null;
        // Only newly inflated rows do the findViewById lookups; recycled rows get their holder
        // back from the tag.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.part4_tiwen_list,null);
            vh.tv_wenti = (TextView) convertView.findViewById(R.id.tv_wenti);
            vh.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            vh.tv_flage = (TextView) convertView.findViewById(R.id.tv_flage);
            vh.im_top = (ImageView) convertView.findViewById(R.id.im_top);
            vh.im_down = (ImageView) convertView.findViewById(R.id.im_down);
            vh.im_line = convertView.findViewById(R.id.im_line);
            vh.im_down_line = (ImageView) convertView.findViewById(R.id.im_down_line);
            vh.ll_tiwen_gong = (LinearLayout) convertView.findViewById(R.id.ll_tiwen_gong);
            vh.tv_tiwen_neirong = (TextView) convertView.findViewById(R.id.tv_tiwen_neirong);
            vh.tv_huifu_neirong = (TextView) convertView.findViewById(R.id.tv_huifu_neirong);
            vh.ll_part4_tiwen = (LinearLayout) convertView.findViewById(R.id.ll_part4_tiwen);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        MyTiwenBean.Mytiwen mytiwen = mBean.list.get(position);
        vh.tv_wenti.setText(mytiwen.question);
        vh.tv_data.setText(mytiwen.date);
        // The question text fills both the header and the expandable block.
        vh.tv_tiwen_neirong.setText(mytiwen.question);
        vh.tv_huifu_neirong.setText(mytiwen.answer);
        // TextUtils.isEmpty treats null and "" the same, so the marker shows only when an answer
        // has text.
        if(TextUtils.isEmpty(mytiwen.answer)){
            vh.tv_flage.setVisibility(View.GONE);
        }else{
            vh.tv_flage.setVisibility(View.VISIBLE);
        }
        // This must follow the vh assignment above, since the collapse helpers write through vh.
        setThellgonView(position);
        return convertView;
    }

    /**
     * Runs for every row so a recycled view that was expanded is reset; for example, with index 2
     * and flage false, only row 2 calls setVis.
     */
    private void setThellgonView(int position) {
        if (position == index) { // 判断当前点击的Item是否是之前点击过的Item
            if (!flage) {
                setVis();
            } else { // 收起占位的View
                setGone();
            }
        } else {
            setGone();
        }
    }

    /**
     * Expanded look: shows the answer block and the up arrow, and swaps im_line for im_down_line.
     */
    private void setVis() {
        vh.ll_tiwen_gong.setVisibility(View.VISIBLE);
        vh.im_down_line.setVisibility(View.VISIBLE);
        vh.im_top.setVisibility(View.VISIBLE);
        vh.im_line.setVisibility(View.GONE);
        vh.im_down.setVisibility(View.GONE);
        vh.ll_part4_tiwen.setBackgroundResource(R.color.tiwen_bg);

    }

    /**
     * Collapsed look: the exact reverse of setVis, including the darker background.
     */
    private void setGone() {
        vh.ll_tiwen_gong.setVisibility(View.GONE);
        vh.im_line.setVisibility(View.VISIBLE);
        vh.im_down.setVisibility(View.VISIBLE);
        vh.im_down_line.setVisibility(View.GONE);
        vh.im_top.setVisibility(View.GONE);
        vh.ll_part4_tiwen.setBackgroundResource(R.color.gong_tiwen_bg);

    }

    /**
     * For example, setFocus(4) twice in a row yields flage false and then true (expand, then
     * collapse); tapping a different row after that resets flage to false and expands the new row.
     */
    public void setFocus(int position1) {
        oldIndex = index;
        index= position1;
        // 点新的Item就展开，再点同一个Item就收起/展开（flage为true是收起）
        flage = oldIndex == index && !flage;
        notifyDataSetInvalidated();
    }

    class ViewHolder{
        public TextView tv_wenti;
        public TextView tv_data;
        public TextView tv_flage;
        public ImageView im_top;
        public ImageView im_down;
        public View im_line;
        public ImageView im_down_line;
        public LinearLayout ll_tiwen_gong;
        public TextView tv_tiwen_neirong;
        public TextView tv_huifu_neirong;
        public LinearLayout ll_part4_tiwen;
    }
}
