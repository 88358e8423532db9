/*
 * Checks the title and one line of text on three fixed settings screens. It then decodes the image
 * on the "my QR code" screen with ZXing and checks it holds the shop's mobile number.
 */
package com.galroto.me.setting;

import static com.galroto.Screens.text;
import static com.galroto.Screens.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import com.galroto.AppTestCase;
import com.galroto.me.erweima;
import com.galroto.shop.R;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.Robolectric;

public class FixedScreensTest extends AppTestCase {

	private static void assertScreen(Class<? extends Activity> screen, String strTitle, String strText) {
		Activity activity = Robolectric.buildActivity(screen).setup().get();
		assertEquals(strTitle, text(activity, R.id.title));
		// The expected text must be among the texts under the screen's content view.
		assertTrue(texts(activity.findViewById(android.R.id.content)).contains(strText));
	}

	@Test
	public void aboutHelpAndMarkShowTheirContent() {
		assertScreen(AboutActivity.class, "关于微美薇", "微美薇商家版为门店提供验券");
		assertScreen(HelpActivity.class, "使用帮助", "首页可以验券、扫码");
		assertScreen(MarkActivity.class, "给我们评分", "请到应用市场给我们评分");
	}

	@Test
	public void myQrCodeHoldsTheShopsMobile() throws Exception {
		login();
		erweima activity = Robolectric.buildActivity(erweima.class).setup().get();
		assertEquals("我的二维码", text(activity, R.id.title));
		ImageView image = (ImageView) activity.findViewById(R.id.iv_qr_image);
		// The image is expected to be a BitmapDrawable, whose bitmap is then read.
		Bitmap bitmap = ((BitmapDrawable) image.getDrawable()).getBitmap();
		int nW = bitmap.getWidth(), nH = bitmap.getHeight();
		int[] pixels = new int[nW * nH];
		// With a stride of nW, getPixels fills the array row by row in ARGB, the layout
		// RGBLuminanceSource takes.
		bitmap.getPixels(pixels, 0, nW, 0, 0, nW, nH);
		// HybridBinarizer turns the luminance into black and white for QRCodeReader; if no code is
		// found, decode throws and the test fails.
		BinaryBitmap binary = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(nW, nH, pixels)));
		assertEquals("13800138000", new QRCodeReader().decode(binary).getText());
	}
}
