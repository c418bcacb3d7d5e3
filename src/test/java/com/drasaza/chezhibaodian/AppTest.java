package com.drasaza.chezhibaodian;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.drasaza.chezhibaodian.ui.ShowActivity;
import com.drasaza.chezhibaodian.utils.CacheUtils;
import com.drasaza.chezhibaodian.utils.Contant;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.SocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The app under Robolectric against the replacement server, reached through the JVM's proxy setting. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected StubServer server;

	@Before
	public void startServer() {
		server = StubServer.start(0);
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(server.port()));
		System.setProperty("http.nonProxyHosts", "");
	}

	@After
	public void stopServer() {
		server.stop();
	}

	protected static final String ERROR_PAGE = "<html><body>Server Error</body></html>";
	/**
	 * The selector is captured when the test instance is built, before any answer() call, so
	 * backToTheServer can restore it.
	 */
	private final ProxySelector direct = ProxySelector.getDefault();
	private final List<HttpServer> others = new ArrayList<HttpServer>();
	/** Answers of answer()'s servers wait for this (not at all unless a test sets it). */
	protected CountDownLatch held = new CountDownLatch(0);

	/** From now on a request whose address contains part gets body (status 200) from a server of its own;
	 *  the rest still reach the replacement server. */
	protected void answer(final String part, final String body) throws IOException {
		final HttpServer other = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		other.createContext("/", ex -> {
			try {
				// A test can hold replies by setting a latch with a count. backToTheServer counts
				// it down so that waiting handlers finish before the servers stop.
				held.await();
			} catch (InterruptedException e) {
				Thread.currentThread().interrupt();
			}
			byte[] out = body.getBytes(StandardCharsets.UTF_8);
			// In HttpServer a length of 0 means a chunked reply, so an empty body must be sent
			// with -1.
			ex.sendResponseHeaders(200, out.length == 0 ? -1 : out.length);
			ex.getResponseBody().write(out);
			ex.close();
		});
		other.start();
		others.add(other);
		// Each answer() wraps the selector in place at that moment. The newest rule is checked
		// first, and unmatched addresses fall through to older rules and finally to the proxy
		// properties.
		final ProxySelector before = ProxySelector.getDefault();
		ProxySelector.setDefault(new ProxySelector() {
			@Override
			public List<Proxy> select(URI uri) {
				return uri.toString().contains(part)
						? Arrays.asList(new Proxy(Proxy.Type.HTTP, other.getAddress())) : before.select(uri);
			}

			@Override
			public void connectFailed(URI uri, SocketAddress sa, IOException e) {
			}
		});
	}

	@After
	public void backToTheServer() {
		held.countDown();
		ProxySelector.setDefault(direct);
		for (HttpServer other : others) {
			other.stop(0);
		}
	}

	/** Runs the main thread until the condition holds (requests answer on background threads). */
	protected static void idleUntil(Callable<Boolean> condition) {
		// The condition is polled for up to 15 s: idle the main looper, test the condition, then
		// sleep 20 ms. An exception from the condition fails the test as an AssertionError.
		long end = System.currentTimeMillis() + 15000;
		try {
			while (System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				if (condition.call()) {
					return;
				}
				Thread.sleep(20);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
		fail("timed out");
	}

	/** Starts the app from its launcher and lets the splash open ShowActivity. */
	protected ShowActivity launch() {
		Robolectric.buildActivity(MainActivity.class).setup();
		// This advances the main looper clock by 3 s, so a splash delay longer than that would not
		// have fired yet.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
		return open(ShowActivity.class);
	}

	/** Opens the screen the app has just started, as Android would. */
	protected static <T extends Activity> T open(Class<T> screen) {
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// getNextStartedActivity consumes the recorded intent, so each open() call takes the next
		// screen in start order.
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	/** Hands a finished screen's result back to the screen that started it for a result. */
	protected static void returnResult(Activity caller, Activity finished) {
		Intent request = shadowOf(caller).getNextStartedActivityForResult().intent;
		shadowOf(caller).receiveResult(request, shadowOf(finished).getResultCode(),
				shadowOf(finished).getResultIntent());
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Waits for the list row whose TextView shows the text, and taps it. */
	protected static void tap(final ListView list, final int id, final String shown) {
		// A one-element array lets the lambda hand the found row back.
		final int[] position = { -1 };
		idleUntil(() -> {
			ListAdapter adapter = list.getAdapter();
			for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
				if (text(adapter.getView(i, null, list), id).equals(shown)) {
					position[0] = i;
					return true;
				}
			}
			return false;
		});
		// The position is also passed as the row id.
		list.performItemClick(list.getAdapter().getView(position[0], null, list), position[0], position[0]);
	}

	/** zhangsan logged in, stored as the login screen stores it. */
	protected static void storeLogin() {
		MyApplication app = MyApplication.getInstance();
		// This mirrors a successful login(). "zhangsan" is unchanged by URL encoding, so the
		// address matches what the login screen would build.
		String url = Contant.login.replace("myname", "zhangsan");
		app.login(url, "1");
		CacheUtils.putString(app, Contant.myLogainData, url);
		CacheUtils.putString(app, "MYPASSWORD", "123456");
		CacheUtils.putString(app, url, "{\"list\":[{\"userid\":\"1\",\"name\":\"zhangsan\",\"nick\":\"\","
				+ "\"path\":\"\",\"question\":\"2\",\"discuss\":\"3\",\"complain\":\"5\"}]}");
	}

	protected static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	protected static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}
}
