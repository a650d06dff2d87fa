/*
 * Static helpers for the picture-guessing app's screens: bitmap filters and compositing,
 * private-file and asset I/O, random number sequences, sound playback, dialogs, toasts,
 * animations, unit conversion, and store and share intents. All members are static, and each
 * method acts on the Context, View or Bitmap the caller passes in. Most random-sequence builders
 * draw their values through the GetRandom overloads, and several dialog and toast helpers choose
 * text sizes by checking the string from GetScreenSize. Static state is shared in three places:
 * play2 keeps one SoundPool and the last loaded sample id, showFastToast pairs with
 * cancel_Fast_Runnable through mToast and messageBeingDisplayed, and showReduceToast pairs with
 * cancel_Reduce_Runnable the same way. A few helpers read the GlobalVariable singleton to play a
 * button sound, look up a package name, or set the puzzle and reward flags.
 */
package lib.guess.pics.common;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnPreparedListener;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v7.content.res.AppCompatResources;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.view.animation.LinearInterpolator;
import android.view.animation.OvershootInterpolator;
import android.view.animation.RotateAnimation;
import android.view.animation.ScaleAnimation;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.nio.charset.MalformedInputException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Random;

import javax.net.ssl.HttpsURLConnection;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.dlg.Dlg_RewardAdEvent;
import lib.guess.pics.picpuzzle.PicPuzzleBaseActivity;

/**
 * Holds only static members, so callers use MyTools.method(...) directly and never need an
 * instance.
 */
public class MyTools {
	// 格式化時間顯示(hh:mm:ss)再利用
	public static String getTimeDurationStr(int duration) {
		// The duration is taken as seconds. 3725 gives hour 1 and the long form "1:02:05", while
		// 125 gives hour 0 and the short form "02:05". Hours are not zero-padded and have no upper
		// limit.
		int hour = duration / 60 / 60;
		String durationStr = "";
		if (hour == 0) {
			durationStr = String.format("%02d:%02d", duration % 3600 / 60,
					duration % 60);
		} else {
			durationStr = String.format("%d:%02d:%02d", duration / 3600,
					duration % 3600 / 60, duration % 60);
		}
		return durationStr;

	}

