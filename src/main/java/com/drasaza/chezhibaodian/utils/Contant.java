/*
 * Holds the app's server request addresses and a few shared int and String constants as static
 * final fields. Most addresses are built by appending an act=... query to testUrl, and values such
 * as mUid, pId or mId are literal text inside these strings; nothing in this class substitutes
 * them.
 */
package com.drasaza.chezhibaodian.utils;

/**
 * Each field is a compile-time constant because it joins only string literals and other final
 * constants, so Java copies its value into every class that uses it. After changing testUrl or any
 * address here, those using classes must be recompiled too, or they keep the old text.
 */
public class Contant {
	// 服务器路径
	public static final String testUrl = "http://m.carservice.example/server/forAppService.ashx?";
	// 头像上传
	public static final String HEAD_URL = testUrl + "act=uploadAvatar&uid=mUid";
	// 自动升级服务器路径
	public static final String jiance = "http://m.carservice.example/version/autocanon.xml";
	// 品牌
	public static final String part1PinpaiList = testUrl + "act=letter";
	// 选择城市1
	public static final String city = testUrl + "act=city&pid=pId";
	// 选择城市2
	public static final String xian = testUrl + "act=area&cid=cId";
	// 折叠界面
	public static final String bussniss = testUrl
			+ "act=dis&pid=pId&cid=cId&id=ID&bid=bId&sid=sId&name=Name&top=tOp";
	// 车系列表2+车系
	public static final String part1pinpaiList2 = testUrl + "act=series&id=mId";
	// 根据品牌的mid获取详细信息
	public static final String part1pinpaiDetail = testUrl + "act=CarInfo&id=mId";
	// 获取最新资讯
	public static final String part1pinpaiDetailChilde = testUrl
			+ "act=issue&seriesID=mId&year=Year&count=10";
	// 获取投诉列表
	public static final String part1pinpaiTousu = testUrl + "act=zlts&id=mId";
	// 获取投诉详情
	public static final String part1TousuDetil = testUrl + "act=complain&id=mId";
	// 获取4个投诉资料类别的数据
	public static final String tousuZiliao = testUrl + "act=zlcti";
	// 获取全部投诉
	public static final String AllTousu = testUrl + "act=zlts";
	// 按标题搜索投诉
	public static final String part2Sousuo = testUrl
			+ "act=zlTs&title=tiTle&p=1&s=10";
	// 获取专家答疑列表
	public static final String part3Zhuanjia = testUrl
			+ "act=zjdy&id=mId&t=0&p=1&s=10";
	// 获取专家问题详情
	public static final String part3Detaildayi = testUrl + "act=getzjdy&id=mId";
	// 获取买车的专家
	public static final String part3ZhuanjiaMaiche = testUrl
			+ "act=zjdy&id=mId&t=2&p=1&s=10";
	// 获取维修配件的专家
	public static final String part3ZhuanjiaWeixiu = testUrl
			+ "act=zjdy&id=mId&t=1&p=1&s=10";
	// 获取投诉流程政策的专家
	public static final String part3ZhuanjiaZhengce = testUrl
			+ "act=zjdy&id=mId&t=3&p=1&s=10";
	// 省份的数据
	public static final String shengfen = testUrl + "act=pro";
	// 提问
	public static final String tiwen = testUrl
			+ "act=editZJDY&id=mId&uid=mUid&title=mTitile&content=mContent";
	// 登录 (密码 psw 放在POST表单中)
	public static final String login = "http://m.carservice.example/server/forAppWebService.ashx?act=login&uname=myname";
	/**
	 * Unlike the other account actions, this address carries no query values beyond the action
	 * itself.
	 */
	public static final String register = testUrl + "act=reg";
	// 投诉评分
	public static final String pingfen = testUrl + "act=complainscore&cpid=cpId&score=sCore";
	// 修改密码 (旧密码 oldpwd、新密码 newpwd 放在POST表单中)
	public static final String mima = testUrl + "act=updatepwd&uid=mId";
	//用户信息
	public static final String my=testUrl+"act=user&uid=uId";
	//添加修改收货地址
	public static final String adruplode=testUrl+"act=updatePersonalAddress&uid=uId&realname=realName&pid=pId&cid=cId&aid=aId&pname=pName&cname=cName&aname=aName&address=addRess&postcode=postCode";
	//获取收货地址
	public static final String getAdr=testUrl+"act=getPersonalAddress&uid=uId";
	//车系
	public static final String chexi=testUrl+"act=series&id=mId";
	//车型
	public static final String chexing=testUrl+"act=modellist&sid=sId";
	//全部投诉的评论
	public static final String  all_pinglun= testUrl + "act=adpl&id=CIPD&type=TYPE&p=1&s=10";
	//我的评论
	public static final String  toushu_mypinglun= testUrl + "act=discuss&uid=mId";
	//我的投诉进度
	public static final String  toushu_liucheng= testUrl + "act=myts&uid=mId";
	//我的提问
	public static final String  toushu_mytiwen= testUrl + "act=myZJDY&uid=mId";
	//没登陆状态评论
	public static final String all_pinglun_nember=testUrl+"act=pl&id=CIPD&type=TYPE";
	//发起评论
	public static final String send_pinglun=testUrl+"act=addcomment";
	//第五部分发送邮件
	public static final String sendEmail="http://m.carservice.example/server/forCommonService.ashx?act=sendemail&username=USERNAME&origin=ORIGIN";
	//第四部分的最新精选资讯的列表界面
	public static final String phonto="http://www.carnews.example";
	/**
	 * The news list, its item address and the carousel use a separate server base that is written
	 * out in full rather than derived from testUrl, so changing testUrl does not move them.
	 */
	public static final String newlist="http://www.carnews.example/server/forAppCanon.ashx?act=newslist";
	/**
	 * The item id is fixed in the string, so this address always names the same item unless a
	 * caller rewrites the text.
	 */
	public static final String newlistitem="http://www.carnews.example/server/forAppCanon.ashx?act=newsinfo&id=1201";
	//轮播图lunpotu
	public static final String lunpotu="http://www.carnews.example/server/forAppCanon.ashx?act=focus";



	/**
	 * Plain int codes with no behaviour attached here; any meaning comes from the classes that
	 * compare against them.
	 */
	public static final int REGISTERTOPART4 = 100;
	public static final int DIALOGTOPART4 = 2;
	public static final int registTOlogin = 5;
	public static final int PART4TOLOGAIN = 3;
	public static final int PART4TOREGISTER = 2;

	/**
	 * The field names and the stored text differ, for example isLogin holds isLogain and
	 * isFirstStartApp holds isFirstStartNewApp, so anything keyed by these constants uses the
	 * string values.
	 */
	public static final String isFirstStartApp = "isFirstStartNewApp";
	public static final String myLogainData = "myLogainData";
	public static final String isLogin = "isLogain";

}
