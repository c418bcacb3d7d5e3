/*
 * Edits the user's postal address. On creation it loads the saved address for the uid passed in
 * the Intent, then fills the province, city, county, street and postcode fields and the three ids.
 * Tapping province, city or county gets the list for that level and opens PickView; the city list
 * is keyed by the chosen province id, the county list by the city id, and the province list is
 * fetched only when it is not already cached. Each fetched list is wrapped as JSON and cached
 * under its request URL. The picker's reply in onActivityResult sets the name and id and clears
 * the levels below it. shengfenId, cityId and xianId are shared state that unlocks the next picker
 * and fills the save URL. Saving checks the three names, URL-encodes the user's text, sends one
 * GET with every field and closes the screen.
 */
package com.drasaza.chezhibaodian.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.analytics.MobclickAgent;
import com.drasaza.chezhibaodian.MyApplication;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part4GetAdrBean;
import com.drasaza.chezhibaodian.pickview.PickView;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.CreateLoadingDialog;
import com.drasaza.chezhibaodian.utils.MyLog;
import com.drasaza.chezhibaodian.utils.MyUtils;
import com.drasaza.chezhibaodian.utils.NetWorkUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

/**
 * 个人中心地址编辑界面
 */
public class Part4AdrSet extends Activity implements View.OnClickListener {
    /**
     * ll_sheng, ll_shi and ll_xian are the tappable rows that open the province, city and county
     * pickers; et_sheng, et_shi and et_xian only display the picked names and are read back when
     * saving.
     */
    private LinearLayout ll_sheng, ll_shi, ll_xian,ll_tou;
    private TextView et_sheng, et_shi, et_xian,tv_baocun;
    private EditText et_jiedao,et_youzheng;//et_jiedao 街道及门牌号,et_youzheng 邮政编码
    private String pickedName;
    private int statusBarHeight;
    /**
     * Ids of the current province, city and county, taken from the saved address or from picker
     * results; a null or empty id blocks the picker one level below. The *Url fields hold the last
     * request URL built for each level.
     */
    private String cityId,xianId, shengfenId,cityUrl,xianUrl,shengfenUrl,getAdrUrl;
    /**
     * Both arrive in the launching Intent and both go into the save URL.
     */
    private String uid,rname;
    /**
     * Loading dialog; only initData shows it, so dialogClose has to cope with it already being
     * hidden.
     */
    private Dialog myDialog;
    private MyApplication mApp;//自定义全局
    private RelativeLayout iv_part4_adr_back;//titlebar左上角的返回

