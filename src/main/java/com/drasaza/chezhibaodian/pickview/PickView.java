/*
 * Shows one scroll wheel of names whose source is chosen by the integer "flag" extra, and hands
 * the chosen name and id back to the calling Activity. onCreate reads the extras and finds the
 * views. setUpData then loads JSON cached under a request URL, which for some flags is built from
 * the "mid" extra, and a parser for each flag fills a display array and an id list that share
 * indices. updateSelection copies the wheel's current index into mCurrentName and mid. The confirm
 * view calls it again and puts both into the result with a result code per flag, while the cancel
 * view returns -1.
 */
package com.drasaza.chezhibaodian.pickview;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.drasaza.chezhibaodian.R;
import com.drasaza.chezhibaodian.bean.Part1PinpaiBean;
import com.drasaza.chezhibaodian.bean.Part1PinpaiListBean;
import com.drasaza.chezhibaodian.bean.PickBussBean;
import com.drasaza.chezhibaodian.bean.PickChexiBean;
import com.drasaza.chezhibaodian.bean.PickChexingBean;
import com.drasaza.chezhibaodian.bean.PickCityBean;
import com.drasaza.chezhibaodian.bean.PickShengfenBean;
import com.drasaza.chezhibaodian.bean.PickXianBean;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.MyLog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Both listener roles are filled by the Activity itself, so wheel changes and taps on the two text
 * views all come back here.
 */
public class PickView extends Activity implements OnWheelChangedListener, View.OnClickListener {
    protected String[] mProvinceDatas;
    private WheelView mViewProvince;
    private TextView tv_chanc, tv_texi;
    protected Map<String, String[]> mCitisDatasMap = new HashMap<>();
    protected Map<String, String[]> mDistrictDatasMap = new HashMap<>();
    protected Map<String, String> mZipcodeDatasMap = new HashMap<>();
    private String locData;

    private String[] parserDatas;
    /**
     * Values 1 to 8 pick the data source, parser and result code; a missing extra gives -1, which
     * hits the default case, loads nothing and leaves no adapter on the wheel.
     */
    private int flag;
    /**
     * Holds the "mid" extra, which is substituted into the cache URL for flags 2, 3, 6 and 8.
     */
    private String picId;
    private String slidData;

    /**
     * Each parse* array is filled in the same loop as its id list (chexiIdList, chexingIdList,
     * shengfenId, ...), so index i in both names the same item; parserDatas pairs with idList in
     * the same way.
     */
    private String[] parseSlidDatas;
    private String[] parseChexingDatas;
    private String shengfenData;
    private String[] parseShengfenDatas;

    private String shengfenUrl;
    private String shengfenDataAll;
    private String[] parseShengfenDataAll;

    private String shengfenUrlall;
    /**
     * For flag 7 the "data" extra is not JSON but the cache key URL that partseBussData looks up.
     */
    private String bussData;
    private String cityUrl;
    private String cityData;
    private String xianUrl;
    private String xianData;
    private String[] parseBussData;
    private String[] parseCityData;
    private String[] parseXianData;

    private Part1PinpaiBean bean;