	/**
	 * Each RGB channel is scaled to 0..1, pushed away from or toward the 0.5 midpoint by the
	 * factor ((100+value)/100)^2, and clamped back to 0..255, with alpha copied unchanged. A value
	 * of 0 gives factor 1, 100 gives 4, and -100 gives 0, which turns every channel into 127
	 * (0.5*255 truncated). Pixels are read and written one at a time, so the cost grows with width
	 * times height.
	 */
	public static Bitmap CreateContrastImage(Bitmap src, double value) {
		// image size
		int width = src.getWidth();
		int height = src.getHeight();
		// create output bitmap
		Bitmap bmOut = Bitmap.createBitmap(width, height, src.getConfig());
		// color information
		int A, R, G, B;
		// get contrast value
		double contrast = Math.pow((100 + value) / 100, 2);
		for (int x = 0; x < width; x++) {
			for (int y = 0; y < height; y++) {
				// get pixel color
				int pixel = src.getPixel(x, y);
				A = Color.alpha(pixel);
				// apply filter contrast for every channel R, G, B
				R = Color.red(pixel);
				// With factor 4, R=191 becomes ((0.749-0.5)*4+0.5)*255, about 381, and the check
				// below clamps it to 255. R=128 comes out at about 129, because values near the
				// midpoint barely move.
				R = (int) (((((R / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (R < 0) {
					R = 0;
				} else if (R > 255) {
					R = 255;
				}

				G = Color.green(pixel);
				G = (int) (((((G / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (G < 0) {
					G = 0;
				} else if (G > 255) {
					G = 255;
				}

				B = Color.blue(pixel);
				B = (int) (((((B / 255.0) - 0.5) * contrast) + 0.5) * 255.0);
				if (B < 0) {
					B = 0;
				} else if (B > 255) {
					B = 255;
				}

				// set new pixel color to output bitmap
				bmOut.setPixel(x, y, Color.argb(A, R, G, B));
			}
		}

		return bmOut;
	}

	// 轉換字串陣列成Integer陣列
	public static Integer[] ConvertStringArrayToIntegerArray(String[] aryStr) {
		// Each string must parse as a decimal int with no surrounding spaces. One entry such as ""
		// or "1.5" throws NumberFormatException, and no array is returned.
		Integer[] number = new Integer[aryStr.length];
		for (int i = 0; i < aryStr.length; i++) {
			number[i] = Integer.parseInt(aryStr[i]);
		}
		return number;
	}

	// 合併陣列
	public static <T> T[] CombineArray(T[] A, T[] B) {
		int aLen = A.length;
		int bLen = B.length;
		// The result's element type comes from A's runtime component type, so an element of B that
		// does not fit that type throws ArrayStoreException during the second copy. B's elements
		// follow A's in their original order.
		@SuppressWarnings("unchecked")
		T[] C = (T[]) Array.newInstance(A.getClass().getComponentType(), aLen
				+ bLen);
		System.arraycopy(A, 0, C, 0, aLen);
		System.arraycopy(B, 0, C, aLen, bLen);

		return C;
	}

	// 存檔文字檔到目錄下
	public static boolean SaveTextToStorage(Context c, String data,
			String FilePath, String FileName) {
		boolean saved = false;
		try {

			// getDir returns the app-private directory for FilePath, creating it if needed. The
			// file is overwritten rather than appended, the bytes use the platform default
			// charset, and any exception leaves the result false.
			File dir = c.getDir(FilePath, Context.MODE_PRIVATE);
			File file = new File(dir, FileName);
			FileOutputStream fos = new FileOutputStream(file, false);
			fos.write(data.getBytes());
			fos.flush();
			fos.close();
			saved = true;

		} catch (Exception e) {
			e.printStackTrace();
		}
		return saved;
		}

	// 從目錄讀取文字檔
	public static String GetTextFromStorage(Context c, String FilePath,
			String FileName) {
		String text = "";
		try {
	
			File dir = c.getDir(FilePath, Context.MODE_PRIVATE);
			File file = new File(dir, FileName);
			if (!file.exists()) {
				// 若檔案不存在,則直接回傳空字串
				return text;
			} else {
				// A missing file has already returned "" above. Because text is only assigned
				// after the read loop finishes, an exception part way through also returns "".
				InputStream inputStream = new FileInputStream(file);
				if (inputStream != null) {
					InputStreamReader inputStreamReader = new InputStreamReader(
							inputStream);
					BufferedReader bufferedReader = new BufferedReader(
							inputStreamReader);
					String receiveString = "";
					StringBuilder stringBuilder = new StringBuilder();
					// readLine strips line terminators and nothing is added back, so a file
					// holding "a\nb" comes back as "ab".
					while ((receiveString = bufferedReader.readLine()) != null) {
						stringBuilder.append(receiveString);
					}

					inputStream.close();
					text = stringBuilder.toString();
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();

		}
		return text;
	}

	// 從目錄下存檔圖片
		public static boolean SaveBitmapToStorage(Context c, Bitmap bmp,
				String FilePath, String FileName) {
			boolean saved = false;
			try {

				File dir = c.getDir(FilePath, Context.MODE_PRIVATE);
				File file = new File(dir, FileName);
				FileOutputStream out = new FileOutputStream(file);
				// PNG is lossless, so the quality argument 100 does not change the output. The
				// file is replaced if it already exists.
				bmp.compress(Bitmap.CompressFormat.PNG, 100, out);
				out.flush();
				out.close();
				saved = true;

			} catch (Exception e) {
				e.printStackTrace();
			}
			return saved;
			}

		// 從目錄讀取圖片
		public static Bitmap GetBitmapFromStorage(Context c, String FilePath,
				String FileName) {
			Bitmap bitmap = null;
			try {

				File dir = c.getDir(FilePath, Context.MODE_PRIVATE);
				File file = new File(dir, FileName);
				// A missing file returns null without raising an error. decodeStream also yields
				// null when the bytes are not a decodable image.
				if (file.exists()) {
					FileInputStream fis = new FileInputStream(file);
					bitmap = BitmapFactory.decodeStream(fis);
					fis.close();
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return bitmap;
		}
		
	
	// 讀取原始文字檔內容(raw resource)
	public static String GetRawFileText(Context c, int RawFileResId) {
		String RawText = "";
		try {
			InputStream is = c.getResources().openRawResource(RawFileResId);
			Writer writer = new StringWriter();

			char[] buffer = new char[1024];
			// Reads the raw resource as UTF-8 through a 1024-char buffer. Unlike
			// GetTextFromStorage, this keeps the line breaks. Any failure returns "" because
			// RawText is only set after the loop.
			Reader reader = new BufferedReader(new InputStreamReader(is,
					"UTF-8"));
			int n;
			while ((n = reader.read(buffer)) != -1) {
				writer.write(buffer, 0, n);
			}
			RawText = writer.toString();
			is.close();
		} catch (Exception ex) {
			ex.printStackTrace();
		}

		return RawText;
	}

	// 取得某個view在RelativeLayout內相對位置的left
	public static int getRelativeLeft(View myView) {
		// Adds getLeft of the view and each ancestor until it reaches the child of the root view,
		// giving the offset from the root. For example, left 10 inside a layout at left 30 gives
		// 40. The view must be a descendant of its root view, not the root itself, because the
		// recursion casts each parent to View.
		if (myView.getParent() == myView.getRootView())
			return myView.getLeft();
		else
			return myView.getLeft()
					+ getRelativeLeft((View) myView.getParent());
	}

	// 取得某個view在RelativeLayout內相對位置的top
	public static int getRelativeTop(View myView) {
		// Same walk as getRelativeLeft but sums getTop: top 5 inside a parent at top 100 under the
		// root gives 105.
		if (myView.getParent() == myView.getRootView())
			return myView.getTop();
		else
			return myView.getTop() + getRelativeTop((View) myView.getParent());
	}

	// scale + Overlay圖片
	public static Bitmap OverlayTwoBitmaps(Bitmap bmp1, Bitmap bmp2, float scale) {
		// The output has bmp1's size. bmp1 is drawn first, then bmp2 is scaled and centered over
		// it. With bmp1 200x100 and scale 0.5, bmp2 becomes 100x50 and is drawn at left 200*0.5/2
		// = 50 and top 100*0.5/2 = 25.
		Bitmap bmOverlay = Bitmap.createBitmap(bmp1.getWidth(),
				bmp1.getHeight(), bmp1.getConfig());
		Bitmap scaledBitmap = Bitmap.createScaledBitmap(bmp2,
				(int) (bmp1.getWidth() * scale),
				(int) (bmp1.getHeight() * scale), false);
		Canvas canvas = new Canvas(bmOverlay);
		canvas.drawBitmap(bmp1, new Matrix(), null);
		int left = (int) (bmp1.getWidth() * (1.0f - scale) / 2.0f);
		int top = (int) (bmp1.getHeight() * (1.0f - scale) / 2.0f);
		canvas.drawBitmap(scaledBitmap, left, top, null);
		return bmOverlay;
	}

	// 檢查要執行的程式是否存在(可用於判斷遊戲、程式是否已經安裝)
	public static boolean CheckAppExist(Context c, String packageName) {
		boolean exists = false;
		try {
			// getApplicationInfo throws NameNotFoundException when the package is not installed.
			// That exception, and any other, is swallowed and leaves exists false.
			c.getPackageManager().getApplicationInfo(packageName, 0);
			exists = true;
		} catch (Exception e) {

		}
		return exists;
	}

	// 取得螢幕大小(顯示Xhdpi或large字串)
	public static String GetScreenSize(Context c) {
		// Returns the R.string.which_screen value for the current configuration. The dialog and
		// toast helpers only test whether it contains "large".
		return c.getString(R.string.which_screen);
	}

	// 設定圖片view成原來的顏色
	 public static void SetImageViewToOrg(ImageView iv) {
		 // Removes any filter set by the grayscale, black, white or border helpers below, so the
		 // original colors show again.
		 iv.clearColorFilter();
	    }
	 
	// 設定圖片按鈕成原來的顏色
	 public static void SetImgBtnToOrg(ImageButton ibtn) {
		 ibtn.clearColorFilter();
	    }
	 
	// 設定圖片view成灰色的
	public static void SetImageViewToGrayscale(ImageView iv) {
		ColorMatrix matrix = new ColorMatrix();
		// A ColorMatrix with saturation 0 maps each pixel to a gray of matching luminance and
		// leaves alpha untouched.
		matrix.setSaturation(0);

		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		iv.setColorFilter(filter);
	}
	 
	// 設定圖片view成黑色的 
	public static void SetImageViewToBlack(ImageView iv) {
		ColorMatrix matrix = new ColorMatrix();
		// Multiplies R, G and B by 0 and alpha by 0.9. Opaque parts become black at 90 percent
		// opacity, and transparent parts stay transparent, so only the silhouette remains visible.
		matrix.setScale(0, 0, 0, 0.90f);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);
		iv.setColorFilter(filter);
	}

	// 設定圖片view成白色的 
	public static void SetImageViewToWhite(ImageView iv) {
		// Each RGB output is 0.33*(R+G+B)+255, which is at least 255 and so clamps to white. The
		// alpha row copies alpha, so the image keeps its shape as a white silhouette.
		float[] colorMatrix = new float[] {
	    0.33f, 0.33f, 0.33f, 0, 255,// red
	    0.33f, 0.33f, 0.33f, 0, 255, // green
	    0.33f, 0.33f, 0.33f, 0, 255, // blue
	    0, 0, 0, 1, 0}; // alpha
		ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		iv.setColorFilter(colorFilter);
	}

	// 設定圖片按鈕成灰色的
	public static void SetImgBtnToGrayscale(ImageButton ibtn) {
		ColorMatrix colorMatrix = new ColorMatrix();
		colorMatrix.setSaturation(0);
		ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		ibtn.setColorFilter(colorFilter);
	}

	public static Bitmap ProcBitmapToSpecBG(Bitmap bmpSrc, Bitmap bmpBG) {

		// The output takes bmpSrc's size with ARGB_8888. bmpBG is drawn first at the origin and
		// bmpSrc on top, so any part of the background beyond the source bounds is cut off, and
		// uncovered areas stay transparent.
		Bitmap newBmp = Bitmap.createBitmap(bmpSrc.getWidth(),
				bmpSrc.getHeight(), Bitmap.Config.ARGB_8888);

		Canvas canvas = new Canvas(newBmp);

		Paint p = new Paint();

		canvas.drawBitmap(bmpBG, 0, 0, p);// 畫背景
		canvas.drawBitmap(bmpSrc, 0, 0, p);// 畫圖片
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存

		return newBmp;
	}

	/**
	 * Makes a mutable copy, blackens it, swaps opaque and transparent areas (opaque pixels become
	 * transparent and the rest take bgColor), then draws the result over bmpBG. The result has the
	 * source's size, and bmpSrc itself is not changed.
	 */
	public static Bitmap ProcBitmapToSpecBG2(Bitmap bmpSrc, Bitmap bmpBG,
			int bgColor) {
		Bitmap newBmp = bmpSrc.copy(Bitmap.Config.ARGB_8888, true);
		// 去背(加上黑色濾鏡)
		Canvas canvas = new Canvas(newBmp);
		Paint p = new Paint();
		ColorMatrix matrix = new ColorMatrix();
		// Scale 0 on RGB and 1 on alpha, so drawing the copy onto itself makes every fully opaque
		// pixel exactly Color.BLACK, while fully transparent pixels stay 0.
		matrix.setScale(0, 0, 0, 1);
		ColorMatrixColorFilter filter = new ColorMatrixColorFilter(matrix);

		p.setColorFilter(filter);

		canvas.drawBitmap(newBmp, 0, 0, p);
		canvas.save(Canvas.ALL_SAVE_FLAG);// 保存

		// 轉換黑色點(內部時)，改成顏色值
		int[] allpixels = new int[newBmp.getHeight() * newBmp.getWidth()];
		newBmp.getPixels(allpixels, 0, newBmp.getWidth(), 0, 0,
				newBmp.getWidth(), newBmp.getHeight());

		for (int i = 0; i < newBmp.getHeight() * newBmp.getWidth(); i++) {
			// Only pixels that are exactly opaque black, which is the picture's opaque area after
			// the filter, become transparent. Every other pixel, including the empty surroundings,
			// is set to bgColor. This cuts the picture's shape out of a bgColor field.
			if (allpixels[i] == Color.BLACK) {
				allpixels[i] = 0;
			} else {
				allpixels[i] = bgColor;// 皆設成背景顏色值
			}
		}
		newBmp.setPixels(allpixels, 0, newBmp.getWidth(), 0, 0,
				newBmp.getWidth(), newBmp.getHeight());

		// 畫圖回去給使用者看

		Bitmap bmp1 = Bitmap.createBitmap(newBmp.getWidth(), newBmp.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas1 = new Canvas(bmp1);
		Paint p1 = new Paint();
		// bmpBG is drawn first so that it shows through the transparent hole left where the
		// picture was, and the bgColor field covers the rest.
		canvas1.drawBitmap(bmpBG, 0, 0, p1);// 畫背景
		canvas1.drawBitmap(newBmp, 0, 0, p1);// 畫圖片
		canvas1.save(Canvas.ALL_SAVE_FLAG);// 保存

		return bmp1;
	}
	
	public static void SetImageViewToBorder(ImageView iv) {
		// Each RGB output is 0.33*(R+G+B) plus alpha. A fully opaque pixel gets at least 255 and
		// turns white, a pixel at alpha 128 gets at least 128, and fully transparent pixels keep
		// alpha 0.
		float[] colorMatrix = new float[] {
	    0.33f, 0.33f, 0.33f, 1.0f, 0,// red
	    0.33f, 0.33f, 0.33f, 1.0f, 0, // green
	    0.33f, 0.33f, 0.33f, 1.0f, 0, // blue
	    0, 0, 0, 1, 0}; // alpha
		ColorFilter colorFilter = new ColorMatrixColorFilter(colorMatrix);
		iv.setColorFilter(colorFilter);
	}
	
	/**
	 * Sets the flag on the group itself and recurses into child groups, so every view at every
	 * depth ends up with the same enabled state.
	 */
	public static void SetEnabledToViewGroup(ViewGroup layout, boolean enabled) {
		layout.setEnabled(enabled);
		for (int idx = 0; idx < layout.getChildCount(); idx++) {
			View child = layout.getChildAt(idx);
			if (child instanceof ViewGroup) {
				SetEnabledToViewGroup((ViewGroup) child, enabled);
			} else {
				child.setEnabled(enabled);
			}
		}
	}
	
	// 設定layout控制項成是否能點擊
	public static void SetClickableToViewGroup(ViewGroup layout, boolean clickable) {
		// Same recursive walk as SetEnabledToViewGroup, applied to the clickable flag of every
		// descendant.
		layout.setClickable(clickable);
		for (int idx = 0; idx < layout.getChildCount(); idx++) {
			View child = layout.getChildAt(idx);
			if (child instanceof ViewGroup) {
				SetClickableToViewGroup((ViewGroup) child, clickable);
			} else {
				child.setClickable(clickable);
			}
		}
	}
	
	public static void Sleep(int milliseconds) {
		try {
			// Blocks the calling thread, and on the UI thread the screen freezes for that time. An
			// interrupt ends the wait early; the exception is only printed, and the thread's
			// interrupt status is cleared.
			Thread.sleep(milliseconds);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Holds the sample id returned by the most recent play2 load. The load listener plays this id
	 * rather than the sampleId argument it receives.
	 */
	static int soundRunIdx;

	public static void InitVolume(Context c) {
		AudioManager audioManager = (AudioManager) c.getSystemService(c.AUDIO_SERVICE);
		// This also sets the audio mode to MODE_NORMAL. Music volume is raised to half of max
		// only when below it; max 15 gives 7 by integer division. Flag 0 shows no volume UI.
		audioManager.setMode(AudioManager.MODE_NORMAL);
		int curVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
		int MaxVolume = audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		if (curVolume < MaxVolume / 2) {
			// 若目前音量小於一半，則設定成一半
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,
					MaxVolume / 2, 0);
		}
	}
	
	// 初始化音量
	public static void InitVolume(Context c,int DefaultSoundVolume) {
		// A value of 0 falls back to the half-volume rule. Any other value is written straight to
		// the music stream with flag 0, so no volume UI appears, and the value is not checked
		// against the stream maximum.
		if(DefaultSoundVolume==0){
			//若預設音量為0，則用原先設定值處理
			InitVolume(c);
		}else{
			AudioManager audioManager = (AudioManager) c.getSystemService(c.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			audioManager.setStreamVolume(AudioManager.STREAM_MUSIC,	DefaultSoundVolume, 0);
		}
	}

	// 啟動Play Market
	public static void GotoPlayMarket(Context c) {
		// Opens the store listing for this app's own package through ACTION_VIEW, letting the
		// system choose the store app or a browser.
		String strMarketUrl = "https://play.google.com/store/apps/details?id=" + c.getPackageName();
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl));
		c.startActivity(intent);
	}

	// 啟動Play Market
	public static void GotoPlayMarket(Context c, String PackageName) {
		// Same as the overload above but for any given package, as used by HyperLinkApp.
		String strMarketUrl = "https://play.google.com/store/apps/details?id=" + PackageName;
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(strMarketUrl));
		c.startActivity(intent);
	}
	
	// 廣告置入 遊戲事件
	public static void HyperLinkApp(Context cxt){

		GlobalVariable gv = GlobalVariable.getInstance();
		// The package name comes from the shared GlobalVariable app data. An installed app is
		// launched directly; otherwise its store page opens.
		String mPkgName = gv.objAppData.getPkgName();			// 取得套件名稱
		if(CheckAppExist(cxt, mPkgName)){						// 檢查要執行的程式是否存在
			RunApp(cxt, mPkgName);								// 執行程式
		}else{
			GotoPlayMarket(cxt, mPkgName);						// 連結GooglePlay
		}
	}

	// 取得應用程式版本號
	public static String GetAppVerStr(Context c) {
		String versionName = "";
		try {
			// Returns "" when the package lookup fails.
			versionName = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionName;
	}

	// 取得min~max之間的亂數
	public static int GetRandom(int min, int max) {
		Random random = new Random();
		// Both ends are inclusive. min 3 and max 5 give nextInt(3), which returns 0..2, so the
		// result is 3..5. max below min makes the bound non-positive, and nextInt throws
		// IllegalArgumentException.
		return random.nextInt(max - min + 1) + min;
	}
	
	// 取得min~max之間的亂數
	public static int GetRandom(int min, int max, boolean ResetSeed ) {
		Random r = new Random();
		// Seeding with the current millisecond makes two calls with the same range in the same
		// millisecond return the same number. Passing false keeps Random's default seeding.
		if (ResetSeed) {
			long seed = System.currentTimeMillis();
			r.setSeed(seed);
		}
		return  r.nextInt(max - min + 1) + min;
	}

	public static int GetRandom2(int min, int max, long cust_seed) {
		// Adding cust_seed lets callers in the same millisecond get different values by passing
		// different offsets. The same millisecond and the same offset repeat the result.
		long seed = System.currentTimeMillis() + cust_seed;
		Random r = new Random();
		r.setSeed(seed);
		return r.nextInt(max - min + 1) + min;
	}
	
	// 取得min~max之間的亂數(排除NotIncludeNo)
	public static int GetRandom3(int min, int max, int NotIncludeNo) {
		// Redraws by recursion until the value differs from NotIncludeNo. When min equals max, the
		// only value is returned even if it is the excluded one. An excluded value outside the
		// range never matches, so the first draw is returned.
		int no= MyTools.GetRandom(min, max);
		if(max==min){

		}else if(no==NotIncludeNo){
			no=GetRandom3(min,max,NotIncludeNo );
		}
		return no;
	}

	// 取得min~max的Count個隨機序列
	public static Integer[] GetRandomArray(int min, int max, int Count,
			Integer MustIncludeNo) {
		// 若指定不重覆時，判斷若Count>=(max-min+1)，則改用非亂數方式設定
		Integer[] Datas = null;
		// 使用ArrayList來產生不重複的隨機數
		if (max - min + 1 > Count) {
			// MustIncludeNo goes in first, and distinct random values are added until Count is
			// reached. A draw equal to MustIncludeNo is rejected like any duplicate. MustIncludeNo
			// is not checked against the range: min 1, max 10, Count 3 and MustIncludeNo 20 can
			// give [20, 4, 7].
			ArrayList<Integer> alDatas = new ArrayList<Integer>();
			if (MustIncludeNo != null) {
				alDatas.add(MustIncludeNo);
			}
			while (alDatas.size() < Count) {
				int no = MyTools.GetRandom(min, max);
				if (!alDatas.contains(no)) {// 若no不存在，則加入成員並回傳
					alDatas.add(no);
				}
			}
			Datas = alDatas.toArray(new Integer[alDatas.size()]);
		} else if (max - min + 1 == Count) {
			// 若指定數目與範圍數目相同，則先取出亂數，並由小至大填入min~max
			Integer[] temp = GetRandomArray(0, Count * 3, Count, null);
			// Makes a random permutation of min..max by ranking: Count distinct values are drawn
			// from 0..3*Count and sorted, and the i-th output is the index of the i-th smallest
			// draw. With min 10 and temp [7, 2, 5], the sorted order is [2, 5, 7], the indices are
			// 1, 2, 0, and the result is [11, 12, 10]. MustIncludeNo is ignored in this case.
			List<Integer> ltemp = Arrays.asList(temp);
			Integer [] temp2 = temp.clone();
			java.util.Arrays.sort(temp2);
			ArrayList<Integer> alDatas = new ArrayList<Integer>();
			for (int i = 0; i < Count; i++) {
				// 取得第i小的亂數在temp中的位置
				int idx=ltemp.indexOf(temp2[i]);
				alDatas.add(idx + min);// 設定為該位置加上min
			}
			Datas = alDatas.toArray(new Integer[alDatas.size()]);
		} else if (max - min + 1 < Count) {
			// 若範圍數目小於指定數目，則從亂數起點依序循環填入
			int StartIdx = 0;
			// With more slots than values, the output counts up from a random start and wraps back
			// to min. min 1, max 3, Count 5 and start 2 give [2, 3, 1, 2, 3]; with MustIncludeNo
			// 9, the result is [9, 2, 3, 1, 2].
			Datas = new Integer[Count];
			if (MustIncludeNo != null) {
				Datas[0] = MustIncludeNo;
				StartIdx = 1;
			}
			int no = MyTools.GetRandom(min, max);
			for (int i = StartIdx; i < Count; i++) {
				Datas[i] = no;
				no++;
				if (no > max) {
					no = min;//當超過max時，重新循環
				}
			}
		}
		return Datas;
	}
	
	//  取得min~max的Count個整數隨機序列
	public static int[] GetRandomIntegerArray(int min, int max, int Count,
			int[] MustIncludeNos, ArrayList<Integer> NotIncludeNos) {
		ArrayList<Integer> ArrayListInt_Datas = new ArrayList<Integer>();
		// A one-element array holding 0 is returned when the list comes back empty, which happens
		// only when Count is 0 or less and no MustIncludeNos were given.
		int IntegerArray_Datas[] = new int [1];//預設用一個值的整數陣列
		ArrayListInt_Datas = GetRandomArrayList (min, max,  Count,
				MustIncludeNos,  NotIncludeNos);
		
		if(ArrayListInt_Datas.size()>0){
			int[] Datas = new int[ArrayListInt_Datas.size()];
			Datas=IntegerArray_Datas;
			// Copies the list in order into a primitive int array through convertIntegers.
			IntegerArray_Datas=convertIntegers(ArrayListInt_Datas);
		}
		return IntegerArray_Datas;
	}


	//  取得min~max的Count個隨機序列(排除NotIncludeNos)
	public static ArrayList<Integer> GetRandomArrayList(int min, int max, int Count, 
			int[] MustIncludeNos,ArrayList<Integer>NotIncludeNos)
				  {
		
				ArrayList<Integer> alDatas = new ArrayList<Integer>();
				// The must-include values are copied first exactly as given. They are not checked
				// against the range or against NotIncludeNos, and duplicates among them are kept.
				if (MustIncludeNos != null) {
					
					for (int i=0;i<MustIncludeNos.length;i++){ 
						alDatas.add(MustIncludeNos[i]);
						} 
					}
				
				int count=max-min+1;
				boolean check=true;
				if(NotIncludeNos!=null){
				// Exclusion is switched off only when NotIncludeNos covers every value in
				// min..max. With min 1, max 3 and exclusions [1, 2, 3], count drops to 0, so check
				// becomes false and draws come from 1..3 freely. With exclusions [1, 2, 5], count
				// ends at 1 and exclusion stays on.
				if(NotIncludeNos.size()>=count){
					
						for(int i=min;i<=max;i++){//計算範圍內有幾個被排除
							if(NotIncludeNos.contains(i)){
								count--;
							}
						
						if(count==0){//若範圍內全部都被排除，則不做排除檢查
							check=false;
						}
						}
			
					}
					
				}
				

				// Each loop pass keeps one random draw only if it is new and, while exclusion is
				// on, not excluded. Count must not exceed the number of distinct values that can
				// still be added, or this loop does not end.
				while (alDatas.size() < Count) {
					// Passing false gives the same default-seeded draw as the two-argument
					// GetRandom.
					int no = MyTools.GetRandom(min, max,false);
					if (!alDatas.contains(no)) {// 若no不存在，則加入成員並回傳
						if(NotIncludeNos==null){
							alDatas.add(no);
						}else{
							if(check){//當要檢查時
								if(!NotIncludeNos.contains(no)){
									alDatas.add(no);
								}
						
							}else{
								alDatas.add(no);
							}
							
						}
						
					}	
					
				}
				
				
		return alDatas;
	
	}
	
	//  List<Integer> 轉換int[]
	public static int[] convertIntegers(List<Integer> integers){
		int[] ret = new int[integers.size()];
		Iterator<Integer> iterator = integers.iterator();
		for (int i = 0; i < ret.length; i++){
			// Values are copied in the list's iteration order. A null element throws
			// NullPointerException when it is unboxed.
			ret[i] = iterator.next().intValue();
		}
			 
		return ret;
		}

	

	// 取得dip的畫素轉換結果
	public static int GetPixFromDipResource(Context c, int ResId) {
		// getDimensionPixelSize converts the dimension resource for the current density and rounds
		// it to a whole pixel count.
		return c.getResources().getDimensionPixelSize(ResId);

	}

	
	public static Bitmap loadImageFromUrl(URL url) {
		HttpURLConnection connection = null;
		try {
			// Returns the decoded bitmap only on HTTP 200. Any other status or any exception gives
			// null, and decodeStream can also return null for bytes it cannot decode. The finally
			// block disconnects after the stream has been consumed, including when the early
			// return is taken.
			connection = (HttpURLConnection) url.openConnection();
			connection.connect();
			connection.setReadTimeout(10 * 60000);
			connection.setConnectTimeout(10 * 60000);
			if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return BitmapFactory.decodeStream(connection.getInputStream());
			}
		} catch (Exception e) {
		} finally {
			if (connection != null)
				connection.disconnect();
		}
		return null;
	}

	public static Bitmap loadImageFromUrl(String urlString) {
		Bitmap bitmap = null;
		try {
			// A malformed address string is swallowed and gives null, the same result as a failed
			// download.
			URL url = new URL(urlString);
			bitmap = loadImageFromUrl(url);
		} catch (MalformedURLException mue) {

		}

		return bitmap;
	}

	
	// 模擬瀏覽器下載htm網頁內容
	public static String GetUrlData(String urlString) {
		String html = null;
		InputStream inputStream = null;
		HttpURLConnection connection = null;
		HttpsURLConnection httpsConn = null;
		try {

			URL url = new URL(urlString);
			connection =  (HttpURLConnection) url.openConnection();

			// HTTPS and plain HTTP differ on a non-OK status. HTTPS returns a text such as "Server
			// returned HTTP 404 Not Found" in place of the page, while HTTP returns null.
			if (connection instanceof HttpsURLConnection) {

				httpsConn = (HttpsURLConnection) connection;
				httpsConn.connect();
				httpsConn.setReadTimeout(10 * 60000);
				httpsConn.setConnectTimeout(10 * 60000);

				if (httpsConn.getResponseCode() != HttpURLConnection.HTTP_OK) {
					// 若是HTTP回應不為OK，則回傳相關訊息
					html = "Server returned HTTP " + httpsConn.getResponseCode()
							+ " " + httpsConn.getResponseMessage();

					return html;
				} else {
					inputStream = httpsConn.getInputStream();
				}

			} else {
				// 若是HTTP
				connection.connect();
				connection.setReadTimeout(10 * 60000);
				connection.setConnectTimeout(10 * 60000);
				if (connection.getResponseCode() == HttpURLConnection.HTTP_OK) {
					inputStream = connection.getInputStream();
				} else {
					return html;
				}

			}

			// Lines are joined with no separator, so the page's line breaks are lost. Decoding
			// uses the platform default charset. Any exception while reading makes the result
			// null.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(inputStream));
			StringBuilder builder = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				builder.append(line);
			}
			html = builder.toString();

		} catch (MalformedInputException e) {
			e.printStackTrace();
			html = null;

		} catch (IOException e) {
			e.printStackTrace();
			html = null;

		} catch (Exception e) {
			e.printStackTrace();
			html = null;

		} finally {
			// The finally block runs on the early returns as well, closing the stream if one was
			// opened and disconnecting the connection.
			if (inputStream != null) {
				try {
					inputStream.close();
				} catch (IOException e) {
				}
			}
			if (httpsConn != null)
				httpsConn.disconnect();
			if (connection != null)
				connection.disconnect();
		}

		return html;
	}

	// 執行某軟體
	public static boolean RunApp(Context c, String AppPackageName) {
		PackageManager pm = c.getPackageManager();
		boolean started;
		// getLaunchIntentForPackage gives null when the package is not installed or has no
		// launcher activity, and in that case false is returned without starting anything. The
		// launched app receives a "FROM" extra set to its own package name.
		Intent myIntent = pm.getLaunchIntentForPackage(AppPackageName);
		if (myIntent != null) {
			Bundle bundle = new Bundle();
			bundle.putString("FROM", AppPackageName);
			myIntent.putExtras(bundle);
			c.startActivity(myIntent);
			started = true;
		} else {
			started = false;
		}

		return started;
	}

	// 取得應用程式版本號(整數)
	public static int GetAppVerCode(Context c) {
		int versionCode = 0;
		try {
			// Returns 0 when the package lookup fails.
			versionCode = c.getPackageManager().getPackageInfo(
					c.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return versionCode;
	}

	public static int getResourceIdByName(Context c, String resType, String resName) {
		String packageName = c.getPackageName();
		// getIdentifier returns 0 when no resource with that type and name exists in this package.
		// For example, type "drawable" and a name without an extension give the matching
		// R.drawable id.
		int resId = c.getResources().getIdentifier(resName, resType, packageName);
		return resId;
	}

	// 輸出彈出視窗分享功能
	public static void shareTo(Context c, String subject, String body, String chooserTitle) {
		// Sends plain text through the system chooser, which shows chooserTitle and lists every
		// app that handles ACTION_SEND for text/plain.
		Intent sharingIntent = new Intent(Intent.ACTION_SEND);
		sharingIntent.setType("text/plain");
		sharingIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
		sharingIntent.putExtra(Intent.EXTRA_TEXT, body);
		c.startActivity(Intent.createChooser(sharingIntent, chooserTitle));
	}

	//顯示警語事件
	public static void ShowDialog1(Context c, String Title, String Msg) {

		android.app.AlertDialog.Builder builder = new AlertDialog.Builder(c);
		builder.setTitle(Title);
		builder.setMessage(Msg);
		AlertDialog dialog = null;
		// Title must not be null, since isEmpty is called on it.
		if (Title.isEmpty() == true) {

			dialog = builder.create();
			dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			dialog.getWindow().getAttributes().dimAmount = 0;
			dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
		}
		// The OK listener is empty, so pressing the button only closes the dialog, which
		// AlertDialog buttons do by default.
		builder.setPositiveButton("OK",	new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog, int which) {

							}
						}).show();

	}

	// 顯示訊息警告事件
	public static void ShowMsgDialog(final Context cxt, int Title_resId, int Msg_resId ) {
		AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
		builder.setTitle(Title_resId);
		builder.setMessage(Msg_resId);

		builder.setPositiveButton(R.string.dlg_enter_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		AlertDialog dialog = builder.create();
		// The dialog must be shown before the message view and positive button are looked up,
		// because AlertDialog creates those views only when it is first shown.
		dialog.show();
		TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
		Button btn_Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		String screenSize = GetScreenSize(cxt);
		// On screens whose size string contains "large", text sizes come from dimension resources.
		// Other screens get platform text appearances instead.
		if (screenSize.contains("large")) {
			float msgSize = cxt.getResources().getDimension(
					R.dimen.dlg_msg_TextSize);
			tv_msg.setTextSize(msgSize);
			btn_Positive.setTextSize(msgSize);
		} else {
			// The two-argument setTextAppearance is the form available below API 23. From API 23
			// on, the single-argument form is used.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				btn_Positive.setTextAppearance(cxt,
						android.R.style.TextAppearance_Widget_Button);
				tv_msg.setTextAppearance(cxt,
						android.R.style.TextAppearance_Medium);
			} else {
				btn_Positive
						.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
				tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
			}
		}
		
		// The title TextView has no public id, so it is looked up by its platform name. A result
		// of 0 or a missing view skips title sizing.
		int titleId=cxt.getResources().getIdentifier("alertTitle", "id", "android");
		if(titleId>0){
			TextView dialogTitle=(TextView)dialog.findViewById(titleId);
			if(dialogTitle!=null){
				if (screenSize.contains("large")) {
					float titleSize = cxt.getResources().getDimension(
							R.dimen.dlg_title_TextSize);
					dialogTitle.setTextSize(titleSize);
				}else{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
						dialogTitle.setTextAppearance(cxt,
								android.R.style.TextAppearance_Large);
					}else{
						dialogTitle
						.setTextAppearance(android.R.style.TextAppearance_Large);
					}
				}
			}
		}
	
	}
	
	//顯示網路連線錯誤對話框(按下確定後結束Activity)
	public static void ShowNetConnectErrorDlg(final Activity mAct, int Title_resId, int Msg_resId) {	
		// The application context is only used for resource and screen-size lookups; the builder
		// itself needs the Activity to show a dialog.
		Context cxt=mAct.getApplicationContext();
		AlertDialog.Builder builder = new AlertDialog.Builder(mAct);
		// Back and outside touches cannot dismiss this dialog, so the only way out is OK, which
		// closes the dialog and finishes the activity.
		builder.setCancelable(false);
		builder.setTitle(Title_resId);
		builder.setMessage(Msg_resId);

		builder.setPositiveButton(R.string.dlg_enter_btn,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
						mAct.finish();
					}
				});
		AlertDialog dialog = builder.create();
		dialog.show();
		TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
		Button btn_Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		String screenSize = GetScreenSize(cxt);
		if (screenSize.contains("large")) {
			float msgSize = cxt.getResources().getDimension(
					R.dimen.dlg_msg_TextSize);
			tv_msg.setTextSize(msgSize);
			btn_Positive.setTextSize(msgSize);
		} else {
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
				btn_Positive.setTextAppearance(cxt,
						android.R.style.TextAppearance_Widget_Button);
				tv_msg.setTextAppearance(cxt,
						android.R.style.TextAppearance_Medium);
			} else {
				btn_Positive
						.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
				tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
			}
		}
		
		int titleId=cxt.getResources().getIdentifier("alertTitle", "id", "android");
		if(titleId>0){
			TextView dialogTitle=(TextView)dialog.findViewById(titleId);
			if(dialogTitle!=null){
				if (screenSize.contains("large")) {
					float titleSize = cxt.getResources().getDimension(
							R.dimen.dlg_title_TextSize);
					dialogTitle.setTextSize(titleSize);
				}else{
					if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
						dialogTitle.setTextAppearance(cxt,
								android.R.style.TextAppearance_Large);
					}else{
						dialogTitle
						.setTextAppearance(android.R.style.TextAppearance_Large);
					}
				}
			}
		}
		
	
	}
	
	
	// 顯示WebView對話框
	public static void ShowWebViewDialog(Context c, int Title_ResId,
			String Body) {
		// Body is placed unescaped inside an h3, so any HTML tags in it are rendered as markup.
		// With a null base URL, relative links in Body have nothing to resolve against.
		final WebView wv = new WebView(c);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		String Html = "<html><body><h3>" + Body + "</h3></body></html>";
		wv.loadDataWithBaseURL(null, Html, "text/html", "utf-8", null);

		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setView(wv);
		alertDialog.setTitle(Title_ResId);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();

	}
	
	//顯示HTML表示方式的對話框
	public static void ShowWebViewDialog(Context c, int Title_resId, int Body_resId) {
		final WebView wv = new WebView(c);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		// Same dialog as the String overload, but the body text comes from a string resource.
		String Body = c.getString( Body_resId);
		String Html = "<html><body><h3>" + Body + "</h3></body></html>";
		wv.loadDataWithBaseURL(null, Html, "text/html", "utf-8", null);

		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setView(wv);
		alertDialog.setTitle(Title_resId);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();

	}

	// 顯示WebView對話框
	public static void ShowWebViewDialog(Context c, String Title, String Body) {
		// Same as the other overloads except that the title is a plain string.
		WebView wv = new WebView(c);
		wv.getSettings().setSupportZoom(true);
		wv.getSettings().setBuiltInZoomControls(true);
		String Html = "<html><body><h3>" + Body + "</h3></body></html>";
		wv.loadDataWithBaseURL(null, Html, "text/html", "utf-8", null);

		AlertDialog alertDialog = new AlertDialog.Builder(c).create();
		alertDialog.setView(wv);
		alertDialog.setTitle(Title);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {

					}
				});
		alertDialog.show();

	}

	// 合併String為字串
	public static String JoinString(String[] strings, String separator) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		// The separator goes only between items: ["a", "b"] with "," gives "a,b", and an empty
		// array gives "".
		for (i = 0; i < strings.length; i++) {
			if (i != 0)
				sb.append(separator);
			sb.append(strings[i]);
		}
		return sb.toString();
	}

	// 合併int為字串
	public static String JoinString(int[] ints, String separator) {
		StringBuffer sb = new StringBuffer();
		int i = 0;
		for (i = 0; i < ints.length; i++) {
			if (i != 0)
				sb.append(separator);
			// Each int is appended in decimal: [1, 22] with "-" gives "1-22".
			sb.append("" + ints[i]);
		}
		return sb.toString();
	}

	// 以某兩個字串做開始及結束字串，擷取之間資料
	public static String CutString(String SrcStr, String StartTag, String EndTag) {
		String s = "";

		// The result keeps StartTag and drops EndTag. "x<b>c</b>" with "<b>" and "</b>" gives
		// "<b>c". EndTag is searched from one character after StartTag's start. Either tag missing
		// gives "".
		int posStart = SrcStr.indexOf(StartTag);
		if (posStart == -1) {// 找不到內容時
			return s;
		} else {
			int posEnd = SrcStr.indexOf(EndTag, posStart + 1);
			if (posEnd == -1) {
				return s;
			} else {
				s = SrcStr.substring(posStart, posEnd);
			}

		}

		return s;
	}

	// 以某兩個字串做開始及結束字串，擷取之間資料，排除啟始位置字串
	public static String CutString2(String SrcStr, String StartTag, String EndTag) {
		String s = "";
		int posStart = SrcStr.indexOf(StartTag);
		if (posStart == -1) {// 找不到內容時
			return s;
		} else {
			int posEnd = SrcStr.indexOf(EndTag, posStart + 1);
			if (posEnd == -1) {
				return s;
			} else {
				// Same search as CutString but skips StartTag, so "x<b>c</b>" gives "c". If EndTag
				// is found inside StartTag itself, as with StartTag "<<" and EndTag "<", the end
				// comes before the start and substring throws StringIndexOutOfBoundsException.
				s = SrcStr.substring(posStart + StartTag.length(), posEnd);
				
			}

		}
		return s;
	}

	// 設定提示訊息(large螢幕字級使用@dimen/toast_back_TextSize)
	public static void ShowToastMsg(Context cxt, int resId, int duration,
			int gravity, int xOffset, int yOffset) {
		// 1)建立訊息顯示物件
		Toast toast = Toast.makeText(cxt, resId, duration); // 需放在最前面

		// 3)取得螢幕大小，設定不同型號之字級大小
		TextView textView = (TextView) toast.getView().findViewById(
				android.R.id.message);
		// The message view is centered. On "large" screens it takes the toast_back_TextSize
		// dimension; elsewhere it takes the platform's medium text appearance, split by API level.
		String screenSize = GetScreenSize(cxt);
		if (textView != null) {
			textView.setGravity(Gravity.CENTER); // 置中
			if (screenSize.contains("large")) {
				float msgSize = cxt.getResources().getDimension(
						R.dimen.toast_back_TextSize);
				textView.setTextSize(msgSize);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
					textView.setTextAppearance(cxt,
							android.R.style.TextAppearance_Medium);
				}else{
					textView
							.setTextAppearance(android.R.style.TextAppearance_Medium);
				}
			}
		}

		// 4)設定提示訊息置放位置
		toast.setGravity(gravity, xOffset, yOffset);
		// gravity and the offsets are applied just before show, replacing the toast's default
		// position.
		toast.show();
	}

	// 將字串陣列(格式為KEY|VALUE)轉換為hash table
	public static Hashtable<String, String> ConvertToHashTable(String[] KeyValues) {
		Hashtable<String, String> ht = new Hashtable<String, String>();
		for (int i = 0; i < KeyValues.length; i++) {
			// The split happens only at the first "|", so "name|a|b" gives key "name" and value
			// "a|b". An entry with no "|" throws ArrayIndexOutOfBoundsException, and a repeated
			// key keeps its last value.
			String[] arKV = KeyValues[i].split("\\|", 2);
			ht.put(arKV[0], arKV[1]);
		}
		return ht;
	}

	//取得系統使用的語系
	public static String getLocaleLanguage() {
		Locale l = Locale.getDefault();
		// Gives a tag like "en-US"; a locale with no country gives "en-".
		return String.format("%s-%s", l.getLanguage(), l.getCountry());
	}

	// 將View(Textview、EditView等)轉換為Bitmap
	public static Bitmap loadBitmapFromView(View v) {
	    // The view's layout params must hold explicit positive pixel sizes. MATCH_PARENT or
	    // WRAP_CONTENT are negative constants, which createBitmap rejects. The view is measured
	    // and laid out at exactly that size before it is drawn.
	    Bitmap b = Bitmap.createBitmap( v.getLayoutParams().width, v.getLayoutParams().height, Bitmap.Config.ARGB_8888);
	    Canvas c = new Canvas(b);
	    v.measure(View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().width,View.MeasureSpec.EXACTLY),
	            View.MeasureSpec.makeMeasureSpec(v.getLayoutParams().height, View.MeasureSpec.EXACTLY));
	    v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
	    v.draw(c);
	    return b;
	}
	
	//讀取文字檔
	public static String ReadTextFile(InputStream inputStream) {
		// Bytes are decoded with the platform default charset. An IOException is swallowed, so
		// whatever was read before the failure is returned.
		ByteArrayOutputStream outputStream = new ByteArrayOutputStream();
		byte buf[] = new byte[1024];
		int len;
		try {
			while ((len = inputStream.read(buf)) != -1) {
				outputStream.write(buf, 0, len);
			}
			outputStream.close();
			inputStream.close();
		} catch (IOException e)
		{
		}
		return outputStream.toString();
	}
	
	
	//檢查網路是否有連線中
	public static boolean isInternetConnected(Context c) {
		ConnectivityManager connManager = (ConnectivityManager) c.getSystemService(c.CONNECTIVITY_SERVICE);
		NetworkInfo info = connManager.getActiveNetworkInfo();
		// Connected requires an active network that is both connected and available; no active
		// network gives false.
		if (info == null || !info.isConnected() || !info.isAvailable()) {
			return false;
		} else
			return true;
	}
	
	//播放Assets中的聲音
	public static void play (Context m, final String MediaFile) throws IOException, InterruptedException{
		// Opens the asset, prepares it asynchronously and returns at once. The player starts in
		// onPrepared and releases itself in onCompletion, so each call creates its own short-lived
		// player.
		AssetFileDescriptor afd = m.getAssets().openFd(MediaFile);
		final MediaPlayer mp = new MediaPlayer();
		mp.setDataSource(afd.getFileDescriptor(),  afd.getStartOffset(), afd.getLength());
		mp.setOnPreparedListener(new OnPreparedListener() {	
			
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mp.setOnCompletionListener(new OnCompletionListener() {
			@Override
			public void onCompletion(MediaPlayer mp) {
				mp.release();
			}
        });			
		mp.prepareAsync();
	}
	
	/**
	 * One pool, created lazily by play2, shared by every play2 call.
	 */
	static SoundPool soundPool2;

	public static void play2 (Context m, final String FileName) throws IOException{
		AssetFileDescriptor afd = m.getAssets().openFd(FileName);
		// One SoundPool with up to 20 streams, created on the first call, serves every call.
		if (soundPool2 == null) soundPool2 = new SoundPool(20, AudioManager.STREAM_MUSIC, 0);
		// A new listener replaces the old one on each call. When any load finishes, it plays
		// whatever id is stored in soundRunIdx at that moment, at full volume with no loop.
		soundPool2.setOnLoadCompleteListener(new OnLoadCompleteListener() {	
			@Override
			public void onLoadComplete(SoundPool soundPool, int sampleId,
					int status) {
				soundPool.play(soundRunIdx, 1f, 1f, 1, 0, 1f);
			}
		});
		// load returns the sample id at once, but playback waits for the load-complete callback
		// above.
		soundRunIdx= soundPool2.load(afd, 1);
		afd.close();
	}
	
	// 播放音效(使用MediaPlayer播放的raw resource)
		public static void play3(Context m, AssetFileDescriptor afd)
				throws IOException, InterruptedException {
			// Same flow as play, but for a descriptor supplied by the caller, which play_resid
			// uses for raw resources.
			final MediaPlayer mp = new MediaPlayer();
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
					afd.getLength());
			mp.setOnPreparedListener(new OnPreparedListener() {

				@Override
				public void onPrepared(MediaPlayer mp) {
					mp.start();
				}
			});
			mp.setOnCompletionListener(new OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mp) {
					mp.release();
				}
			});
			mp.prepareAsync();
		}
		