    /**
     * Paired with MobclickAgent.onPause below so Umeng analytics can time this screen's sessions.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    /**
     * The views are looked up before initData runs, because its reply writes straight into these
     * fields.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.part4_adr_set);
        mApp = MyApplication.getApplication();
        myDialog = CreateLoadingDialog.createLoadingDialog(Part4AdrSet.this, "正在加载内容..");
        Intent intent = getIntent();
        uid = intent.getStringExtra("uid");//用户的id
        rname = intent.getExtras().getString("rname", "");//realname真实姓名, 个人资料没加载时为空串

        statusBarHeight = MyUtils.getTheHight(this);
        ll_sheng = (LinearLayout) findViewById(R.id.ll_sheng);
        ll_tou = (LinearLayout) findViewById(R.id.ll_tou);
        ll_shi = (LinearLayout) findViewById(R.id.ll_shi);
        ll_xian = (LinearLayout) findViewById(R.id.ll_xian);
        et_sheng = (TextView) findViewById(R.id.et_sheng);
        et_shi = (TextView) findViewById(R.id.et_shi);
        et_xian = (TextView) findViewById(R.id.et_xian);
        et_jiedao = (EditText) findViewById(R.id.et_jiedao);
        et_youzheng = (EditText) findViewById(R.id.et_youzheng);
        tv_baocun = (TextView) findViewById(R.id.tv_baocun);
        iv_part4_adr_back = (RelativeLayout) findViewById(R.id.iv_part4_adr_back);

        // 设置listener
        ll_sheng.setOnClickListener(this);
        ll_shi.setOnClickListener(this);
        ll_xian.setOnClickListener(this);
        tv_baocun.setOnClickListener(this);
        iv_part4_adr_back.setOnClickListener(this);

        //数据初始化
        initData();

    }

    private void initData() {
        // The uid is inserted by replacing the literal placeholder uId in the template.
        getAdrUrl="http://m.autoservice.example/server/forAppService.ashx?act=getPersonalAddress&uid=uId".replace("uId", uid);
        boolean netWorkIsAvailable = NetWorkUtil.isNetAvailable(Part4AdrSet.this);
        if (netWorkIsAvailable) {
            //网络可用，请求网络数据,在后台
            myDialog.show();
            HttpUtils utils=new HttpUtils();
            // Sets a short cache expiry of 100 for this client's replies, so an earlier reply is
            // not reused for the address beyond that span.
            utils.configCurrentHttpCacheExpiry(100);
            utils.send(HttpRequest.HttpMethod.GET, getAdrUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    //请求失败后调用
                    dialogClose();
                    Toast.makeText(Part4AdrSet.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    //请求成功后调用
                    String result = null;
                    try {
                        // Decodes the body's bytes again as UTF-8; if that throws, result stays
                        // null.
                        result = new String(arg0.result.getBytes(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    dialogClose();
                    MyLog.e("数据请求成功后",result);
                    // Wraps the body so Gson can map it onto the adrList field of Part4GetAdrBean;
                    // for example a body [{...}] becomes {"adrList":[{...}]}.
                    result="{\"adrList\":"+result+"}";
                    Gson gson=new Gson();
                    Part4GetAdrBean bean = gson.fromJson(result, Part4GetAdrBean.class);
                    // An empty list means no address was saved: the fields stay blank and the ids
                    // stay null, so the city and county pickers stay blocked until a province is
                    // picked.
                    if (bean.adrList.isEmpty()) {
                        return;//还没有保存过地址
                    }

                    // Only the first entry is used; its ids are kept too, so the user can save
                    // again without picking anything.
                    et_sheng.setText(bean.adrList.get(0).pname);
                    et_shi.setText(bean.adrList.get(0).cname);
                    et_xian.setText(bean.adrList.get(0).aname);
                    et_jiedao.setText(bean.adrList.get(0).address);
                    et_youzheng.setText(bean.adrList.get(0).postcode);
                    shengfenId = bean.adrList.get(0).pid;
                    cityId = bean.adrList.get(0).cid;
                    xianId = bean.adrList.get(0).aid;

                }
            });
        } else {
            //网络不可用，提示用户
            Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
            dialogClose();
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Branches on the result code, not the request code, so the province picker started with
        // request code 5 or 4 lands in the same branch when it returns 5. Each branch reads the
        // name and id extras.
        switch (resultCode) {
            case 5:
                pickedName = data.getStringExtra("name");
                shengfenId = data.getStringExtra("id");
                cityId = null;//换了省份, 原来的城市和县不再有效
                xianId = null;
                // The lower names are cleared together with their ids, so the save checks stop the
                // user until those levels are picked again.
                et_sheng.setText(pickedName);
                et_shi.setText("");
                et_xian.setText("");
                break;
            case 6:
                pickedName = data.getStringExtra("name");
                cityId = data.getStringExtra("id");
                xianId = null;//换了城市, 原来的县不再有效
                et_shi.setText(pickedName);
                et_xian.setText("");
                break;
            case 8:
                pickedName = data.getStringExtra("name");
                // County is the lowest level, so nothing below it needs clearing.
                xianId = data.getStringExtra("id");
                et_xian.setText(pickedName);
                break;

            default:
                break;
        }
    }

    /**
     * Paths that break fall through to finish() at the end and close the screen; paths that return
     * keep it open. Only save and back break.
     */
    public void onClick(View v) {

        switch (v.getId()) {
            case R.id.ll_sheng://弹出省份
                //判断cache数据是否存在
                shengfenUrl = "http://m.autoservice.example/server/forAppService.ashx?act=pro";
                // The province list is looked up in CacheUtils under its URL; a non-empty entry
                // opens PickView at once, otherwise shengfenDataForNet fetches and stores it
                // first.
                String shengfenCache = CacheUtils.getString(Part4AdrSet.this, shengfenUrl, null);
                if (TextUtils.isEmpty(shengfenCache)) {
                    //取得网络数据
                    shengfenDataForNet(shengfenUrl);
                } else {

                    Intent shengfenIntent = new Intent(mApp, PickView.class);
                    shengfenIntent.putExtra("flag", 5);
                    startActivityForResult(shengfenIntent, 5);
                }
                return;

            case R.id.ll_shi://弹出城市
                // The city list depends on the chosen province, so its URL is built from
                // shengfenId and is always fetched, never read from the cache here.
                if (!TextUtils.isEmpty(shengfenId)) {
                    cityUrl = "http://m.autoservice.example/server/forAppService.ashx?act=city&pid=pId".replace("pId", shengfenId);
                    //取得网络数据
                    cityDataForNet(cityUrl);
                } else {
                    Toast.makeText(Part4AdrSet.this, "请选择省份", Toast.LENGTH_SHORT).show();
                }
                return;

            case R.id.ll_xian://弹出县
                // Same rule one level down: the county list is built from cityId and always
                // fetched.
                if (!TextUtils.isEmpty(cityId)) {
                    xianUrl = "http://m.autoservice.example/server/forAppService.ashx?act=area&cid=cId".replace("cId", cityId);
                    //取得网络数据
                    xianDataForNet(xianUrl);
                } else {
                    Toast.makeText(Part4AdrSet.this, "请选择城市", Toast.LENGTH_SHORT).show();
                }
                return;

            case R.id.tv_baocun://保存按钮
                // The three name checks below all show the same toast; street and postcode may be
                // empty and are then sent as empty values.
                String shengtStr = et_sheng.getText().toString().trim();
                String shiStr = et_shi.getText().toString().trim();
                String xianStr = et_xian.getText().toString().trim();
                String jiedaoStr = et_jiedao.getText().toString().trim();
                String youzhengStr = et_youzheng.getText().toString().trim();

		        /*uid:用户id
                realname：真实姓名
                pid：用户所选省份id
                cid：用户所选城市id
                aid：用户所选地区id
                pname：用户所选省份名称
                cname：用户所选城市名称
                aname：用户所选地区名称
                address：用户所填街道地址
                postcode：邮政编码*/
                if (TextUtils.isEmpty(shengtStr)) {
                    Toast.makeText(Part4AdrSet.this, "请选择地区", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(shiStr)) {
                    Toast.makeText(Part4AdrSet.this, "请选择地区", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(xianStr)) {
                    Toast.makeText(Part4AdrSet.this, "请选择地区", Toast.LENGTH_SHORT).show();
                    return;
                }

                // If encoding throws, the values already encoded stay encoded and the rest go out
                // as typed; realNameStr starts as the raw rname for that case.
                String realNameStr = rname;
                try {
                    //用户填写的内容编码后再放进url, 空格和&等字符不会破坏请求
                    realNameStr = URLEncoder.encode(rname, "utf-8");
                    shengtStr = URLEncoder.encode(shengtStr, "utf-8");
                    shiStr = URLEncoder.encode(shiStr, "utf-8");
                    xianStr = URLEncoder.encode(xianStr, "utf-8");
                    jiedaoStr = URLEncoder.encode(jiedaoStr, "utf-8");
                    youzhengStr = URLEncoder.encode(youzhengStr, "utf-8");
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
                String upDataUrl="http://m.autoservice.example/server/forAppService.ashx?act=updatePersonalAddress&uid=uId&realname=realName&pid=pId&cid=cId&aid=aId&pname=pName&cname=cName&aname=aName&address=addRess&postcode=postCode";
                // Each replace swaps one literal placeholder in the template; for example, uid 42
                // turns "uid=uId" into "uid=42". Only the names and the user's text are encoded;
                // the ids are inserted as they are.
                String finalUpDataUrl = upDataUrl.replace("uId", uid)
                        					   .replace("realName", realNameStr)
                    							.replace("pId", shengfenId)
                    							.replace("cId", cityId)
                    							.replace("aId", xianId)
                    							.replace("pName", shengtStr)
                    							.replace("cName", shiStr)
                    							.replace("aName", xianStr)
                    							.replace("addRess", jiedaoStr)
                    							.replace("postCode", youzhengStr);
                // The request is sent asynchronously and the break below reaches finish(), so the
                // screen closes right after sending and the reply only shows a toast.
                upDataToNet(finalUpDataUrl);

                break;

            // The back control also breaks through to finish().
            case R.id.iv_part4_adr_back:

                break;

            default:
                return;
        }
        finish();
    }


    /**
     * Sends the assembled save URL as a GET. This path never shows the dialog, and its dialogClose
     * calls do nothing when the dialog is hidden.
     */
    private void upDataToNet(String upDataUrl) {
        //请求网络
        boolean netWorkIsAvailable = NetWorkUtil.isNetAvailable(Part4AdrSet.this);

        if (netWorkIsAvailable) {
            //网络可用，请求网络数据,在后台
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, upDataUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    //请求失败后调用
                    dialogClose();
                    Toast.makeText(Part4AdrSet.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }
                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    //请求成功后调用
                    Toast.makeText(Part4AdrSet.this, "保存成功", Toast.LENGTH_SHORT).show();
                }
            });
        } else {
            //网络不可用，提示用户
            Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
            dialogClose();
        }
    }

