package com.ralvavel.netframework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ralvavel.netframework.callback.JsonCallback;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StandInServer;
import testsupport.Host;

@RunWith(RobolectricTestRunner.class)
public class OkHttpUtilsTest {

	@Test
	public void httpAndTransportErrorsReachTheCallbackOnTheMainThread() {
		Host.server();
		AtomicReference<Object[]> httpError = new AtomicReference<Object[]>();
		OkHttpUtils.post(StandInServer.HOST + "/nowhere").postJson(null).execute(recorder(httpError));
		Host.waitFor(() -> httpError.get() != null);
		assertEquals(404, ((Response) httpError.get()[0]).code());
		assertNull(httpError.get()[1]);

		AtomicReference<Object[]> refused = new AtomicReference<Object[]>();
		// Nothing listens on port 1 of the loopback address, so the connection is refused before
		// any response exists.
		OkHttpUtils.post("http://127.0.0.1:1/nowhere").postJson("{}").execute(recorder(refused));
		Host.waitFor(() -> refused.get() != null);
		assertNull(refused.get()[0]);
		assertTrue(refused.get()[1] instanceof IOException);
	}

	private static JsonCallback<String> recorder(final AtomicReference<Object[]> error) {
		// Captured when the recorder is made, so onErrorResponse can assert it is called back on
		// that same thread.
		final Thread main = Thread.currentThread();
		return new JsonCallback<String>(String.class) {
			@Override
			public void onSuccessResponse(String s) {
				// A success is recorded too, so an unexpected one ends the wait and then fails the
				// assertions.
				error.set(new Object[] { "success", s });
			}

			@Override
			public void onErrorResponse(Response response, Exception e) {
				assertEquals(main, Thread.currentThread());
				error.set(new Object[] { response, e });
			}
		};
	}
}