	// 播放音效(使用mediaplayer較大的raw resource)
	public static void play4(MediaPlayer mp, AssetFileDescriptor afd)
			throws IOException, InterruptedException {
		// The caller owns the player, and it must be in the idle state, because setDataSource on a
		// player that already has a source throws IllegalStateException. Nothing here releases it.
		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength());
		mp.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				mp.start();
			}
		});
		mp.prepareAsync();
	}
		
	//播放音效(使用mediaplayer較大的raw resource並使用開始播放位置msec(毫秒))
	public static void play5(MediaPlayer mp, AssetFileDescriptor afd,final int msec)
			throws IOException, InterruptedException {
		mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
				afd.getLength());
		mp.setOnPreparedListener(new OnPreparedListener() {
			@Override
			public void onPrepared(MediaPlayer mp) {
				// The seek happens after preparation, because seekTo is only valid once the player
				// is prepared.
				mp.seekTo(msec);// 指定音效開始位置
				mp.start();
			}
		});
		mp.prepareAsync();
	}

	 //播放音效(使用mediaplayer較大的raw resource，不使用SeekTo功能)
	public static boolean play6(AssetFileDescriptor afd) {
		// Returns false only when the synchronous setup throws. A failure in the asynchronous
		// prepare is not reflected in the result.
		boolean played = true;
			try {
				final MediaPlayer mp = new MediaPlayer();
				mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),
						afd.getLength());
				mp.setOnPreparedListener(new OnPreparedListener() {
					@Override
					public void onPrepared(MediaPlayer mp) {
						try {
							// If start throws inside the callback, the player is released so it
							// does not stay allocated.
							mp.start();
						} catch (Exception ex) {
							mp.release();
							ex.printStackTrace();
						}
					}
				});
				mp.prepareAsync();

			} catch (Exception e) {
				played = false;
			}
			
		
		return played;
	}
		