    private ArrayList<String> shengfenId;
    private ArrayList<String> shengfenIdAll;
    private ArrayList<String> busId;
    private ArrayList<String> cityfenId;
    private ArrayList<String> xianfenId;
    private ArrayList<String> chexingIdList;
    private List<String> chexiIdList;
    private List<String> chexiData = new ArrayList<String>();
    private Part1PinpaiListBean listBean;
    private String mBrand = null;
    /**
     * Id of the current selection, set by updateSelection; it is separate from the "mid" extra
     * kept in picId.
     */
    private String mid;
    protected String mCurrentName;
    protected String mCurrentCityName;
    private Intent mIntent;
    protected String mCurrentDistrictName = "";
    protected String mCurrentZipCode = "";
    private List<String> idList;
    int size3;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pick_view);
        // Stretches the window to the full screen width and sizes its height to the content.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mIntent = getIntent();
        flag = mIntent.getIntExtra("flag", -1);
        picId = mIntent.getStringExtra("mid");
        bussData = mIntent.getStringExtra("data");
        setUpViews();
        // The listener does nothing; setUpData picks item 0 itself through updateSelection, so a
        // selection exists before any scroll.
        mViewProvince.addChangingListener(this);
        setUpData();
    }


    private void setUpViews() {
        mViewProvince = (WheelView) findViewById(R.id.id_province);
        tv_chanc = (TextView) findViewById(R.id.tv_chanc);
        tv_texi = (TextView) findViewById(R.id.tv_texi);
        tv_chanc.setOnClickListener(this);
        tv_texi.setOnClickListener(this);
    }

    /**
     * Nothing is tracked while scrolling, because updateSelection reads the wheel again when
     * confirm is tapped.
     */
    @Override
    public void onChanged(WheelView wheel, int oldValue, int newValue) {
    }

    // The cached JSON is looked up by the request URL it was fetched from
    private void setUpData() {
        switch (flag) {
            case 1:
                locData = CacheUtils.getString(this, "http://m.autoservice.example/server/forAppService.ashx?act=letter", null);
                // parserData does not cope with missing JSON, so without a cache entry no adapter
                // is set and updateSelection returns early.
                if (!TextUtils.isEmpty(locData)) {
                    parserDatas = parserData(locData);
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parserDatas));
                }
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 2:
                if (!TextUtils.isEmpty(picId)) {
                    // The "mId" placeholder is swapped for picId, and the result must match
                    // exactly the URL under which the response was cached.
                    String chexiUrl = "http://m.autoservice.example/server/forAppService.ashx?act=series&id=mId".replace("mId", picId);
                    String chexiData = CacheUtils.getString(this, chexiUrl, null);
                    // When nothing is cached, parseChexiData gets a null bean and builds empty
                    // arrays, so the adapter has zero items.
                    parseChexiData(chexiData);
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseSlidDatas));
                }
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 3:
                if (!TextUtils.isEmpty(picId)) {
                    String chexingUrl = "http://m.autoservice.example/server/forAppService.ashx?act=modellist&sid=sId".replace("sId", picId);
                    String chexingData = CacheUtils.getString(this, chexingUrl, null);
                    parseChexingData(chexingData);
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseChexingDatas));
                }
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 4:
                shengfenUrl = "http://m.autoservice.example/server/forAppService.ashx?act=pro";
                shengfenData = CacheUtils.getString(this, shengfenUrl, null);
                // A null cache entry again yields empty arrays here rather than a crash, giving a
                // wheel with zero items.
                parseShengfen(shengfenData);
                mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseShengfenDatas));
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 5:
                // Same endpoint and cache entry as flag 4, but parseShengfenAll shows each entry's
                // Name where parseShengfen shows License_plate.
                shengfenUrlall = "http://m.autoservice.example/server/forAppService.ashx?act=pro";
                shengfenDataAll = CacheUtils.getString(this, shengfenUrlall, null);
                parseShengfenAll(shengfenDataAll);
                mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseShengfenDataAll));
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 6:
                cityUrl = "http://m.autoservice.example/server/forAppService.ashx?act=city&pid=pId".replace("pId", picId);
                cityData = CacheUtils.getString(this, cityUrl, null);
                parseCity(cityData);
                mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseCityData));
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 7:
                if (!TextUtils.isEmpty(bussData)){
                    partseBussData(bussData);
                }
                // If the cache had nothing, parseBussData stays null and no adapter is set, which
                // keeps mCurrentName null and suppresses the result.
                if (parseBussData != null) {
                    mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseBussData));
                }
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            case 8:
                xianUrl = "http://m.autoservice.example/server/forAppService.ashx?act=area&cid=cId".replace("cId", picId);
                xianData = CacheUtils.getString(this, xianUrl, null);
                parseXian(xianData);
                mViewProvince.setViewAdapter(new ArrayWheelAdapter<String>(this, parseXianData));
                mViewProvince.setVisibleItems(7);
                updateSelection();
                break;
            default:
                break;
        }
    }

    private void updateSelection() {
        int pCurrent = mViewProvince.getCurrentItem();
        // With an empty list the count is 0 and pCurrent is 0, so 0 >= 0 returns and mCurrentName
        // keeps its previous value, null on first use.
        if (mViewProvince.getViewAdapter() == null || pCurrent >= mViewProvince.getViewAdapter().getItemsCount()) {
            return;// 没有缓存的数据或列表为空, 没有可选的项
        }
        switch (flag){
            case 1:
                // Name and id are read at the same index from the paired array and list filled by
                // the parser.
                mCurrentName = parserDatas[pCurrent];
                MyLog.e("当是投诉页面品牌请求时",mCurrentName);
                mid = idList.get(pCurrent);
                break;
            case 2:
                mCurrentName = parseSlidDatas[pCurrent];
                mid = chexiIdList.get(pCurrent);
                break;
            case 3:
                mCurrentName = parseChexingDatas[pCurrent];
                mid = chexingIdList.get(pCurrent);
                break;
            case 4:
                mCurrentName = parseShengfenDatas[pCurrent];
                mid = shengfenId.get(pCurrent);
                break;
            case 5:
                mCurrentName = parseShengfenDataAll[pCurrent];
                mid = shengfenIdAll.get(pCurrent);
                break;
            case 6:
                mCurrentName = parseCityData[pCurrent];
                mid = cityfenId.get(pCurrent);
                break;
            case 7:
                mCurrentName = parseBussData[pCurrent];
                mid = busId.get(pCurrent);
                break;
            case 8:
                mCurrentName = parseXianData[pCurrent];
                mid = xianfenId.get(pCurrent);
                break;
            default:
                break;
        }
    }

  @Override
  public void onClick(View v) {
      Intent intent = new Intent();
      switch (v.getId()) {
          case R.id.tv_texi:
              updateSelection();
              // When no result is set the caller sees the default RESULT_CANCELED after finish;
              // flags outside 1 to 8 also set no result.
              switch (mCurrentName == null ? -1 : flag) {// 没有可选的项时不返回选择
                  case 1:
                      intent.putExtra("name", mCurrentName);
                      intent.putExtra("id",mid);
                      setResult(1, intent);
                      break;
                  case 2:
                      intent.putExtra("name", mCurrentName);
                      intent.putExtra("id", mid);
                      setResult(2, intent);
                      break;
                  case 3:
                      intent.putExtra("name",mCurrentName);
                      intent.putExtra("id",mid);
                      setResult(3,intent);
                      break;
                  case 4:
                      intent.putExtra("name",mCurrentName);
                      // Flag 4 returns result code 70 with only the name, although shengfenId is
                      // filled.
                      setResult(70, intent);
                      break;
                  case 5:
                      intent.putExtra("name", mCurrentName);
                      intent.putExtra("id", mid);
                      setResult(5, intent);
                      break;
                  case 6:
                      intent.putExtra("name", mCurrentName);
                      intent.putExtra("id", mid);
                      setResult(6, intent);
                      break;
                  case 7:
                      intent.putExtra("name", mCurrentName);
                      intent.putExtra("id", mid);
                      setResult(7, intent);
                      break;
                  case 8:
                     intent.putExtra("name",mCurrentName);
                      intent.putExtra("id",mid);
                      setResult(8,intent);
                      break;
              }
              finish();
              break;
          case R.id.tv_chanc:
              // Cancel returns -1 with an empty Intent, so there is no name or id.
              setResult(-1, intent);
              finish();
              break;
          default:
              break;
      }
  }

    /**
     * Flattens letter groups into one list: groups A:[x, y] and B:[z] give names [x, y, z] and ids
     * in idList at indices 0 to 2, in JSON order.
     */
    private String[] parserData(String json) {
        Gson gson = new Gson();
        bean = gson.fromJson(json, Part1PinpaiBean.class);
        List<Part1PinpaiBean.Zimu> pinpailist = bean.pinpailist;
        int size1 = pinpailist.size();
        List<String> dataList = new ArrayList<>();
        // idList is replaced on every call, so it always matches the array being returned.
        idList = new ArrayList<>();
        for (int x = 0; x < size1; x++) {
            Part1PinpaiBean.Zimu mZimu = pinpailist.get(x);
            List<Part1PinpaiBean.Pinpai> mBrand = mZimu.brand;
            String logoPath = mZimu.logoPath;
            for (int y = 0; y < mBrand.size(); y++) {
                Part1PinpaiBean.Pinpai pinpai = mBrand.get(y);
                String name = pinpai.name;
                String id = pinpai.id;
                dataList.add(name);
                idList.add(id);
            }
        }
        String[] mDataList = new String[dataList.size()];
        for (int x = 0; x < dataList.size(); x++) {
            mDataList[x] = dataList.get(x);
        }

        return mDataList;
    }

    /**
     * Takes a URL and reads the cached JSON itself; on an empty cache it leaves parseBussData and
     * busId untouched.
     */
    private void partseBussData(String bussDataurl) {
        String bussJson = CacheUtils.getString(this, bussDataurl, null);
        MyLog.e("经销商的数据",bussJson);
        if (!TextUtils.isEmpty(bussJson)) {
        Gson gson = new Gson();
        PickBussBean bussBean = gson.fromJson(bussJson, PickBussBean.class);
        List<PickBussBean.myBussData> bussList = bussBean.bussList;
        // The array is sized from the list before the loop, so each slot is filled by index.
        parseBussData = new String[bussList.size()];
        busId = new ArrayList<>();
        for (int x = 0; x < bussList.size(); x++) {
            String name = bussList.get(x).Name;
            parseBussData[x] = name;
            busId.add(bussList.get(x).Id);
        }
        }
    }

    private void parseXian(String xianData) {
        Gson gson = new Gson();
        PickXianBean xianBean = gson.fromJson(xianData, PickXianBean.class);
        // A null bean, for example from a missing cache entry, gives an empty list and zero-length
        // outputs.
        List<PickXianBean.allXianList> xianList = xianBean == null ? new ArrayList<PickXianBean.allXianList>() : xianBean.xianList;
        parseXianData = new String[xianList.size()];
        xianfenId = new ArrayList<>();
        for (int x = 0; x < xianList.size(); x++) {
            String id = xianList.get(x).id;
            String name = xianList.get(x).name;
            parseXianData[x] = name;
            xianfenId.add(id);
        }
    }

    private void parseCity(String cityData) {
        Gson gson = new Gson();
        PickCityBean cityBean = gson.fromJson(cityData, PickCityBean.class);
        List<PickCityBean.cityAll> cityList = cityBean == null ? new ArrayList<PickCityBean.cityAll>() : cityBean.cityList;
        parseCityData = new String[cityList.size()];
        cityfenId = new ArrayList<>();
        for (int x = 0; x < cityList.size(); x++) {
            String id = cityList.get(x).id;
            String name = cityList.get(x).name;
            parseCityData[x] = name;
            cityfenId.add(id);
        }
    }

    private void parseShengfenAll(String shengfenData) {
        Gson gson = new Gson();
        PickShengfenBean shengfenBean = gson.fromJson(shengfenData, PickShengfenBean.class);
        // Fills parseShengfenDataAll and shengfenIdAll, which are kept apart from the flag 4
        // fields so the two modes do not share state.
        List<PickShengfenBean.shenfen> shengfenList = shengfenBean == null ? new ArrayList<PickShengfenBean.shenfen>() : shengfenBean.shengfenList;
        parseShengfenDataAll = new String[shengfenList.size()];
        shengfenIdAll = new ArrayList<>();
        for (int x = 0; x < shengfenList.size(); x++) {
            String name = shengfenList.get(x).Name;
            String id = shengfenList.get(x).Id;
            parseShengfenDataAll[x] = name;
            shengfenIdAll.add(id);
        }
    }


    private void parseShengfen(String shengfenData) {
        Gson gson = new Gson();
        PickShengfenBean shengfenBean = gson.fromJson(shengfenData, PickShengfenBean.class);
        List<PickShengfenBean.shenfen> shengfenList = shengfenBean == null ? new ArrayList<PickShengfenBean.shenfen>() : shengfenBean.shengfenList;
        parseShengfenDatas = new String[shengfenList.size()];
        shengfenId = new ArrayList<>();
        for (int x = 0; x < shengfenList.size(); x++) {
            // Flag 4 shows the License_plate field rather than the name.
            String license_plate = shengfenList.get(x).License_plate;
            String id = shengfenList.get(x).Id;
            parseShengfenDatas[x] = license_plate;
            shengfenId.add(id);
        }
    }

    private void parseChexingData(String chexingData) {
        Gson gson = new Gson();
        PickChexingBean chexingBean = gson.fromJson(chexingData, PickChexingBean.class);
        // A null bean again gives empty outputs; otherwise Model_Name fills the display array and
        // Id fills chexingIdList.
        List<PickChexingBean.chexing> chexingList = chexingBean == null ? new ArrayList<PickChexingBean.chexing>() : chexingBean.chexingList;
        parseChexingDatas = new String[chexingList.size()];
        chexingIdList = new ArrayList<>();
        for (int x = 0; x < chexingList.size(); x++) {
            String model_Name = chexingList.get(x).Model_Name;
            String id = chexingList.get(x).Id;
            parseChexingDatas[x] = model_Name;
            chexingIdList.add(id);
        }
    }

    private void parseChexiData(String chexiJson) {
        Gson gson = new Gson();
        PickChexiBean chexiBean = gson.fromJson(chexiJson, PickChexiBean.class);
        List<PickChexiBean.DetialChexi> series = new ArrayList<>();
        // Series from every group are joined in order, so a second group's series follow the first
        // group's series on the wheel.
        for (PickChexiBean.Chexi chexi : chexiBean == null ? new ArrayList<PickChexiBean.Chexi>() : chexiBean.chexiList) {
            series.addAll(chexi.series);
        }
        int size = series.size();
        parseSlidDatas = new String[size];
        chexiIdList = new ArrayList<>();
        for (int x = 0; x < size; x++) {
            String name = series.get(x).name;
            String chexiId = series.get(x).id;
            parseSlidDatas[x] = name;
            chexiIdList.add(chexiId);
        }
    }
}
