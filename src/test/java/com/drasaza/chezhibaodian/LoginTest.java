/*
 * Drives the 我 tab under Robolectric with helpers inherited from AppTest: launch opens the tabs,
 * click and open step from screen to screen, idleUntil polls until a request has answered, and
 * returnResult hands a finished screen's result to its caller. A login or registration changes the
 * header only once Part4Logain's result has gone back to ShowActivity. The expected names, counts
 * and messages are those of the server the app talks to. The avatar tests also read back what that
 * server stores.
 */
package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.drasaza.chezhibaodian.bean.MyTousuBean;
import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.ui.activity.ActivityBottem;
import com.drasaza.chezhibaodian.ui.activity.CesuActivity;
import com.drasaza.chezhibaodian.ui.activity.CesuViewReson;
import com.drasaza.chezhibaodian.ui.activity.DialogDele;
import com.drasaza.chezhibaodian.ui.activity.DialogLogin;
import com.drasaza.chezhibaodian.ui.activity.Part4Logain;
import com.drasaza.chezhibaodian.ui.activity.Part4My;
import com.drasaza.chezhibaodian.ui.activity.Part4Pinglun;
import com.drasaza.chezhibaodian.ui.activity.Part4Set;
import com.drasaza.chezhibaodian.ui.activity.Part4TousuDetil;
import com.drasaza.chezhibaodian.ui.activity.Part4tousu;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.ProjectConfig;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** 我 tab: log in / register / log out, my comments, clear cache, withdrawal reason, avatar. */
public class LoginTest extends AppTest {
	private final MyApplication app = MyApplication.getInstance();

	/**
	 * Looks the id up in the whole window's view tree, so views inside the shown tab are found
	 * too.
	 */
	private static String text(Activity a, int id) {
		return text(a.getWindow().getDecorView(), id);
	}

	/** Launches the app on the 我 tab. */
	private ShowActivity me() {
		ShowActivity show = launch();
		click(show, R.id.w_04);
		return show;
	}

	/** 我 -> 登录 | 注册 -> the login screen. */
	private Part4Logain loginScreen(ShowActivity show) {
		// When logged out this row opens the login screen; when logged in the same id opens the
		// profile (see avatarFromAlbum).
		click(show, R.id.rl_logain_rgist);
		return open(Part4Logain.class);
	}

	/**
	 * Fills in the name and password and submits; the caller decides whether to wait for success
	 * or for a refusal.
	 */
	private Part4Logain logIn(ShowActivity show, String name, String psw) {
		Part4Logain login = loginScreen(show);
		((EditText) login.findViewById(R.id.et_user)).setText(name);
		((EditText) login.findViewById(R.id.et_mima)).setText(psw);
		click(login, R.id.but_login);
		return login;
	}

	/**
	 * Switches the login screen to its register form, then submits matching passwords and an
	 * address built from the name.
	 */
	private Part4Logain register(ShowActivity show, String name) {
		Part4Logain login = loginScreen(show);
		click(login, R.id.tv_regist);
		((EditText) login.findViewById(R.id.et_user)).setText(name);
		((EditText) login.findViewById(R.id.et_mima)).setText("abc123");
		((EditText) login.findViewById(R.id.et_mima_agin)).setText("abc123");
		((EditText) login.findViewById(R.id.et_email)).setText(name + "@example.com");
		click(login, R.id.bt_regist);
		return login;
	}

	/** The login screen finishes with its result, handed back to the tabs. */
	private static void loggedIn(ShowActivity show, Part4Logain login) {
		// The login screen finishes only when its request succeeds, so waiting for isFinishing
		// waits for the answer.
		idleUntil(() -> login.isFinishing());
		returnResult(show, login);
	}

	private ShowActivity meLoggedIn() {
		ShowActivity show = me();
		// zhangsan with 123456 is the account the server accepts.
		loggedIn(show, logIn(show, "zhangsan", "123456"));
		return show;
	}

