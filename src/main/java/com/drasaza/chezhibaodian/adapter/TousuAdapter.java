/*
 * Binds a list of complaint records to expandable rows, each showing title, status, date and
 * description, up to six progress lines, a details button and an edit/repeat button. getView fills
 * the shared mHodle field first, then calls the step helpers, setInitClick and setThellgonView,
 * which all read that field; they must therefore run only after it is assigned for the current
 * row. Expansion state lives in index and flage and changes only through setFocus, which then
 * forces every visible row to rebind. Both buttons start another screen, with Intent extras copied
 * from the row's record.
 */
package com.drasaza.chezhibaodian.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.MyTousuBean;
import com.drasaza.chezhibaodian.bean.MyTousuBean.MyTousu;
import com.drasaza.chezhibaodian.ui.activity.Part1MyTousu;
import com.drasaza.chezhibaodian.ui.activity.Part4TousuDetil;

public class TousuAdapter extends BaseAdapter {

	private Context context;
	private MyTousuBean data;
	/**
	 * Holder of the row currently being bound. It is overwritten on every getView call and read by
	 * the private helpers, so it is only meaningful during a bind.
	 */
	private MviewHodle mHodle;
	private MyApplication mApp;
	/**
	 * index, flage and oldIndex together record which single row is expanded. flage true means
	 * collapsed, and the initial index of -1 matches no row, so every row starts collapsed.
	 */
	private int index=-1;//点击的位置
	private boolean flage=true;////标识是否是隐藏的
	private int oldIndex=-1;//上一个点击的位置
	public TousuAdapter(Context part4tousu, MyTousuBean bean, MyApplication app) {
		this.context = part4tousu;
		this.mApp=app;
		this.data = bean;//接收数据，并根据数据来显示需要的结果
	}

	@Override
	public int getCount() {

		return data.list.size();
	}

