/*
 * Binds each entry of a MyPinglunBean list to a reusable row that can be expanded or collapsed,
 * with at most one row expanded at a time. getView recycles rows through a ViewHolder and fills in
 * the text fields. setThellgonView then compares the row's position with the index chosen by
 * setFocus to pick the expanded or collapsed look. All helpers write through the shared vh field,
 * so they act only on the row getView is binding at that moment. Rows whose type is "2" link to
 * part2DetailTousu, and all other rows link to Part3DetailDayi.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.MyPinglunBean;
import com.drasaza.chezhibaodian.ui.activity.Part3DetailDayi;
import com.drasaza.chezhibaodian.ui.activity.Part4Pinglun;
import com.drasaza.chezhibaodian.ui.activity.part2DetailTousu;

public class Part4PinglunAdapter extends BaseAdapter{

    /**
     * Position from the previous setFocus call, kept only to tell whether the same row was tapped
     * twice in a row.
     */
    private  int oldIndex = -1;
    /**
     * Position of the focused row; -1 matches no position, so before any setFocus call every row
     * renders collapsed.
     */
    private  int index = -1;
    private boolean flage = true;
    private Context context;
    private ViewHolder vh;
    /**
     * Item most recently bound by getView; each getView call overwrites it.
     */
    private MyPinglunBean.myPinglun myPinglun;
    private MyPinglunBean mBean;

    public Part4PinglunAdapter(Part4Pinglun context, MyPinglunBean bean) {
        this.context = context;
        mBean = bean;
    }

    @Override
    public int getCount() {
        // Expects mBean.list to be non-null; an empty list simply shows no rows.
        return mBean.list.size();
    }

    @Override
    public Object getItem(int position) {
        return mBean.list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The row id is the position itself, so ids shift if the list changes.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup container) {
        vh = null;
        // A recycled row already carries its ViewHolder as a tag, so the findViewById lookups run
        // only when a row is first inflated.
        if (convertView == null) {
            vh = new ViewHolder();
            convertView = View.inflate(context, R.layout.part4_list_pinglun,null);
            vh.tv_pinglun = (TextView) convertView.findViewById(R.id.tv_pinglun);
            vh.tv_data = (TextView) convertView.findViewById(R.id.tv_data);
            vh.tv_my_data = (TextView) convertView.findViewById(R.id.tv_my_data);
            vh.tv_pinglun_neirong = (TextView) convertView.findViewById(R.id.tv_pinglun_neirong);
            vh.im_top = (ImageView) convertView.findViewById(R.id.im_top);
            vh.im_down = (ImageView) convertView.findViewById(R.id.im_down);
            vh.im_line = convertView.findViewById(R.id.im_line);
            vh.im_down_line = (ImageView) convertView.findViewById(R.id.im_down_line);
            vh.ll_pinglun_gong = (RelativeLayout) convertView.findViewById(R.id.ll_pinglun_gong);
            vh.tv_detils = (TextView) convertView.findViewById(R.id.tv_detils);
            vh.tv_detils_tiwen = (TextView) convertView.findViewById(R.id.tv_detils_tiwen);
            vh.part4_pinglun = (LinearLayout) convertView.findViewById(R.id.part4_pinglun);
            convertView.setTag(vh);
        }else{
            vh = (ViewHolder) convertView.getTag();
        }
        myPinglun = mBean.list.get(position);
        vh.tv_pinglun.setText(myPinglun.title);
        vh.tv_data.setText(myPinglun.issuedate);
        vh.tv_my_data.setText(myPinglun.date);

        vh.tv_pinglun_neirong.setText(myPinglun.content);
        // This must run after vh is set, because setThellgonView, setGone and setVis all write
        // through the vh field.
        setThellgonView(position);

        // Putting the literal first also sends a null type to the else branch instead of throwing.
        if("2".equals(mBean.list.get(position).type)){
            vh.tv_detils.setVisibility(View.VISIBLE);
            vh.tv_detils_tiwen.setVisibility(View.GONE);
        }else{
            vh.tv_detils.setVisibility(View.GONE);
            vh.tv_detils_tiwen.setVisibility(View.VISIBLE);
        }

        // Listeners are replaced on every bind, so a recycled row opens the item now at this
        // position rather than the one it showed before.
        setInitClick(position);


        return convertView;
    }

    //设置事件监听
    private void setInitClick(final int position) {
        vh.tv_detils.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetInvalidated();
                String id = myPinglun.id;
                Intent intent = new Intent(context,part2DetailTousu.class);
                // The complaint detail screen gets the item's id as "mId" and its title as
                // "quest"; the other branch passes only "mId".
                intent.putExtra("mId",mBean.list.get(position).id);
                intent.putExtra("quest",mBean.list.get(position).title);
                context.startActivity(intent);
            }
        });

        vh.tv_detils_tiwen.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                notifyDataSetInvalidated();
                String id = myPinglun.id;
                Intent intent1 = new Intent(context,Part3DetailDayi.class);
                intent1.putExtra("mId",mBean.list.get(position).id);
                context.startActivity(intent1);
            }
        });
    }
    class ViewHolder{
        public TextView tv_detils;
        public TextView tv_detils_tiwen;
        public TextView tv_pinglun;
        public TextView tv_data;
        public TextView tv_my_data;
        public TextView tv_pinglun_neirong;
        public ImageView im_top;
        public ImageView im_down;
        public View im_line;
        public ImageView im_down_line;
        public RelativeLayout ll_pinglun_gong;
        public LinearLayout part4_pinglun;
    }

    /**
     * Collapsed look: hides the detail block and the up arrow, shows the down arrow and uses the
     * darker background.
     */
    private void setGone() {
        vh.ll_pinglun_gong.setVisibility(View.GONE);
        vh.im_top.setVisibility(View.GONE);
        vh.im_down.setVisibility(View.VISIBLE);
        vh.part4_pinglun.setBackgroundResource(R.color.gong_tiwen_bg);
    }

    private void setVis() {
        vh.ll_pinglun_gong.setVisibility(View.VISIBLE);
        vh.im_top.setVisibility(View.VISIBLE);
        vh.im_down.setVisibility(View.GONE);
        vh.part4_pinglun.setBackgroundResource(R.color.tiwen_bg);
    }

    /**
     * Every row is reset here because recycled views may still be expanded; for example, after
     * setFocus(3) leaves flage false, row 3 gets setVis and all other rows get setGone.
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
     * Trace from the start: setFocus(3) gives old -1, index 3, flage false, so row 3 expands.
     * setFocus(3) again gives flage true && !false = true, so it collapses. setFocus(5) then gives
     * flage false, so row 5 expands and row 3 collapses.
     */
    public void setFocus(int position1) {
        oldIndex = index;
        index= position1;
        // 点新的Item就展开，再点同一个Item就收起/展开（flage为true是收起）
        flage = oldIndex == index && !flage;
        notifyDataSetInvalidated();
    }
}