	@Test
	public void logInShowsNameAndBadges() {
		ShowActivity show = meLoggedIn();
		assertEquals("zhangsan", text(show, R.id.tv_hade_title));
		assertEquals("5", text(show, R.id.tv_number_tousu));
		assertEquals("2", text(show, R.id.tv_number_tiwen));
		assertEquals("2", text(show, R.id.tv_number_pinglun));
		// getLogin holds "1" for zhangsan, and it stays null when logged out or refused.
		assertEquals("1", app.getLogin());
		// the password travels in the form body: the stored login url, the key of the login data, holds none
		assertFalse(CacheUtils.getString(app, "myLogainData", null).contains("123456"));
		// a login from 我 opens nothing else (the complaint form is only for a login started by 我要投诉)
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void wrongPasswordIsRefused() {
		ShowActivity show = me();
		Part4Logain login = logIn(show, "zhangsan", "654321");
		// The answer comes asynchronously, so the toast is polled rather than read right after the
		// click.
		idleUntil(() -> "用户名或密码错误".equals(toast()));
		assertFalse(login.isFinishing());
		assertNull(app.getLogin());
		assertEquals("登录 | 注册", text(show, R.id.tv_hade_title));
	}

	@Test
	public void registerLogsInAsTheNewName() {
		ShowActivity show = me();
		// A registration finishes the login screen just as a login does, so the same loggedIn step
		// applies.
		loggedIn(show, register(show, "zhaoliu"));
		assertEquals("zhaoliu", text(show, R.id.tv_hade_title));
		// The new account gets its own value, "4", not zhangsan's "1".
		assertEquals("4", app.getLogin());
	}

	@Test
	public void takenNameIsRefused() {
		ShowActivity show = me();
		// lisi already exists, so the registration is refused and nobody is logged in.
		Part4Logain login = register(show, "lisi");
		idleUntil(() -> "用户名已存在".equals(toast()));
		assertFalse(login.isFinishing());
		assertNull(app.getLogin());
	}

	@Test
	public void logOut() {
		ShowActivity show = meLoggedIn();
		click(show, R.id.but_exit);
		// A logout is confirmed in DialogLogin, and only its result, once returned to the tabs,
		// resets the header.
		DialogLogin dialog = open(DialogLogin.class);
		click(dialog, R.id.btn_ok);
		returnResult(show, dialog);
		assertEquals("登录 | 注册", text(show, R.id.tv_hade_title));
		assertNull(app.getLogin());
	}

	@Test
	public void myComments() {
		ShowActivity show = meLoggedIn();
		click(show, R.id.rl_part4_pinglun);
		Part4Pinglun pinglun = open(Part4Pinglun.class);
		ListView lv = (ListView) pinglun.findViewById(R.id.iv_part4_pinglun);
		// The adapter is set only after the request answers, so it can still be null at first.
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 2);
		assertEquals("奥迪A4L变速箱顿挫严重", text(lv.getAdapter().getView(0, null, lv), R.id.tv_pinglun));
		assertEquals("2", CacheUtils.getString(app, "PART4PINGLUNNEMBER", null));
	}

	@Test
	public void clearCache() {
		ShowActivity show = me();
		// the complaint list of tab 3 caches its data and records the key in "ClearCache"
		idleUntil(() -> CacheUtils.getString(app, "ClearCache", null) != null);
		String key = CacheUtils.getString(app, "ClearCache", null).split("CLEAR12CACHE")[0];
		idleUntil(() -> CacheUtils.getString(app, key, null) != null);
		click(show, R.id.ll_www);
		Part4Set set = open(Part4Set.class);
		click(set, R.id.rl_set_huanchun);
		DialogDele dialog = open(DialogDele.class);
		click(dialog, R.id.btn_ok);
		// Clearing runs when the confirmation's result reaches Part4Set. After it, both the cached
		// data and the list of keys are gone.
		returnResult(set, dialog);
		assertNull(CacheUtils.getString(app, key, null));
		assertNull(CacheUtils.getString(app, "ClearCache", null));
		assertEquals("清除了缓存", toast());
	}

	@Test
	public void withdrawalReason() {
		ShowActivity show = meLoggedIn();
		click(show, R.id.rl_part4_toushu);
		Part4tousu tousu = open(Part4tousu.class);
		ListView lv = (ListView) tousu.findViewById(R.id.lv_tousu);
		idleUntil(() -> lv.getAdapter() != null && lv.getAdapter().getCount() == 5);
		ListAdapter adapter = lv.getAdapter();
		int withdrawn = 0;
		// Finds the row of complaint 100010, the withdrawn one, by scanning, so the test does not
		// depend on the order of the rows.
		while (!"100010".equals(((MyTousuBean.MyTousu) adapter.getItem(withdrawn)).Cpid)) {
			withdrawn++;
		}
		adapter.getView(withdrawn, null, lv).findViewById(R.id.but_chakan).performClick();
		Part4TousuDetil detil = open(Part4TousuDetil.class);
		assertEquals("查看原因", text(detil, R.id.tv_cesu));
		click(detil, R.id.tv_cesu);
		CesuViewReson reson = open(CesuViewReson.class);
		// The reason text is fetched after the screen opens.
		idleUntil(() -> "问题已解决：4S店已升级中控系统".equals(text(reson, R.id.tv_content)));
		// Once its result is returned, the reason screen leads to a new withdrawal form.
		click(reson, R.id.btn_ok); // 重新申请
		returnResult(detil, reson);
		open(CesuActivity.class);
	}