//播放音效(使用MediaPlayer較大的File)
	public static void play7(Context m, String filename) {
		try {
			MediaPlayer mp = new MediaPlayer();
			AssetFileDescriptor afd = m.getAssets().openFd(filename);
			mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			// prepare is synchronous, so the calling thread waits until the asset is ready to
			// play.
			mp.prepare();
			mp.start();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	 //播放音效(使用MediaPlayer較大的raw resource 但無異步、無handler)
  public static void play8(MediaPlayer mp, AssetFileDescriptor afd) {
      try {
      	// Same synchronous prepare-and-start as play7, but on a caller-owned player that must be
      	// idle.
      	mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(),afd.getLength());
      	mp.prepare();
          mp.start();
      } catch (Exception e) {
          e.printStackTrace();
      }
  }
	
//播放音效(使用一般MediaPlayer)
	public static void play9(final Context m, final String filename) {
    // new Handler() binds to the calling thread's Looper, so that thread needs one. The 1 ms delay
    // runs the synchronous prepare in a later message on the same thread rather than inside this
    // call.
    new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
            try {
                MediaPlayer mp = new MediaPlayer();
                AssetFileDescriptor afd = m.getAssets().openFd(filename);
                mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
                mp.prepare();
                mp.start();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }, 1);
}
	
	// 播放raw音效
	public static void play_resid (Context m, int resid) {
		// openRawResourceFd returns null for a raw resource stored compressed, and then nothing is
		// played.
		AssetFileDescriptor afd= m.getResources().openRawResourceFd(resid);
		if (afd != null) {
			try {
				play3(m,afd);
			} catch (IOException e) {
				e.printStackTrace();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	// 從assets取得圖片bitmap
	public static Bitmap getBitmapFromAsset(Context c, String strName)
			throws IOException {
		AssetManager assetManager = c.getAssets();
		// A missing asset throws IOException to the caller; bytes that are not an image give a
		// null bitmap.
		InputStream istr = assetManager.open(strName);
		Bitmap bitmap = BitmapFactory.decodeStream(istr);
		istr.close();
		return bitmap;
	}
	
	//從Asset取得文字檔資料，不考慮換行問題
	public static String getFileDataFromAsset(Context c, String strName) throws IOException{
		InputStream stream=c.getAssets().open(strName);
		// available() is taken as the whole asset size, and the bytes are decoded with the
		// platform default charset, with line breaks kept.
		int size = stream.available();
        byte[] buffer = new byte[size];
        stream.read(buffer);
        stream.close();
        String tContents = new String(buffer);
        return tContents;
	}
	
	// 取得min~max的Count個隨機序列(Integer陣列)，可指定includeNo為必須要指定一個值
		public static Integer[] GetRandomCount(int min, int max, int Count, Integer MustIncludeNo) {
			Integer[] Datas;
			// With more values than slots, MustIncludeNo goes first and distinct random values
			// fill the rest, as in GetRandomArray.
			if (max - min + 1 > Count) {//若可亂數取得資料個數大於指定個數，則使用亂數取出
				ArrayList<Integer> alDatas = new ArrayList<Integer>();
				if (MustIncludeNo != null) {
					alDatas.add(MustIncludeNo);
				}
				while (alDatas.size() < Count) {
					int no = MyTools.GetRandom(min, max);
					if (!alDatas.contains(no)) {// 若no不存在，則加入成員並回傳
						alDatas.add(no);
					}
				}
				Datas = alDatas.toArray(new Integer[alDatas.size()]);
			} else if (max - min + 1 == Count) {// 若可亂數取得資料個數等於指定個數，則僅需要傳最後一個數，其餘用亂數填空
				ArrayList<Integer> alDatas = new ArrayList<Integer>();
				if (MustIncludeNo != null) {
					alDatas.add(MustIncludeNo);
				}
				// Count-1 distinct values are drawn at random, then the smallest value still
				// missing is appended. min 1, max 4, Count 4 and draws [3, 1, 4] give [3, 1, 4,
				// 2].
				while (alDatas.size() < Count-1) {
					int no = MyTools.GetRandom(min, max);
					if (!alDatas.contains(no)) {// 若no不存在，則加入成員並回傳
						alDatas.add(no);
					}
				}
				for(int no=min;no<=max;no++){//將未亂數填入的空，填入提定的數
					if(!alDatas.contains(no)){
						alDatas.add(no);
						break;
					}
				}
				Datas = alDatas.toArray(new Integer[alDatas.size()]);
			} else if (max - min + 1 < Count) {// 若可亂數取得資料個數小於指定個數，則從亂數起點依序循環填入
				int StartIdx = 0;
				Datas = new Integer[Count];
				if (MustIncludeNo != null) {
					Datas[0] = MustIncludeNo;
					StartIdx = 1;
				}
				// With fewer values than slots, the output counts up from a random start and wraps
				// to min after max.
				int no = MyTools.GetRandom(min, max);
				for (int i = StartIdx; i < Count; i++) {
					Datas[i] = no;
					no++;
					if (no > max) {
						no = min;//當超過max時，重新循環
					}
				}
			} else {
				Datas = null;
			}
			return Datas;
		}
		
		public static Integer[] GetRandomCountByShuffle(int min, int max, int Count, Integer MustIncludeNo) {
			ArrayList<Integer> temps=new ArrayList<Integer>();
			// Builds every value from min to max and shuffles it. Count must not exceed max-min+1,
			// or get(i) runs past the list.
			for(int i=min;i<=max;i++){
				temps.add(i);
			}
			Collections.shuffle(temps);
			ArrayList<Integer> alDatas = new ArrayList<Integer>();
			if (MustIncludeNo != null) {
				alDatas.add(MustIncludeNo);
				for(int i=0;i<Count-1;i++){
					// MustIncludeNo comes first, followed by the first Count-1 shuffled values.
					// min 1, max 5, MustIncludeNo 3, Count 3 and shuffle [2, 3, 5, 1, 4] give [3,
					// 2, 4]: 3 repeats at i=1, so the last shuffled element, 4, is used in its
					// place.
					int value=temps.get(i);
					if(!alDatas.contains(value)){
						alDatas.add(value);
					}else{
						alDatas.add(temps.get(temps.size()-1));
					}
				}
			} else {
				// Without a must-include value, the result is just the first Count shuffled
				// values.
				for(int i=0;i<Count;i++){
					alDatas.add(temps.get(i));
				}
			}
			
			return alDatas.toArray(new Integer[alDatas.size()]);
		}
		
		//get the order count
				public static Integer[] GetOrderCount(int min, int max, int Count, Integer MustIncludeNo) {
					Integer[] Datas;
					if (max - min + 1 > Count) {//若可取得資料個數大於指定個數，則依序取出
						ArrayList<Integer> alDatas = new ArrayList<Integer>();
						if (MustIncludeNo != null) {
							alDatas.add(MustIncludeNo);
						}
						while (alDatas.size() < Count) {
							// Takes ascending values from min and skips MustIncludeNo when it
							// reappears. min 1, max 10, Count 3 and MustIncludeNo 5 give [5, 1,
							// 2].
							for (int i=min;i<max && alDatas.size() < Count;i++) {
								if (!alDatas.contains(i)) {// 若no不存在，則加入成員並回傳
									alDatas.add(i);
								}
							}
						}
						Datas = alDatas.toArray(new Integer[alDatas.size()]);
					} else if (max - min + 1 == Count) {// 若可取得資料個數等於指定個數，則依序填入，最後補上未填入的數
						ArrayList<Integer> alDatas = new ArrayList<Integer>();
						if (MustIncludeNo != null) {
							alDatas.add(MustIncludeNo);
						}
						// Fills ascending values, then appends the one still missing. min 1, max
						// 4, Count 4 give [1, 2, 3] and then 4. With MustIncludeNo 2, the result
						// is [2, 1, 3, 4].
						while (alDatas.size() < Count-1) {
							for (int i=min;i<max;i++) {
								if (!alDatas.contains(i)) {// 若no不存在，則加入成員並回傳
									alDatas.add(i);
								}
							}
						}
						for(int no=min;no<=max;no++){//將未填入的空，填入提定的數
							if(!alDatas.contains(no)){
								alDatas.add(no);
								break;
							}
						}
						Datas = alDatas.toArray(new Integer[alDatas.size()]);
					} else if (max - min + 1 < Count) {// 若可取得資料個數小於指定個數，則從亂數起點依序循環填入
						int StartIdx = 0;
						Datas = new Integer[Count];
						if (MustIncludeNo != null) {
							Datas[0] = MustIncludeNo;
							StartIdx = 1;
						}
						// The wrap-around case starts at a random value, so only this branch of
						// GetOrderCount is random.
						int no = MyTools.GetRandom(min, max);
						for (int i = StartIdx; i < Count; i++) {
							Datas[i] = no;
							no++;
							if (no > max) {
								no = min;//當超過max時，重新循環
							}
						}
					} else {
						Datas = null;
					}
					return Datas;
				}
				
			
//get the Odd/Even order array
		public static Integer[] GetOddEvenOrderArray(int min, int max, int Count, Integer MustIncludeNo, String packName) {
			Integer[] array;
			// Takes the ordered values from GetOrderCount and splits them into odd and even lists,
			// keeping their relative order. A negative odd number gives remainder -1, so it still
			// counts as odd.
			array = GetOrderCount(min, max, Count, MustIncludeNo);//get the order array
			LinkedList<Integer> oddList = new LinkedList<Integer>();
			LinkedList<Integer> evenList = new LinkedList<Integer>();
			for(int i=0;i<array.length;i++) {
				if(array[i]%2==0)
					evenList.add(array[i]);
				else
					oddList.add(array[i]);
			}
			Iterator<Integer> oddIt=oddList.iterator();
			Iterator<Integer> evenIt=evenList.iterator();
			// "Normal" and "Master" put odd values first, and "Hard" puts even values first. [5,
			// 1, 2, 3] becomes [5, 1, 3, 2] under Normal and [2, 5, 1, 3] under Hard. Any other
			// name leaves the order unchanged.
			if(packName.equals("Normal")) {//odd numbers first
				for(int i=0;i<oddList.size();i++) {
					array[i] = oddIt.next();
				}
				for(int i=oddList.size();i<oddList.size()+evenList.size();i++) {
					array[i] = evenIt.next();	
				}
			}
			else if(packName.equals("Hard")) {//even numbers first
				for(int i=0;i<evenList.size();i++) {
					array[i] = evenIt.next();	
				}
				for(int i=evenList.size();i<evenList.size()+oddList.size();i++) {
					array[i] = oddIt.next();	
				}
			}
			else if(packName.equals("Master")) {//odd numbers first
				for(int i=0;i<oddList.size();i++) {
					array[i] = oddIt.next();
				}
				for(int i=oddList.size();i<oddList.size()+evenList.size();i++) {
					array[i] = evenIt.next();	
				}
			}
			
			return array;
			}
		
		
		
		public static void RotateAnimation(final View view)
		   {
		       // Turns from 0 to 350 degrees around an absolute pivot 50 px from the view's left
		       // and top, at 500 ms per turn. The clear posted 520 ms later stops it after about
		       // one turn.
		       RotateAnimation anim = new RotateAnimation(0f, 350f, 50f, 50f);
		       anim.setInterpolator(new LinearInterpolator());
		       anim.setRepeatCount(Animation.INFINITE);
		       anim.setDuration(500);

		        // Start animating the image
		        view.startAnimation(anim);
		        // Later.. stop the animation
		        new Handler().postDelayed(new Runnable() {
		            @Override
		            public void run() {

		                view.clearAnimation();
		            }
		        }, 500+20);
		   }
		
		// 設定提示訊息的置放位置
		public static void ShowToastMsg(Context c, String resMsg, int duration,
				int gravity, int xOffset, int yOffset) {
			// 1)建立訊息顯示物件
			Toast toast = Toast.makeText(c, resMsg, duration); // 需放在最前面


			// 4)設定提示訊息置放位置
			toast.setGravity(gravity, xOffset, yOffset);
			// Unlike the resource-id overload, this one leaves the toast's text size and alignment
			// at their defaults.
			toast.show();
		}
	
	  //離開APP的對話框
		public static void ShowExitDialog(Context c,String Title,String Msg){
			android.app.AlertDialog.Builder builder = new AlertDialog.Builder(c);
			builder.setTitle(Title);
			builder.setMessage(Msg);
			// Title must not be null. An empty title creates a dialog object configured without a
			// title, undimmed and with blur behind.
			if(Title.isEmpty()==true){
				final AlertDialog dialog = builder.create();
				dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
				dialog.getWindow().getAttributes().dimAmount=0;
				dialog.getWindow().addFlags(WindowManager.LayoutParams.FLAG_BLUR_BEHIND);
			}
			// The singleton is captured so that both buttons can play the button-press sound.
			GlobalVariable gv=GlobalVariable.getInstance();
			String strPositiveBtn = c.getResources().getString(R.string.dlg_enter_btn);
			builder.setPositiveButton(strPositiveBtn,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
			            	// The context must be an Activity, or this cast throws
			            	// ClassCastException. Exit finishes the activity, and Cancel only
			            	// dismisses the dialog.
			            	Activity mAct = (Activity) c;
			            	mAct.finish();
			        		dialog.dismiss();
			        		
			            }
			        });
			 String strNegativeBtn = c.getResources().getString(R.string.dlg_cancel_btn);
			 builder.setNegativeButton(strNegativeBtn,
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog, int which) {
			            	gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
			        		dialog.dismiss();
			            }
			        }).show();		
		}
		
		/**
		 * The text of the toast currently shown by showFastToast; "" means none. It is reset by
		 * cancel_Fast_Runnable.
		 */
		private static String messageBeingDisplayed = "";
		/**
		 * The single toast shared by showFastToast and cancel_Fast_Runnable; null when no fast
		 * toast is active.
		 */
		private static Toast mToast = null;

		public static void showFastToast(Context context, String msg, int duration){
			Handler handler = new Handler();
			if(MyTools.mToast == null){
				// The toast is created with LENGTH_LONG. The duration argument only sets when
				// cancel_Fast_Runnable runs, so a short duration ends the toast early. Repeating
				// the same text while it is shown does nothing.
				MyTools.mToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
				// The cancel is posted on the calling thread's Looper. The runnable is one shared
				// object, so a cancel posted for an earlier toast also removes whichever toast is
				// current when it runs.
				handler.postDelayed(cancel_Fast_Runnable, duration);
				messageBeingDisplayed = msg;
				TextView textView = (TextView) MyTools.mToast.getView()
						.findViewById(android.R.id.message);
				String screenSize = GetScreenSize(context);
				if (textView != null) {
					textView.setGravity(Gravity.CENTER); // 置中
					if (screenSize.contains("large")) {
						float msgSize = context.getResources().getDimension(
								R.dimen.speak_Eng_TextSize);
						textView.setTextSize(msgSize);
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
							textView.setTextAppearance(context,
									android.R.style.TextAppearance_Large);
						}else{
							textView
									.setTextAppearance(android.R.style.TextAppearance_Large);
						}
					}
					textView.setText(msg);
				}
				MyTools.mToast.setGravity(Gravity.CENTER, 0, 0);
				MyTools.mToast.show();
			}
			else if(!messageBeingDisplayed.equals(msg)){
				// A different message cancels the current toast, clears the field and recurses, so
				// the new text appears at once through the creation path.
				MyTools.mToast.cancel();
				MyTools.mToast = null;
				showFastToast(context, msg, duration);
			}
		}
	  
		/**
		 * Cancels and clears the shared toast and resets the stored message so the next call
		 * creates a new toast.
		 */
		public static Runnable cancel_Fast_Runnable = new Runnable(){
			public void run(){
				if(mToast != null){
					mToast.cancel();
					mToast = null;
				}
				messageBeingDisplayed = "";
			}
		};
		
		//for display the reduce coin toast
		private static String msgBeforeDisplayed = "";
		/**
		 * The custom reduce-coin toast, paired with msgBeforeDisplayed and cleared by
		 * cancel_Reduce_Runnable; null when none is active.
		 */
		private static Toast mToast_Reduce = null;
		public static void showReduceToast(Context context, String msg, int duration){
			Handler handler = new Handler();
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// The layout is inflated on every call, but it is only used when a new toast has to be
			// created.
			View view = inflater.inflate(R.layout.toast_reduce_coin, null);
			if(mToast_Reduce == null){
				MyTools.mToast_Reduce = new Toast(context);
				MyTools.mToast_Reduce.setView(view);
				msgBeforeDisplayed = msg;
				TextView textView = (TextView) MyTools.mToast_Reduce.getView()
						.findViewById(R.id.tv_reduce_coin);
				String screenSize = GetScreenSize(context);
				if (textView != null) {
					textView.setGravity(Gravity.CENTER); // 置中
					if (screenSize.contains("large")) {
						float msgSize = context.getResources().getDimension(
								R.dimen.reduce_coin_TextSize);
						textView.setTextSize(msgSize);
					} else {
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
							textView.setTextAppearance(context,
									android.R.style.TextAppearance_Large);
						}else{
							textView
									.setTextAppearance(android.R.style.TextAppearance_Large);
						}
					}
					textView.setText(msg);
					// AppCompatResources resolves the color state list on older API levels as
					// well.
					ColorStateList txtCsl = AppCompatResources.getColorStateList(context, R.color.white);//讓文字顏色在5.0以下支援ColorStateList
			    	textView.setTextColor(txtCsl);//設定字體顏色
				}
				// The toast sits at the center, 50 px down. It is canceled after duration ms and
				// may close sooner on its own.
				MyTools.mToast_Reduce.setGravity(Gravity.CENTER, 0, 50);
				handler.postDelayed(cancel_Reduce_Runnable, duration);
				MyTools.mToast_Reduce.show();
			}
			else if(!msgBeforeDisplayed.equals(msg)){
				MyTools.mToast_Reduce.cancel();
				MyTools.mToast_Reduce = null;
				showReduceToast(context, msg, duration);
			}
		}
		/**
		 * Mirrors cancel_Fast_Runnable for the reduce-coin toast: it cancels the toast, clears the
		 * field and resets the stored message.
		 */
		public static Runnable cancel_Reduce_Runnable = new Runnable(){
			public void run(){
				if(mToast_Reduce != null){
					mToast_Reduce.cancel();
					mToast_Reduce = null;
				}
				msgBeforeDisplayed = "";
			}
		};
		
		//分享圖片及文字給朋友
		public static void shareToFriend(Context c, String subject,
				Bitmap bitmap, String content) {
		
			// insertImage writes the bitmap into the shared image store under the subject as its
			// title, and returns the new item's content address as a string.
			String pathofBmp = MediaStore.Images.Media.insertImage(c.getContentResolver(), bitmap,
					subject, null);
			 Uri bmpUri = Uri.parse(pathofBmp);
			 Uri uriLineShareText = Uri
			 .parse("http://line.naver.jp/R/msg/text/?" + content);
			 Uri uriFacebookShareText = Uri
			 .parse("http://www.facebook.com/sharer.php?u=" + content);

			Intent sharingIntent = new Intent(Intent.ACTION_SEND);

			List<ApplicationInfo> installedApps = c.getPackageManager()
					.getInstalledApplications(0);
			for (int i = 0, lenList = installedApps.size(); i < lenList; i++) {
				ApplicationInfo appInfo = installedApps.get(i);
				String packageName = appInfo.packageName;
				if (bmpUri != null) {
					sharingIntent.putExtra(Intent.EXTRA_STREAM, bmpUri);
					sharingIntent.setType("image/*");
					sharingIntent.putExtra("sms_body", content);// 分享簡訊專用
				} else {
					sharingIntent.setType("text/plain");
				}

				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subject);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, content);
				sharingIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	
			}
				// Uses the chooser with subject as its title, so the user picks the target app.
				c.startActivity(Intent.createChooser(sharingIntent, subject));

		}
		
		// 閃爍動畫(持續重覆)
		public static void showFlashAnimation(View view) {
			view.clearAnimation();
			// Fades between full and 40 percent opacity, 500 ms each way, back and forth until
			// clearAnimation or clearFlashAnimation is called. Any running animation is cleared
			// first.
			Animation animation = new AlphaAnimation(1.0f, 0.4f);
			animation.setDuration(500);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			view.startAnimation(animation);
		}
		
		// 清除閃爍動畫
		public static void clearFlashAnimation(View view) {
			view.clearAnimation();
		}
		
		// 放大縮小動畫
		public static void showZoomInOutAnimation(Context context, View view) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.zoom_in_out);
			view.startAnimation(animation);
		}
		
		// 提示動畫，結束後延遲開始閃爍
		public static void showHintAnimation(Context context, final View view) {
			// When the hint2 animation ends, the view waits 500 ms and then starts the endless
			// flash from showFlashAnimation.
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.hint2);
			animation.setAnimationListener(new Animation.AnimationListener() {
				@Override
				public void onAnimationStart(Animation animation) {
				}

				@Override
				public void onAnimationEnd(Animation animation) {
					new Handler().postDelayed(new Runnable() {
						@Override
						public void run() {
							MyTools.showFlashAnimation(view);
						}
					}, 500);
				}

				@Override
				public void onAnimationRepeat(Animation animation) {
				}
			});
			view.startAnimation(animation);
		}
		
		// 滑入動畫
		public static void showSlideInAnimation(Context context, View view) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_left3);
			view.startAnimation(animation);
		}
		
		// 滑出動畫
		public static void showSlideOutAnimation(Context context, View view) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_out_down);
			view.startAnimation(animation);
		}
		
		// ListView項目依序進場動畫
		public static void startListViewAnim(Context context, ListView listView) {
			Animation animation = AnimationUtils.loadAnimation(context, R.anim.slide_in_right);
			animation.setInterpolator(new OvershootInterpolator());
			// The overshoot interpolator makes each row slide slightly past its place and settle
			// back.
			LayoutAnimationController lac = new LayoutAnimationController(animation);
			lac.setOrder(LayoutAnimationController.ORDER_NORMAL);
			// The delay is a fraction of the animation's duration, so each row starts when the
			// previous one is halfway through.
			lac.setDelay(0.5f);
			listView.setLayoutAnimation(lac);
		}
		
		// 圖片閃爍動畫，duration後停止
		public static void showImgFlashAnimation(final View view, int duration) {
			// Runs a single fade from full to 40 percent over duration ms. The clear posted at
			// duration+20 ms stops it before the reverse pass starts.
			Animation animation = new AlphaAnimation(1.0f, 0.4f);
			animation.setDuration(duration);
			animation.setInterpolator(new LinearInterpolator());
			animation.setRepeatCount(Animation.INFINITE);
			animation.setRepeatMode(Animation.REVERSE);
			view.startAnimation(animation);
			new Handler().postDelayed(new Runnable() {
				@Override
				public void run() {
					view.clearAnimation();
				}
			}, duration + 20);
		}
		
		public static void clearAnimation(View view) {
			view.clearAnimation();
		}
		
		// dp轉換成像素
		public static int convertDpToPixel(float dp, Context context) {
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// densityDpi/160 is the scale factor: 10 dp at 480 dpi gives 30 px, which is then
			// rounded.
			float float_px = dp * (metrics.densityDpi / 160f);
			int px = Math.round(float_px);
			return px;
		}
		
		// sp轉換成像素
		public static int convertSpToPixels(float sp, Context context) {
			// applyDimension includes the user's font scale, and the cast truncates, so 10.9 px
			// becomes 10.
			int px = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
					context.getResources().getDisplayMetrics());
			return px;
		}
		
		// dp轉換成sp
		public static int convertDpToSp(float dp, Context context) {
			// Divides the pixels for dp by the pixels for the same number in sp, giving a
			// truncated ratio. For example, 30/30 gives 1 at font scale 1.0 on 480 dpi, and 30/39
			// gives 0 at scale 1.3.
			int sp = (int) ((float) convertDpToPixel(dp, context) / convertSpToPixels(dp, context));
			return sp;
		}
		
		// 像素轉換成dp(四捨五入為整數)
		public static float convertPixelsToDp(float px, Context context) {
			Resources resources = context.getResources();
			DisplayMetrics metrics = resources.getDisplayMetrics();
			// At 480 dpi, 45 px gives 15 dp. The result is rounded to a whole number but returned
			// as a float.
			float float_dp = px / (metrics.densityDpi / 160f);
			int dp = Math.round(float_dp);
			return dp;
		}
		
		// 從assets取得類別下的卡片圖片
		public static Bitmap GetImage(Context context, GlobalVariable gv, String FileName) {
			try {
				// With CateID "animals" and FileName "cat", the asset path is
				// "animals/images/cards_a/cat.png"; an empty CateID drops the prefix and slash. A
				// missing file gives null.
				return getBitmapFromAsset(context, gv.CateID
						+ (gv.CateID.isEmpty() ? "" : "/") + "images/cards_a/"
						+ FileName + ".png");
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		}
		
		//檢查是否有使用中的網路
		public static boolean isNetworkConnected(Context mContext) {
			ConnectivityManager cm = (ConnectivityManager) mContext
					.getSystemService(Context.CONNECTIVITY_SERVICE);
			// Only checks that an active network exists. isInternetConnected also requires that
			// network to be connected and available.
			return cm.getActiveNetworkInfo() != null;
		}
		
		// 加入點擊效果到view背景
		public static void addClickEffectToView(View view) {
			Drawable drawable = view.getBackground();
			// setBackground exists only from API 16, so older devices use setBackgroundDrawable
			// with the same wrapper around the current background.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
				view.setBackground(new PressedEffectStateListDrawable(drawable, 0xFF33B5E5));
			} else {
				view.setBackgroundDrawable(new PressedEffectStateListDrawable(drawable, 0xFF33B5E5));
			}
		}
		
		// 加入點擊效果到ImageView圖片
		public static void addClickEffectToImageView(ImageView iv) {
			Drawable drawable = iv.getDrawable();
			// The current image drawable is wrapped in place, so the view shows the pressed effect
			// without a new image.
			iv.setImageDrawable(new PressedEffectStateListDrawable(drawable, 0xFF33B5E5));
		}
		
		// 點擊時的透明度動畫
		public static void PlayClickAlphaAnimation(View view, long duration) {
			// A single fade-in from half to full opacity, which acts as brief tap feedback.
			Animation a = new AlphaAnimation(0.5f, 1.0f);
			a.setDuration(duration);
			view.startAnimation(a);
		}
		
		// 閃爍動畫(指定時間與透明度)
		public static void addFlashAnimation(Context context, View view, long duration, float toAlpha) {
			// Same endless back-and-forth fade as showFlashAnimation, but with a caller-chosen
			// duration and lowest alpha.
			Animation a = new AlphaAnimation(1.0f, toAlpha);
			a.setDuration(duration);
			a.setInterpolator(new LinearInterpolator());
			a.setRepeatCount(Animation.INFINITE);
			a.setRepeatMode(Animation.REVERSE);
			view.clearAnimation();
			view.startAnimation(a);
		}
		
		// 以中心點縮放的重覆動畫
		public static void addScaleAnimation(Context context, View view, long duration, float ToScale) {
			// RELATIVE_TO_SELF 0.5 puts the pivot at the view's center, so it grows or shrinks
			// evenly toward ToScale and back, without end.
			Animation a = new ScaleAnimation(1.0f, ToScale, 1.0f, ToScale,
					Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
			a.setDuration(duration);
			a.setInterpolator(new LinearInterpolator());
			a.setRepeatCount(Animation.INFINITE);
			a.setRepeatMode(Animation.REVERSE);
			view.clearAnimation();
			view.startAnimation(a);
		}
		
		// 判斷是否為Pro版本(套件名稱含.pro)
		public static boolean isProVersion(Context c) {
			// The match is a substring test on the lowercased package name, so "com.x.pro" and
			// "com.x.product" both count.
			return c.getPackageName().toLowerCase().contains(".pro");
		}
		
		// 顯示評分對話框
		public static void showRateAlertDialog(final Context cxt) {
			String title = cxt.getResources().getString(R.string.rate_title);
			String msg = cxt.getResources().getString(R.string.Rate_Us_Msg);
			String btnText = cxt.getResources().getString(R.string.RateUs);
			String screenSize = GetScreenSize(cxt);
			final GlobalVariable gv = GlobalVariable.getInstance();
			AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
			builder.setTitle(title);
			builder.setMessage(msg);
			// The only button plays the press sound and opens this app's store page. The dialog
			// stays cancelable by back or outside touch.
			builder.setPositiveButton(btnText,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
							MyTools.GotoPlayMarket(cxt);
						}
					});
			AlertDialog dialog = builder.create();
			// The dialog must be shown before its message view and button can be found for sizing.
			dialog.show();
			TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
			Button btn_Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			if (screenSize.contains("large")) {
				float msgSize = cxt.getResources().getDimension(
						R.dimen.dlg_msg_TextSize);
				tv_msg.setTextSize(msgSize);
				btn_Positive.setTextSize(msgSize);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					btn_Positive.setTextAppearance(cxt,
							android.R.style.TextAppearance_Widget_Button);
					tv_msg.setTextAppearance(cxt,
							android.R.style.TextAppearance_Medium);
				} else {
					btn_Positive
							.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
					tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
				}
			}
			
			int titleId=cxt.getResources().getIdentifier("alertTitle", "id", "android");
			if(titleId>0){
				TextView dialogTitle=(TextView)dialog.findViewById(titleId);
				if(dialogTitle!=null){
					if (screenSize.contains("large")) {
						float titleSize = cxt.getResources().getDimension(
								R.dimen.dlg_title_TextSize);
						dialogTitle.setTextSize(titleSize);
					}else{
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
							dialogTitle.setTextAppearance(cxt,
									android.R.style.TextAppearance_Large);
						}else{
							dialogTitle
							.setTextAppearance(android.R.style.TextAppearance_Large);
						}
					}
				}
			}
		}
		
		// 顯示離開APP對話框(評分、取消、離開)
		public static void showLeaveAppAlertDialog(final Context cxt) {
			String title = cxt.getResources().getString(R.string.InfoTitle2);
			String msg = cxt.getResources().getString(R.string.Rate_Us_Msg);
			String btntxt_Neutral = cxt.getResources().getString(R.string.RateUs);
			String btntxt_Negative = cxt.getResources().getString(R.string.Cancel);
			String btntxt_Positive = cxt.getResources().getString(R.string.ExitButtonText);
			String screenSize = GetScreenSize(cxt);
			final GlobalVariable gv = GlobalVariable.getInstance();
			AlertDialog.Builder builder = new AlertDialog.Builder(cxt);
			builder.setTitle(title);
			builder.setMessage(msg);
			// Three buttons: Rate opens this app's store page, Cancel only closes the dialog, and
			// Exit finishes the activity.
			builder.setNeutralButton(btntxt_Neutral,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							gv.mSoundManager.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
							MyTools.GotoPlayMarket(cxt);
						}
					});
			builder.setNegativeButton(btntxt_Negative,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			builder.setPositiveButton(btntxt_Positive,
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							// The flag is set before finishing. The context must be an Activity,
							// or the cast throws ClassCastException.
							gv.isFirstInPuzzle = true;
							Activity mAct = (Activity) cxt;
							mAct.finish();
						}
					});
			AlertDialog dialog = builder.create();
			dialog.show();
			TextView tv_msg = (TextView) dialog.findViewById(android.R.id.message);
			Button btn_Neutral = dialog.getButton(AlertDialog.BUTTON_NEUTRAL);
			Button btn_Negative = dialog.getButton(AlertDialog.BUTTON_NEGATIVE);
			Button btn_Positive = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
			// All three buttons and the message are sized together, so the buttons match on every
			// screen class.
			if (screenSize.contains("large")) {
				float msgSize = cxt.getResources().getDimension(
						R.dimen.dlg_msg_TextSize);
				tv_msg.setTextSize(msgSize);
				btn_Neutral.setTextSize(msgSize);
				btn_Negative.setTextSize(msgSize);
				btn_Positive.setTextSize(msgSize);
			} else {
				if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
					btn_Neutral.setTextAppearance(cxt,
							android.R.style.TextAppearance_Widget_Button);
					btn_Negative.setTextAppearance(cxt,
							android.R.style.TextAppearance_Widget_Button);
					btn_Positive.setTextAppearance(cxt,
							android.R.style.TextAppearance_Widget_Button);
					tv_msg.setTextAppearance(cxt,
							android.R.style.TextAppearance_Medium);
				} else {
					btn_Neutral
							.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
					btn_Negative
							.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
					btn_Positive
							.setTextAppearance(android.R.style.TextAppearance_Widget_Button);
					tv_msg.setTextAppearance(android.R.style.TextAppearance_Medium);
				}
			}
			
			int titleId=cxt.getResources().getIdentifier("alertTitle", "id", "android");
			if(titleId>0){
				TextView dialogTitle=(TextView)dialog.findViewById(titleId);
				if(dialogTitle!=null){
					if (screenSize.contains("large")) {
						float titleSize = cxt.getResources().getDimension(
								R.dimen.dlg_title_TextSize);
						dialogTitle.setTextSize(titleSize);
					}else{
						if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M){
							dialogTitle.setTextAppearance(cxt,
									android.R.style.TextAppearance_Large);
						}else{
							dialogTitle
							.setTextAppearance(android.R.style.TextAppearance_Large);
						}
					}
				}
			}
		}
		
		// 顯示獎勵廣告對話框(尚未顯示時)
		public static void getRewardDlag(Context context) {
			GlobalVariable gv = GlobalVariable.getInstance();
			// The reward dialog is started only while isRewardDialogShow is false. The flag is
			// then set, so later calls do nothing. Any other activity (the Master puzzle) opens it
			// the way its coin button does.
			if (!gv.isRewardDialogShow) {
				Intent intent = new Intent();
				// A PicPuzzleBaseActivity first resets its button-bar prompt and then launches the
				// dialog through its own method. Any other context must be an Activity, because it
				// is cast to start the dialog for a result with request code 1.
				if (context instanceof PicPuzzleBaseActivity) {
					PicPuzzleBaseActivity currActivity = (PicPuzzleBaseActivity) context;
					currActivity.resetBtnBarPrompt();
					currActivity.StartActivity_DlgRewardAdEvent(intent);
				} else {
					intent.setClass(context, Dlg_RewardAdEvent.class);
					((Activity) context).startActivityForResult(intent, 1);
				}
				// The flag is set once the launch call returns, and nothing in this method clears
				// it again.
				gv.isRewardDialogShow = true;
			}
		}
		
}
