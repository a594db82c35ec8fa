package com.obrinor.sdk.ui.tourism;

import android.content.Intent;
import android.webkit.WebView;

import com.obrinor.njcitizencard.Jobs;
import com.obrinor.njcitizencard.R;
import com.obrinor.sdk.ui.home.HomeMember;
import com.obrinor.sdk.utils.JavaScriptMethod;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import stubs.server.StandInServer;
import stubs.server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The park-ticket page, opened as the home channel sy106 opens it, signed in; paying and uploading a photo in it. */
@RunWith(RobolectricTestRunner.class)
public class TourismJobsTest {

	private static TourismActivity parkPage() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TourismActivity.class);
		intent.putExtra("title", "扫码游园");
		intent.putExtra("url", "http://tour.citycard.example:8889/ZHNEW/#/login");
		return Jobs.open(TourismActivity.class, intent);
	}

	/**
	 * The page asks the app to pay with Alipay; the pay sheet answers (the stand-in SDK: cancelled) and the
	 * user is told so. On a paid order (doAlipayAndUrl's success branch, which the stand-in never answers) the page
	 * reloads the return address.
	 */
	@Test
	public void payInThePageShowsThePaySheetAnswer() throws Exception {
		HomeMember.signIn(Jobs.fresh());
		TourismActivity page = parkPage();
		WebView web = page.findViewById(R.id.webview_tourism);
		JavaScriptMethod js = (JavaScriptMethod) shadowOf(web).getJavascriptInterface("jsInterface");
		js.doAlipayAndUrl("app_id=2021000000000000&biz_content=ticket", "http://tour.citycard.example:8889/ZHNEW/#/orders");
		Jobs.until(() -> com.alipay.a_2.CANCELLED.equals(Jobs.toast()));

		ReflectionHelpers.<JavaScriptMethod.PaySuccessRefreshCallback>getField(js, "mCallback")
				.refreshWebView("http://tour.citycard.example:8889/ZHNEW/#/orders");
		assertEquals("http://tour.citycard.example:8889/ZHNEW/#/orders", shadowOf(web).getLastLoadedUrl());
	}

	/** The page's address carries the member's sign, and the page's script learns who is signed in. */
	@Test
	public void parkPageOpensSignedIn() throws Exception {
		StandInServer server = Jobs.fresh();
		State.Member member = HomeMember.signIn(server);
		TourismActivity page = parkPage();
		WebView web = page.findViewById(R.id.webview_tourism);
		String url = shadowOf(web).getLastLoadedUrl();
		assertTrue(url, url.matches("http://tour\\.citycard\\.example:8889/ZHNEW/#/login\\?sign=[0-9A-Fa-f]+"));
		// the page asks the app who is signed in
		JavaScriptMethod js = (JavaScriptMethod) shadowOf(web).getJavascriptInterface("jsInterface");
		JSONObject user = new JSONObject(js.getUserInfo());
		assertEquals(member.memberCode, user.getString("memberCode"));
		assertEquals(member.mobile, user.getString("mobile"));
		assertEquals(member.socialCode, user.getString("socialCode"));
		assertEquals(server.state.members.get(member.memberCode).token, user.getString("token"));
	}

	/**
	 * The page asks for a photo; the user takes one, crops it, and the app uploads it (uploadYZ) and hands its
	 * address back to the page (callBackImgUrl); the server now holds the photo.
	 */
	@Test
	public void photoTakenCroppedAndUploaded() throws Exception {
		StandInServer server = Jobs.fresh();
		HomeMember.signIn(server);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.WRITE_EXTERNAL_STORAGE",
				"android.permission.READ_EXTERNAL_STORAGE", "android.permission.CAMERA");
		TourismActivity page = parkPage();
		WebView web = page.findViewById(R.id.webview_tourism);
		((JavaScriptMethod) shadowOf(web).getJavascriptInterface("jsInterface")).geticons("upload-photo");
		android.app.Dialog choose = org.robolectric.shadows.ShadowDialog.getLatestDialog();
		choose.findViewById(R.id.rl_dialog_take_photo).performClick();

		// the camera app writes the photo into the file the app named, and answers OK
		org.robolectric.shadows.ShadowActivity.IntentForResult camera = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		java.io.File photo = ReflectionHelpers.getField(ReflectionHelpers.getField(page, "mCouponHeadImageWrapper"), "mCameraFile");
		photo.getParentFile().mkdirs();
		java.awt.image.BufferedImage image = new java.awt.image.BufferedImage(400, 300, java.awt.image.BufferedImage.TYPE_INT_RGB);
		javax.imageio.ImageIO.write(image, "jpg", photo);
		shadowOf(page).receiveResult(camera.intent, android.app.Activity.RESULT_OK, null);

		// the crop screen, and 确定截取
		org.robolectric.shadows.ShadowActivity.IntentForResult crop = shadowOf(page).getNextStartedActivityForResult();
		ClipImageActivity clip = Jobs.open(ClipImageActivity.class, crop.intent);
		((android.view.View) ReflectionHelpers.getField(clip, "rightText")).performClick();
		shadowOf(page).receiveResult(crop.intent, shadowOf(clip).getResultCode(), shadowOf(clip).getResultIntent());

		Jobs.until(() -> shadowOf(web).getLastEvaluatedJavascript() != null);
		assertEquals("callBackImgUrl(\"http:\\/\\/127.0.0.1:27008\\/lyk-openapi\\/image\\/lyk-1.jpg\")", shadowOf(web).getLastEvaluatedJavascript());
		assertEquals(1, server.state.more("tourismPhotos", new java.util.ArrayList<byte[]>()).size());
		// an address with a quote in it reaches the page as one string
		page.setH5UploadImgUrl("0&http://127.0.0.1:27008/lyk-openapi/image/it's.jpg");
		assertEquals("callBackImgUrl(\"http:\\/\\/127.0.0.1:27008\\/lyk-openapi\\/image\\/it's.jpg\")", shadowOf(web).getLastEvaluatedJavascript());
		// an answer without an address (an error text) is not handed on
		page.setH5UploadImgUrl("上传失败");
		assertEquals("callBackImgUrl(\"http:\\/\\/127.0.0.1:27008\\/lyk-openapi\\/image\\/it's.jpg\")", shadowOf(web).getLastEvaluatedJavascript());
	}
}
