/*
 * Unit checks of the app's helpers against the test server. They cover Checker's field tips,
 * NetHelper's empty-string result and handler message on failure, DataConvert's reading of the
 * success/error envelope and its customer grouping, RetStatus's code texts, and FileUtil's choice
 * of image location. Failures show up as toasts and as message codes that the handler below
 * appends to messages. The main looper must be idled before that list is checked.
 */
package com.galroto.util;

import static com.galroto.Screens.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galroto.AppTestCase;
import com.galroto.bean.CustomerInfo;
import com.galroto.regist.Checker;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class UtilitiesTest extends AppTestCase {
	private final Application app = RuntimeEnvironment.getApplication();
	private final List<Integer> messages = new ArrayList<Integer>();
	/**
	 * Appends each msg.what in arrival order. Because the handler is bound to the main looper,
	 * entries appear only after that looper is idled.
	 */
	private final Handler handler = new Handler(Looper.getMainLooper()) {
		@Override
		public void handleMessage(Message msg) {
			messages.add(msg.what);
		}
	};

	@Test
	public void checkerRejectsEmptyOrShortFieldsWithTheirTip() {
		// Each failing check shows its own tip and returns false, and the tip is read right after
		// each call. The ten-digit "1380013800" is not empty but still fails the 11-digit rule.
		assertFalse(Checker.checkAccount("", app));
		assertEquals("请输入账号", toast());
		assertFalse(Checker.checkPhone("", app));
		assertEquals("请输入手机号", toast());
		assertFalse(Checker.checkPhone("1380013800", app));
		assertEquals("请输入正确的11位手机号", toast());
		assertFalse(Checker.checkPwd("", app));
		assertEquals("请输入密码", toast());
		assertFalse(Checker.checkPwdEqual("123456", "123457", app));
		assertEquals("两次输入的密码不一致", toast());
		assertFalse(Checker.checkVCode("", app));
		assertEquals("请输入验证码", toast());
		// Clearing the recorded toasts means the null check below can only pass if the valid
		// inputs raise no tip at all. A one-character password like "1" already passes checkPwd.
		ShadowToast.reset();
		assertTrue(Checker.checkAccount("shop01", app) && Checker.checkPhone("13800138000", app)
				&& Checker.checkPwd("1", app) && Checker.checkPwdEqual("1", "1", app) && Checker.checkVCode("1", app));
		assertNull(toast());
	}

	@Test
	public void netHelperGivesEmptyTextOnANon200OrNoNetworkAndTellsTheHandler() {
		String strPage = NetHelper.httpStringGet(handler, app, Common4Server.getURL("api/version"));
		assertTrue(DataConvert.getSuccessFlag(strPage));
		assertEquals("", NetHelper.httpStringGet(handler, app, Common4Server.getURL("api/nothing")));
		List<NameValuePair> params = Common4Server.getCommonParams();
		assertEquals("", NetHelper.httpStringPost(handler, app, Common4Server.getURL("api/nothing"), params, null, false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[" + RetStatus.NET_ERROR + "]", messages.toString());

		messages.clear();
		ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network, both the GET and the POST return "", and each posts -1 to the
		// handler, giving two entries.
		shadowOf(cm).setActiveNetworkInfo(null);
		assertEquals("", NetHelper.httpStringGet(handler, app, Common4Server.getURL("api/version")));
		assertEquals("", NetHelper.httpStringPost(handler, app, Common4Server.getURL("api/user/checkToken"), params, null, false));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("[-1, -1]", messages.toString());
	}

	@Test
	public void dataConvertReadsTheEnvelopeAndPrefersTheErrorsExtDesc() {
		List<NameValuePair> params = Common4Server.getCommonParams();
		params.add(new BasicNameValuePair("account", "nobody"));
		params.add(new BasicNameValuePair("password", "x"));
		// A null handler is accepted here. The reply text is still returned, and only its envelope
		// is read.
		String strRet = NetHelper.httpStringPost(null, app, Common4Server.getURL("api/user/login"), params, null, false);
		assertFalse(DataConvert.getSuccessFlag(strRet));
		assertEquals("账号不存在", DataConvert.getErrorDesc(strRet));

		// extDesc is preferred when it holds a string. A JSON null extDesc falls back to desc. A
		// body with no "success" key counts as failure, the same as empty text.
		assertEquals("ext", DataConvert.getErrorDesc("{\"success\":false,\"error\":{\"desc\":\"d\",\"extDesc\":\"ext\"}}"));
		assertEquals("d", DataConvert.getErrorDesc("{\"success\":false,\"error\":{\"desc\":\"d\",\"extDesc\":null}}"));
		assertEquals("", DataConvert.getErrorDesc(""));
		assertFalse(DataConvert.getSuccessFlag(""));
		assertFalse(DataConvert.getSuccessFlag("{\"result\":[]}"));
		assertEquals("[1]", DataConvert.getResultJson("{\"success\":true,\"result\":[1]}"));
		// A null result yields an empty collection, not null, so size() can be taken directly.
		assertEquals(0, DataConvert.getS_couponStatus("{\"success\":true,\"result\":null}").size());
	}

	/**
	 * Builds one customer object in the list's JSON shape. strTags is spliced in raw, so it must
	 * already be JSON array text such as "[2,3]".
	 */
	static String customer(String strId, String strSpell, String strTags) {
		return "{\"customerId\":\"" + strId + "\",\"userId\":\"u\",\"nickName\":\"n\",\"remark\":\"\",\"icon\":\"\","
				+ "\"mobile\":\"\",\"spell\":\"" + strSpell + "\",\"tagIds\":" + strTags + "}";
	}

	@Test
	public void customerMapGroupsByInitialFromAToZThenHash() {
		// The buckets as the customers tab makes them: A..Z, then "#".
		Map<String, Set<CustomerInfo>> map = new LinkedHashMap<String, Set<CustomerInfo>>();
		for (char c = 'A'; c <= 'Z'; c++) {
			map.put(String.valueOf(c), new LinkedHashSet<CustomerInfo>());
		}
		map.put("#", new LinkedHashSet<CustomerInfo>());
		String strJson = "[" + customer("1", "W", "[2,3]") + "," + customer("2", "", "[]") + ","
				+ customer("3", "A", "[1]") + "," + customer("4", "8", "[]") + "," + customer("5", "W", "[1]") + "]";
		// Trace: the LinkedHashMap keeps the bucket order A..Z then "#", and each LinkedHashSet
		// keeps input order. So customers 1 and 5 (spell W) print in that order under W. Customer
		// 2 (empty spell) and customer 4 (spell "8") both land in "#". Those two, whose tag lists
		// were empty, come out with the tag list [9].
		assertEquals(5, DataConvert.getCustomerMap(strJson, map));
		StringBuilder sb = new StringBuilder();
		for (Map.Entry<String, Set<CustomerInfo>> entry : map.entrySet()) {
			for (CustomerInfo info : entry.getValue()) {
				sb.append(entry.getKey()).append(info.getCustomerId()).append(info.getTagIds()).append(' ');
			}
		}
		assertEquals("A3[1] W1[2, 3] W5[1] #2[9] #4[9] ", sb.toString());
	}

	@Test
	public void retStatusHoldsTheTextsOfItsCodesOnce() {
		// NET_ERROR has no text, so getParamString gives null for it. Calling initParamsMap again
		// keeps the same map instance rather than replacing it.
		assertEquals("修改成功", RetStatus.getParamString(RetStatus.SUCC));
		assertEquals("原密码不正确", RetStatus.getParamString(RetStatus.FAIL_OLDPWD));
		assertNull(RetStatus.getParamString(RetStatus.NET_ERROR));
		Map<Integer, String> map = RetStatus.paramsMap;
		RetStatus.initParamsMap();
		assertSame(map, RetStatus.paramsMap);
	}

	@Test
	public void imageFilesGoToTheAppsFolderOnMountedStorageElseToABareName() {
		// With storage mounted, the temp file sits in a galroto folder under external storage,
		// which exists as a directory afterwards. Both names are digits plus .jpg, and
		// getImageFile's name has exactly 17 digits. With storage removed, the file has no parent,
		// only a bare name.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		File folder = new File(Environment.getExternalStorageDirectory(), "galroto");
		File temp = FileUtil.getTempImageFile();
		assertEquals(folder.getAbsolutePath(), temp.getParent());
		assertTrue(folder.isDirectory());
		assertTrue(temp.getName().matches("\\d+\\.jpg"));
		assertTrue(FileUtil.getImageFile().getName().matches("\\d{17}\\.jpg"));

		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
		assertNull(FileUtil.getImageFile().getParent());
	}
}