	@Override
	public Object getItem(int position) {
		return data.list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		mHodle=null;//for safe use
		// Views are inflated and looked up only for a fresh row; a recycled row brings its holder
		// back through the view tag set below.
		if (convertView == null) {
			mHodle = new MviewHodle();
			convertView = View.inflate(context, R.layout.part4_tousu_list, null);
			mHodle.tv_wenti = ((TextView) convertView.findViewById(R.id.tv_wenti));//问题 
			mHodle.tv_state = ((TextView) convertView.findViewById(R.id.tv_state));//状态
			mHodle.tv_time = ((TextView) convertView.findViewById(R.id.tv_time));//时间
			mHodle.tv_detil = ((TextView) convertView.findViewById(R.id.tv_detil));//内容描述
			
			mHodle.tv_guocheng = ((TextView) convertView.findViewById(R.id.tv_guocheng));
			mHodle.tv_guocheng_02 = ((TextView) convertView.findViewById(R.id.tv_guocheng_02));
			mHodle.tv_guocheng_03 = ((TextView) convertView.findViewById(R.id.tv_guocheng_03));
			mHodle.tv_guocheng_04 = ((TextView) convertView.findViewById(R.id.tv_guocheng_04));
			mHodle.tv_guocheng_05 = ((TextView) convertView.findViewById(R.id.tv_guocheng_05));
			mHodle.tv_guocheng_06 = ((TextView) convertView.findViewById(R.id.tv_guocheng_06));
			
			mHodle.but_chakan = ((TextView) convertView.findViewById(R.id.but_chakan));//查看
			mHodle.but_xiugai = ((TextView) convertView.findViewById(R.id.list_but_xiugai));
			mHodle.ll_gone=(LinearLayout) convertView.findViewById(R.id.ll_gone);
			mHodle.ll_visble=(LinearLayout) convertView.findViewById(R.id.ll_visble);
			mHodle.ll_step=(LinearLayout) convertView.findViewById(R.id.ll_step);
			mHodle.im_down=(ImageView) convertView.findViewById(R.id.im_down);
			mHodle.im_top=(ImageView) convertView.findViewById(R.id.im_top);
			convertView.setTag(mHodle);
		} else {
			mHodle=(MviewHodle) convertView.getTag();
		}
		
		MyTousuBean.MyTousu myTousu = data.list.get(position);
		
		mHodle.tv_wenti.setText(myTousu.title);
		mHodle.tv_state.setText(myTousu.status);
		mHodle.tv_time.setText(myTousu.date);
		mHodle.tv_detil.setText(myTousu.common);
		String stepid = myTousu.stepid;
		
		// A show value of "0" offers the 修改 button and any other value hides it, though five or
		// six steps re-show it below as 再次投诉. A null show throws here.
		if (myTousu.show.equals("0")) {
			mHodle.but_xiugai.setText("修改");
			mHodle.but_xiugai.setVisibility(View.VISIBLE);//都能修改，只是传递不同的数据
		}else {
           mHodle.but_xiugai.setVisibility(View.GONE);
		}
		
		// Lines two to six are hidden first because a recycled view may still show lines from a
		// longer record bound earlier; the branches below re-show only as many lines as this
		// record has.
		mHodle.tv_guocheng_02.setVisibility(View.GONE);
		mHodle.tv_guocheng_03.setVisibility(View.GONE);
		mHodle.tv_guocheng_04.setVisibility(View.GONE);
		mHodle.tv_guocheng_05.setVisibility(View.GONE);
		mHodle.tv_guocheng_06.setVisibility(View.GONE);
		// The number of "=="-separated segments in the step object's string form decides how many
		// lines to show; for example "a==b==c" gives 3, which fills lines one to three via step3.
		// String.split drops trailing empty segments, and a count outside 1 to 6 matches no
		// branch, leaving tv_guocheng's text and step unchanged.
		int length = myTousu.step.toString().split("==").length;
		if (length==1) {
			mHodle.tv_guocheng.setText(myTousu.step.step1);
			step=1;
		}else if (length==2) {
			step2(myTousu);
			step=2;
		}else if (length==3) {
			step3(myTousu);
			step=3;
		}else if (length==4) {
			// step3 covers lines one to three and step4 adds line four. For five and six steps,
			// step5 and step6 chain down through step4, so lines one to five or one to six are
			// shown.
			step3(myTousu);
			step4(myTousu);
			step=4;
		}else if (length==5) {
			step3(myTousu);
			step5(myTousu);
			// Records with five or six steps always get the 再次投诉 button, overriding the show check
			// above; the click handler reads this text to pick its mode.
			mHodle.but_xiugai.setText("再次投诉");
			mHodle.but_xiugai.setVisibility(View.VISIBLE);
			step=5;
		}else if (length==6) {//是最后一步
			step3(myTousu);
			step6(myTousu);
			mHodle.but_xiugai.setText("再次投诉");
			mHodle.but_xiugai.setVisibility(View.VISIBLE);
			step=6;
		}
		
		// Listeners are re-attached on every bind so that a recycled view acts on the record now
		// at this position.
		setInitClick(position);//开放全部的点击事件接口
		setThellgonView(position);//控制所有的显示隐藏
		return convertView;
	}
	
	private void setThellgonView(int position) {
		 // Only the row at index can be expanded, and only while flage is false. Every other row
		 // is reset to collapsed, which also clears an expansion left over on a recycled view.
		 if (position==index) {//判断点击的位置是否一致
			if (!flage) {//展开的
				mHodle.ll_gone.setVisibility(View.VISIBLE);
				mHodle.ll_visble.setBackgroundResource(R.color.tousu_gone_zdy);
				mHodle.im_down.setVisibility(View.GONE);
				mHodle.im_top.setVisibility(View.VISIBLE);
			}else {
				mHodle.ll_gone.setVisibility(View.GONE);
				mHodle.ll_visble.setBackgroundResource(R.color.gong_tousu_bg);
				mHodle.im_down.setVisibility(View.VISIBLE);
				mHodle.im_top.setVisibility(View.GONE);
			}
		}else {
			mHodle.ll_gone.setVisibility(View.GONE);
			mHodle.ll_visble.setBackgroundResource(R.color.gong_tousu_bg);
			mHodle.im_down.setVisibility(View.VISIBLE);
			mHodle.im_top.setVisibility(View.GONE);
		}
	}