	/** The gallery's content provider: the picked image's row gives its file path. */
	public static class Gallery extends ContentProvider {
		/**
		 * Static, so the test can set it before Robolectric creates the provider.
		 */
		static String path;

		/**
		 * Answers every query with a single row whose DATA column holds the path, whatever the
		 * uri, projection or selection.
		 */
		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
			MatrixCursor cursor = new MatrixCursor(new String[] { MediaStore.Images.Media.DATA });
			cursor.addRow(new Object[] { path });
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return "image/jpeg";
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}

	@Test
	public void avatarFromAlbum() throws Exception {
		// These bytes are written as the picked image, and after the upload the server must give
		// back exactly these.
		byte[] image = { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 1, 2, 3, 4 };
		File file = new File(app.getCacheDir(), "avatar.jpg");
		Files.write(file.toPath(), image);
		Gallery.path = file.getPath();
		Robolectric.buildContentProvider(Gallery.class).create(MediaStore.AUTHORITY);

		ShowActivity show = meLoggedIn();
		click(show, R.id.rl_logain_rgist); // logged in: 个人资料
		Part4My my = open(Part4My.class);
		click(my, R.id.rl_hade);
		ActivityBottem bottem = open(ActivityBottem.class);
		click(bottem, R.id.tv_loc);
		// Choosing the album starts an ACTION_PICK for a result, and the test feeds that result
		// back by hand.
		Intent pick = shadowOf(bottem).getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadowOf(bottem).receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.parse("content://media/external/images/media/1")));
		idleUntil(() -> bottem.isFinishing());
		// The screen resolves the uri through Gallery, stores the file path under mHANDIMAG and
		// finishes.
		assertEquals(file.getPath(), CacheUtils.getString(app, "mHANDIMAG", null));

		// the server now serves the uploaded bytes at the user's img
		String user = new String(read("http://m.carservice.example/server/forAppService.ashx?act=user&uid=1"),
				StandardCharsets.UTF_8);
		// The user record's img field is a URL, and its body must match the file byte for byte.
		assertArrayEquals(image, read(new JSONObject(user).getString("img")));
	}

	@Test
	public void avatarFromTheCameraAfterTheScreenWasRecreated() throws Exception {
		// External storage is reported as mounted before the camera is chosen.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		ShowActivity show = meLoggedIn();
		click(show, R.id.rl_logain_rgist);
		Part4My my = open(Part4My.class);
		click(my, R.id.rl_hade);
		// The screen is built through an ActivityController so that it can be recreated later.
		ActivityController<ActivityBottem> bottem = Robolectric.buildActivity(ActivityBottem.class,
				shadowOf(app).getNextStartedActivity()).setup();
		click(bottem.get(), R.id.phto);
		Intent camera = shadowOf(bottem.get()).getNextStartedActivityForResult().intent;
		// The photo is written where EXTRA_OUTPUT points.
		File photo = new File(((Uri) camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		photo.getParentFile().mkdirs();
		Files.write(photo.toPath(), new byte[] { (byte) 0xff, (byte) 0xd8, (byte) 0xff, 5 }); // the camera's photo
		// After recreation the new instance must still know where the photo went; if it lost that,
		// nothing would be uploaded or stored below.
		bottem.recreate(); // the system dropped the screen while the camera was open
		// The camera result carries no data intent, so only the file at the output uri holds the
		// photo.
		shadowOf(bottem.get()).callOnActivityResult(ProjectConfig.TAKE_PHOTO_CODE, Activity.RESULT_OK, null);
		idleUntil(() -> bottem.get().isFinishing());
		assertEquals("头像上传成功", toast());
		assertEquals(photo.getPath(), CacheUtils.getString(app, "mHANDIMAG", null));
	}

	/**
	 * Reads the whole body at a URL, and the stream is closed even if reading fails.
	 */
	private static byte[] read(String url) throws Exception {
		try (InputStream in = new URL(url).openStream()) {
			return in.readAllBytes();
		}
	}
}