    /**
     * Fetches the county list, caches the wrapped body {"xianList":...} under the URL, then opens
     * PickView with flag 8 and mid set to cityId under request code 8.
     */
    private void xianDataForNet(String xianUrl) {
        //请求网络
        boolean netWorkIsAvailable = NetWorkUtil.isNetAvailable(Part4AdrSet.this);

        if (netWorkIsAvailable) {
            //网络可用，请求网络数据,在后台
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, xianUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    //请求失败后调用
                    dialogClose();
                    Toast.makeText(Part4AdrSet.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    //请求成功后调用
                    String result = null;
                    try {
                        result = new String(arg0.result.getBytes(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    result = "{\"xianList\":" +result+"}";
                    //添加缓存
                    CacheUtils.putString(Part4AdrSet.this, xianUrl, result);
                    dialogClose();
                    Intent xianIntent = new Intent(mApp, PickView.class);
                    xianIntent.putExtra("flag", 8);
                    xianIntent.putExtra("mid", cityId);//给mid赋值cid

                    startActivityForResult(xianIntent, 8);
                }
            });

        } else {
            //网络不可用，提示用户
            Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
            dialogClose();
        }
    }

    /**
     * Fetches the city list, caches the wrapped body {"cityList":...} under the URL, then opens
     * PickView with flag 6 and mid set to shengfenId under request code 6.
     */
    private void cityDataForNet(String cityUrl) {

        //请求网络
        boolean netWorkIsAvailable = NetWorkUtil.isNetAvailable(Part4AdrSet.this);

        if (netWorkIsAvailable) {
            //网络可用，请求网络数据,在后台
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, cityUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    //请求失败后调用
                    dialogClose();
                    Toast.makeText(Part4AdrSet.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    //请求成功后调用
                    String result = null;
                    try {
                        result = new String(arg0.result.getBytes(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    result = "{\"cityList\":" +result+"}";
                    //添加缓存
                    CacheUtils.putString(Part4AdrSet.this, cityUrl, result);
                    dialogClose();
                    Intent cityIntent = new Intent(mApp, PickView.class);
                    cityIntent.putExtra("flag", 6);
                    cityIntent.putExtra("mid", shengfenId);//给mid赋值pid

                    startActivityForResult(cityIntent, 6);

                }
            });

        } else {
            //网络不可用，提示用户
            Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
            dialogClose();
        }
    }

    /**
     * Dismisses only while showing, so every failure and offline path can call it whether or not
     * the dialog was opened.
     */
    private void dialogClose() {
        if (myDialog.isShowing()) {
            myDialog.dismiss();
        }
    }

    /**
     * Fetches the province list, caches the wrapped body {"shengfenList":...} under the URL, then
     * opens PickView with flag 5 and no mid under request code 4; the reply is still handled by
     * the result-code-5 branch.
     */
    private void shengfenDataForNet(String shengfenUrl) {

        //请求网络
        boolean netWorkIsAvailable = NetWorkUtil.isNetAvailable(Part4AdrSet.this);

        if (netWorkIsAvailable) {
            //网络可用，请求网络数据,在后台
            HttpUtils utils = new HttpUtils();
            utils.send(HttpRequest.HttpMethod.GET, shengfenUrl, new RequestCallBack<String>() {
                @Override
                public void onFailure(HttpException arg0, String arg1) {
                    //请求失败后调用
                    dialogClose();
                    Toast.makeText(Part4AdrSet.this, "网络请求失败，请稍后再试", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onSuccess(ResponseInfo<String> arg0) {
                    //请求成功后调用
                    String result = null;
                    try {
                        result = new String(arg0.result.getBytes(),"utf-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    result = "{\"shengfenList\":" +result+"}";
                    //添加缓存
                    CacheUtils.putString(Part4AdrSet.this, shengfenUrl, result);
                    dialogClose();
                    Intent shengfenIntent = new Intent(mApp, PickView.class);
                    shengfenIntent.putExtra("flag", 5);
                    startActivityForResult(shengfenIntent, 4);

                }
            });

        } else {
            //网络不可用，提示用户
            Toast.makeText(this, "您没有打开网络", Toast.LENGTH_SHORT).show();
            dialogClose();
        }
    }


}