	private void setInitClick(final int position) {
		final MyTousu myTousu = data.list.get(position);
		mHodle.but_chakan.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The row's fields are copied into extras for the detail screen; step is sent as
				// its string form, the same one counted in getView.
				Intent intent=new Intent(context, Part4TousuDetil.class);
				intent.putExtra("cpid", myTousu.Cpid);//投诉编号
				intent.putExtra("step", myTousu.step.toString());
				intent.putExtra("show", myTousu.show);
				intent.putExtra("tv_wenti",myTousu.title);
				intent.putExtra("tv_state",myTousu.status);
				intent.putExtra("tv_time", myTousu.date);
				intent.putExtra("tv_detil",myTousu.common);
				intent.putExtra("cs", myTousu.cs);
				intent.putExtra("ispf", myTousu.ispf);
				intent.putExtra("stars", myTousu.stars);
				intent.putExtra("pingfen", myTousu.pingfen);
				intent.putExtra("huifu", myTousu.huifu);
				intent.putExtra("stepid", myTousu.stepid);
				context.startActivity(intent);
			}
		});
		
		//再次投诉和修改都跳转到填写投诉页面
		mHodle.but_xiugai.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// The mode comes from the button's current text, which getView set to either 修改 or
				// 再次投诉, so changing those strings there changes which branch runs here.
				String trim = ((TextView) v).getText().toString().trim();
				// Both branches send the login value from the application object as uid, along
				// with the record's Cpid; they differ only in the where extra.
				String Id = mApp.getLogin();
				//1再次投诉。2修改投诉
				if (trim.equals("再次投诉")) {
					Intent intent=new Intent(mApp, Part1MyTousu.class);
					intent.putExtra("uid", Id);
					intent.putExtra("where","再次投诉");
					intent.putExtra("CPID",myTousu.Cpid);
					context.startActivity(intent);
				}else {
					Intent intent=new Intent(mApp, Part1MyTousu.class);
					intent.putExtra("uid", Id);
					intent.putExtra("where","修改投诉");
					intent.putExtra("CPID",myTousu.Cpid);
					context.startActivity(intent);
				}
				
			}
		});
		
	}
	//条目控件的持有类
	class MviewHodle{
		 public TextView but_xiugai;
		 public TextView tv_wenti;
		 public TextView tv_state;
		 public TextView tv_time;
		 public TextView tv_detil;
		 public TextView but_chakan;
		 public LinearLayout ll_gone;
		 public LinearLayout ll_step;
		 public LinearLayout ll_visble;
		 public ImageView im_top;
		 public ImageView im_down;
		 
		 public TextView tv_guocheng;
		 public TextView tv_guocheng_02;
		 public TextView tv_guocheng_03;
		 public TextView tv_guocheng_04;
		 public TextView tv_guocheng_05;
		 public TextView tv_guocheng_06;
	}
	/**
	 * Step count of the row most recently bound by getView, not of any chosen row. getStep returns
	 * it, and it stays 0 until a row with one to six steps is bound.
	 */
	private int  step;

	private void step4(MyTousu myTousu) {
		mHodle.tv_guocheng_04.setText(myTousu.step.step4);
		mHodle.tv_guocheng_04.setVisibility(View.VISIBLE);
	}
	/**
	 * This also sets line one, so every path through step3 fills the first line too.
	 */
	private void step2(MyTousu myTousu) {
		mHodle.tv_guocheng.setText(myTousu.step.step1);
		mHodle.tv_guocheng_02.setText(myTousu.step.step2);
		mHodle.tv_guocheng_02.setVisibility(View.VISIBLE);
	}
	private void step6(MyTousu myTousu) {
		step5(myTousu);
		mHodle.tv_guocheng_06.setText(myTousu.step.step6);
		mHodle.tv_guocheng_06.setVisibility(View.VISIBLE);
	}
	private void step5(MyTousu myTousu) {
		step4(myTousu);
		mHodle.tv_guocheng_05.setText(myTousu.step.step5);
		mHodle.tv_guocheng_05.setVisibility(View.VISIBLE);
	}
	private void step3(MyTousu myTousu) {
		step2(myTousu);
		mHodle.tv_guocheng_03.setText(myTousu.step.step3);
		mHodle.tv_guocheng_03.setVisibility(View.VISIBLE);
		
	}

	/**
	 * @注释：设置焦点，即当前item的位置
	 */
	public void setFocus(int currentPosition) {
		oldIndex=index;//上一个position
		index = currentPosition;//这一个position
		// Starting from index -1 and flage true: setFocus(2) gives flage false, expanding row 2;
		// setFocus(2) again gives true, collapsing it; a third setFocus(2) expands it again;
		// setFocus(5) next expands row 5 and collapses row 2.
		flage = oldIndex == index && !flage;//点新的一项展开，再点同一项收起
		// Invalidating makes the list rebind every visible row, which is how the previously
		// expanded row gets collapsed.
		notifyDataSetInvalidated();
	}
	
	public int getStep() {
		return step;
	}

}
