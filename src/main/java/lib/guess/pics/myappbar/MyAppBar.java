/*
 * Builds a horizontal bar of promoted app icons from a '|'-separated list of ';'-separated
 * records, and offers list and grid adapters over the same icons. Start checks that some pack has
 * at least ten passes, fills in the path and page from string resources, then GetAppData reads the
 * list on a worker thread (network first, then the saved copy, then a raw resource) and posts
 * COMPLETE or FAILED to DataLoadedHandler. On COMPLETE, SetAppIcon sorts each record into three
 * lists of FrameLayouts (not installed and marked new, not installed, installed) and fills the bar
 * in that order, and CheckNewVersion may offer an update. The adapters and Refresh all read these
 * three lists and the record text kept in each icon's tag, so they only see data after a load has
 * finished.
 */
package lib.guess.pics.myappbar;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.Color;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import lib.guess.pics.R;
import lib.guess.pics.app.GlobalVariable;
import lib.guess.pics.common.MyTools;
import lib.guess.pics.common.SoundManager;

public class MyAppBar extends LinearLayout {
	private Context mContext;
	/**
	 * Application object that holds the shared bar instance (gv.myAppBar), the sound manager,
	 * DelayTime and UpdateFlag used below.
	 */
	GlobalVariable gv;
	/**
	 * Start fills this from a string resource when it is empty, except in the pro version.
	 */
	public String MyAppBarPath = "";
	public String MyAppBarPage = "";
	/**
	 * Doubles as a gate: when false, SetAppIcon returns at once and no update dialog is shown.
	 */
	public boolean CheckNewVersion = true;
	/**
	 * Taken from field 9 of the first record during SetAppIcon, so it stays empty until a load
	 * completes.
	 */
	public String MoreAppsStr = "";
	private String MyAppBarUrl = "";
	public View.OnClickListener AppIconClick = null;
	public OnItemClickListener AppItemClickListener = null;
	/**
	 * Set only on COMPLETE; the GetPromoteView methods return null while it is false.
	 */
	public boolean LoadSuccessed = false;
	/**
	 * Guards against a second concurrent load; Start and Refresh skip work while it is true, and
	 * every handler path clears it.
	 */
	public boolean isLoading = false;
	/**
	 * Field indexes within the first record: with a record of ten fields, field 7 becomes
	 * gv.DelayTime and field 9 becomes MoreAppsStr; shorter records leave both unchanged.
	 */
	int DelayTimeIdx = 7;
	int MoreAppsStrIdx = 9;
	/**
	 * The three lists hold one icon FrameLayout per record, and each icon's tag is the record text
	 * plus ";Y" or ";N". The bar, adapters and Refresh index them in the order New, NotExist,
	 * Exist.
	 */
	public ArrayList<FrameLayout> alObjs_NotExist;
	public ArrayList<FrameLayout> alObjs_Exist;
	public ArrayList<FrameLayout> alObjs_NotExist_New;
	/**
	 * Records after the first '|' segment of the loaded text, one entry per app.
	 */
	private String[] aryImagesData;
	private FrameLayout curflImage;

	/**
	 * Message codes the loader thread sends to DataLoadedHandler.
	 */
	private static final int COMPLETE = 0;
	private static final int FAILED = 1;
	
	/**
	 * Created in a field initializer, so it binds to the looper of the thread that constructs the
	 * view; SetAppIcon and CheckNewVersion therefore run there rather than on the loader thread.
	 */
	private final Handler DataLoadedHandler = new Handler(
			new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					try {
						switch (msg.what) {
						case COMPLETE:
							SetAppIcon();
							LoadSuccessed = true;
							isLoading = false;
							// Runs after the icons are built so that a failing update check cannot
							// stop the bar from showing.
							if (CheckNewVersion) CheckNewVersion();
							break;
						case FAILED:
							isLoading = false;
							break;
						}
					} catch (Exception e) {
						isLoading = false;
					}
					return true;
				}
			});

	/**
	 * Used when the bar is inflated from XML: reads the MyAppBarPath and MyAppBarPage attributes
	 * with no namespace, and the context must be an Activity for the cast to succeed.
	 */
	public MyAppBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		mContext = context;
		gv = (GlobalVariable) ((Activity) mContext).getApplication();
		MyAppBarUrl = attrs.getAttributeValue(null, "MyAppBarPath")
				+ attrs.getAttributeValue(null, "MyAppBarPage");
	}

	/**
	 * Builds the view in code; the application object is taken from getApplicationContext, so any
	 * Context works here.
	 */
	public MyAppBar(Context context, String MyAppBarPath, String MyAppBarPage) {
		super(context);
		mContext = context;
		gv = (GlobalVariable) mContext.getApplicationContext();
		// Start rebuilds the URL from the public MyAppBarPath and MyAppBarPage fields, so the
		// value set here holds only until Start runs.
		MyAppBarUrl = MyAppBarPath + MyAppBarPage;
	}

	/**
	 * Entry point: shows or hides the bar, then starts a load unless one is running. Exceptions
	 * are swallowed, so a failed start leaves the bar as it was.
	 */
	public void Start() {
		try {
			if (isCheckAppBarNeedStart() == false) {
				// Visibility goes to gv.myAppBar, the instance held by the application object,
				// rather than to this view.
				gv.myAppBar.setVisibility(View.GONE);
			} else {
				gv.myAppBar.setVisibility(View.VISIBLE);
				if (isLoading == false) {

					//非付费版才执行
					if (!MyTools.isProVersion(getContext())) {
						if (MyAppBarPath == null || MyAppBarPath.equals("")) {
							MyAppBarPath = mContext.getString(R.string.MyAppBarPath);
						}
					}
					if (MyAppBarPage == null || MyAppBarPage.equals("")) {
						MyAppBarPage = mContext
								.getString(R.string.MyAppBarPage);
					}
					MyAppBarUrl = MyAppBarPath + MyAppBarPage;
					// Init starts the background load, and ProcEvent then assigns AppIconClick.
					// SetAppIcon reads that field later, on the handler's thread.
					Init();
					ProcEvent();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Returns true once any pack has a pass count of 10 or more. For example, counts {3, 12} give
	 * true at the second pack, and no packs at all give false.
	 */
	public boolean isCheckAppBarNeedStart() {
		boolean isNeedStart = false;
		int PackDataLen = gv.objAppData.aryPackIDs.length;
		if (PackDataLen > 0) {
			for (int i = 0; i < PackDataLen; i++) {
				int TotalPassCount = gv.objAppData.getPackPassCount(i);
				if (TotalPassCount >= 10) {
					isNeedStart = true;
					break;
				}
			}
		} else {
			isNeedStart = false;
		}
		return isNeedStart;
	}

	/**
	 * New lists replace the old ones on each start, so a reload never keeps stale icons.
	 */
	private void Init() {
		alObjs_NotExist = new ArrayList<FrameLayout>();
		alObjs_Exist = new ArrayList<FrameLayout>();
		alObjs_NotExist_New = new ArrayList<FrameLayout>();
		GetAppData();
	}

	/**
	 * The worker thread first reads the saved copy, then tries the network. It saves non-empty
	 * downloads under MyAppBarSavePath with MyAppBarPage as the file name, and falls back to the
	 * saved or raw copy when the download is empty or there is no connection.
	 */
	private void GetAppData() {
		new Thread() {
			@Override
			public void run() {
				try {
					// Checked inside the thread so that a second thread started before the first
					// sets the flag does nothing.
					if (!isLoading) {
						isLoading = true;
						String html = "";
						html = GetHtmlFromStorage();
						if (MyTools.isInternetConnected(mContext)) {
							html = MyTools.GetUrlData(MyAppBarUrl);
							if (html != null && !html.isEmpty()) {
								MyTools
										.SaveTextToStorage(
												mContext,
												html,
												mContext.getString(R.string.MyAppBarSavePath),
												MyAppBarPage);
							} else {
								html = GetHtmlFromStorage();
							}
						} else {
							html = GetHtmlFromStorage();
						}

						if (html != null && !html.isEmpty()) {
							// Removes CRLF so records can span lines in the file without the
							// breaks ending up in package names or URLs.
							html = html.replace("\r\n", "");
							String strReplace = mContext
									.getString(R.string.MyAppIconSize);
							// Each "{0}" becomes the MyAppIconSize string before splitting, so
							// icon URLs carry the size. Trailing empty segments are dropped by
							// split.
							String[] aryTemp = html.replace("{0}", strReplace)
									.split("\\|");
							if (aryTemp != null && aryTemp.length > 0) {
								// The first segment is skipped as a header. For "h|a;..|b;..",
								// aryImagesData becomes ["a;..", "b;.."]. Text with no '|' gives
								// an empty array, which SetAppIcon ignores after COMPLETE.
								aryImagesData = new String[aryTemp.length - 1];
								System.arraycopy(aryTemp, 1, aryImagesData, 0,
										aryTemp.length - 1);
							}
							DataLoadedHandler.sendEmptyMessage(COMPLETE);
						} else {
							DataLoadedHandler.sendEmptyMessage(FAILED);
						}
					}
				} catch (Exception e) {
				}
			}
		}.start();
	}

	/**
	 * Returns the saved copy, or if that is empty, the raw resource named after the page without
	 * its extension ("apps.txt" looks up raw "apps"). When no such resource exists (id 0), the
	 * empty text is returned.
	 */
	String GetHtmlFromStorage() {
		String html;
		html = MyTools.GetTextFromStorage(mContext,
				mContext.getString(R.string.MyAppBarSavePath), MyAppBarPage);
		if (html.isEmpty()) {
			int ResId = MyTools.getResourceIdByName(this.getContext(), "raw",
					MyAppBarPage.split("\\.")[0]);
			if (ResId > 0) {
				html = MyTools.GetRawFileText(this.getContext(), ResId);
			}
		}
		return html;
	}

	/**
	 * Looks for the record whose package is this app. Any difference from the installed version
	 * string, newer or older, sets UpdateFlag and shows a Yes/No dialog. Yes opens the store page,
	 * and No just closes the dialog. Each record needs at least seven fields, because field 6 is
	 * read.
	 */
	void CheckNewVersion() {
		if (aryImagesData == null || aryImagesData.length <= 0) {
			return;
		}
		for (int i = 0; i < aryImagesData.length; i++) {
			String[] iconData = aryImagesData[i].split("\\;");
			String AppPackageName = iconData[0];
			String AppPackageVer = iconData[1];
			String NewVerDesc = iconData[6];
			if (AppPackageName.equalsIgnoreCase(mContext.getPackageName())) {
				if (!AppPackageVer.equals(MyTools.GetAppVerStr(mContext))) {
					((GlobalVariable) mContext.getApplicationContext()).UpdateFlag = true;
					AlertDialog.Builder UpdateDialog = new AlertDialog.Builder(
							mContext);
					UpdateDialog.setTitle(R.string.UpdateTitle);
					// A blank description is followed by one line break, otherwise by an empty
					// line, before the UpdateMsg text.
					UpdateDialog
							.setMessage(NewVerDesc
									+ (NewVerDesc.trim().equals("") ? "\n"
											: "\n\n")
									+ mContext.getString(R.string.UpdateMsg));
					UpdateDialog.setPositiveButton("Yes",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									MyTools.GotoPlayMarket(mContext);
								}
							});
					UpdateDialog.setNegativeButton("No",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
								}
							});
					UpdateDialog.show();
				}
			}
		}
	}

	/**
	 * Builds one square FrameLayout per record and picks its list by whether the package is
	 * installed. It does nothing offline or when CheckNewVersion is false.
	 */
	private void SetAppIcon() {
		if (!MyTools.isInternetConnected(this.getContext()) || !CheckNewVersion) {
			return;
		}
		if (aryImagesData == null || aryImagesData.length <= 0) {
			return;
		}
		for (int i = 0; i < aryImagesData.length; i++) {
			String[] iconData = aryImagesData[i].split("\\;");
			String AppPackageName = iconData[0];
			// Only the first record carries the global settings, and they are applied only when
			// the record is long enough to hold them.
			if (i == 0 && iconData.length >= DelayTimeIdx + 1) {
				gv.DelayTime = Integer.parseInt(iconData[DelayTimeIdx]);
			}
			if (i == 0 && iconData.length >= MoreAppsStrIdx + 1) {
				MoreAppsStr = iconData[MoreAppsStrIdx];
			}
			FrameLayout flIcon = new FrameLayout(mContext);
			int px = this.mContext.getResources().getDimensionPixelSize(
					R.dimen.MyAppIconHeight);
			// The same LayoutParams object is attached to the icon, so the setMargins calls below
			// still change its margins after it is set.
			LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px, px);
			lp.gravity = Gravity.CENTER;
			flIcon.setLayoutParams(lp);
			flIcon.setOnClickListener(AppIconClick);
			try {
				// getApplicationInfo throws for packages that are not installed, and that
				// exception is what sends a record into the not-installed branch.
				ApplicationInfo appInfo = mContext.getPackageManager()
						.getApplicationInfo(AppPackageName, 0);

				// exist app
				LoaderAppIcon objIcon = new LoaderAppIcon(mContext, appInfo);
				flIcon.addView(objIcon);
				// tag: app data plus installed flag
				flIcon.setTag(aryImagesData[i] + ";Y");

				// The running app's own icon is framed, focused and given its own margins, and it
				// is kept in curflImage.
				if (AppPackageName.equalsIgnoreCase(mContext.getPackageName())) {
					flIcon.setBackgroundResource(R.drawable.curapp_border);
					flIcon.requestFocus();
					flIcon.setFocusable(true);
					flIcon.setFocusableInTouchMode(true);
					curflImage = flIcon;
					px = this.mContext.getResources().getDimensionPixelSize(
							R.dimen.MyAppIconCurMargin);
					lp.setMargins(px, 0, px, 0);
				} else {
					px = this.mContext.getResources().getDimensionPixelSize(
							R.dimen.MyAppIconExistMargin);
					lp.setMargins(px, 0, px, 0);
				}
				alObjs_Exist.add(flIcon);
			} catch (Exception e1) {
				// not found app
				px = this.mContext.getResources().getDimensionPixelSize(
						R.dimen.MyAppIconNotExistMargin);
				lp.setMargins(px, 0, px, 0);
				// The icon URL is field 2 followed by field 3, for example a base address plus a
				// file name.
				String IconUrl = iconData[2];
				IconUrl += iconData[3];

				LoaderImageView objIcon = new LoaderImageView(mContext,
						IconUrl, true, true);
				FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
						FrameLayout.LayoutParams.FILL_PARENT,
						FrameLayout.LayoutParams.FILL_PARENT);
				params.gravity = Gravity.CENTER;
				objIcon.setLayoutParams(params);
				px = mContext.getResources().getDimensionPixelSize(
						R.dimen.MyAppIconNotExistPadding);
				objIcon.setPadding(px, px, px, px);
				flIcon.addView(objIcon);
				flIcon.setTag(aryImagesData[i] + ";N");

				// A file name containing "new" in any case puts the app in the New list, which is
				// shown first.
				if (iconData[3].toLowerCase().contains("new")) {
					alObjs_NotExist_New.add(flIcon);
				} else {
					alObjs_NotExist.add(flIcon);
				}
			}

		}

		// The bar shows when any list has an app. The layout is inflated and added on every call,
		// and Refresh clears it with removeAllViews before calling Start.
		if ((alObjs_NotExist_New.size() > 0) || (alObjs_NotExist.size() > 0) || (alObjs_Exist.size() > 0)) {
			gv.myAppBar.setVisibility(View.VISIBLE);
			if (gv.mBtnApps != null)
				gv.mBtnApps.setVisibility(View.VISIBLE);
			LinearLayout ll = (LinearLayout) View.inflate(mContext,
					R.layout.myappbar, null);
			ll.setLayoutParams(new LayoutParams(LayoutParams.FILL_PARENT,
					LayoutParams.FILL_PARENT));
			this.addView(ll);

			LinearLayout llAppBar = ((LinearLayout) ll
					.findViewById(R.id.llAppBar));
			// 未存在-新
			for (int i = 0; i < alObjs_NotExist_New.size(); i++) {
				llAppBar.addView(alObjs_NotExist_New.get(i));
			}
			// 未存在
			for (int i = 0; i < alObjs_NotExist.size(); i++) {
				llAppBar.addView(alObjs_NotExist.get(i));
			}
			// exist
			for (int i = 0; i < alObjs_Exist.size(); i++) {
				llAppBar.addView(alObjs_Exist.get(i));
			}

			final HorizontalScrollView hsv = ((HorizontalScrollView) ll
					.findViewById(R.id.hsvAppBar));

			// Scrolls to the right end after one second and back to the left after two, so the
			// user sees the whole bar.
			this.postDelayed(new Runnable() {
				public void run() {
					hsv.fullScroll(View.FOCUS_RIGHT);
				}
			}, 1000);

			this.postDelayed(new Runnable() {
				public void run() {
					hsv.fullScroll(View.FOCUS_LEFT);

				}
			}, 2000);

		} else {
			gv.myAppBar.setVisibility(View.GONE);
			if (gv.mBtnApps != null)
				gv.mBtnApps.setVisibility(View.GONE);
		}
	}

	/**
	 * Centres the scroll on v. The target is the view's midpoint minus its width: left 100, right
	 * 160 and width 60 give (100+160)/2-60 = 70.
	 */
	private final void focusOnView(final HorizontalScrollView sv, final View v) {
		new Handler().post(new Runnable() {
			public void run() {
				try {
					int vLeft = v.getLeft();
					int vRight = v.getRight();
					int width = v.getWidth();
					sv.smoothScrollTo(((vLeft + vRight) / 2) - width, 0);
				} catch (Exception e) {
				}
			}
		});
	}

	/**
	 * Reloads the bar when install state has changed since the last load, meaning a not-installed
	 * app now has a launch intent or an installed one no longer does. The first change found
	 * clears the views and calls Start, which rebuilds all three lists.
	 */
	public void Refresh() {
		if (isCheckAppBarNeedStart() == false) {
			gv.myAppBar.setVisibility(View.GONE);
		} else {
			gv.myAppBar.setVisibility(View.VISIBLE);
			if (isLoading == false) {

				// 未存在的才执行
				if (alObjs_NotExist_New != null) {
					for(int i=0;i<alObjs_NotExist_New.size();i++){
						// Field 0 of the tag is the package name; the ";Y" or ";N" appended in
						// SetAppIcon sits after the record's own fields.
						String[] aryAppData = ((String) alObjs_NotExist_New.get(i).getTag())
								.split("\\;");
						String AppPackageName = aryAppData[0];
						Intent LaunchApp = mContext
								.getPackageManager()
								.getLaunchIntentForPackage(AppPackageName);
						if (LaunchApp != null) {
							this.removeAllViews();
							Start();
							return;
						}
					}
				}
				if (alObjs_NotExist != null) {
					for(int i=0;i<alObjs_NotExist.size();i++){
						String[] aryAppData = ((String) alObjs_NotExist.get(i).getTag())
								.split("\\;");
						String AppPackageName = aryAppData[0];
						Intent LaunchApp = mContext
								.getPackageManager()
								.getLaunchIntentForPackage(AppPackageName);
						if (LaunchApp != null) {
							this.removeAllViews();
							Start();
							return;
						}
					}
				}
				// 存在的才执行
				if (alObjs_Exist != null) {
					for(int i=0;i<alObjs_Exist.size();i++){
						String[] aryAppData = ((String) alObjs_Exist.get(i).getTag())
								.split("\\;");
						String AppPackageName = aryAppData[0];
						Intent LaunchApp = mContext
								.getPackageManager()
								.getLaunchIntentForPackage(AppPackageName);
						if (LaunchApp == null) {
							this.removeAllViews();
							Start();
							return;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Builds the click handlers, which read the package name from the clicked view's tag. The
	 * running app's own icon is ignored. Otherwise the app is launched if RunApp succeeds, or else
	 * its Play Store page opens.
	 */
	void ProcEvent() {
		// 点击
		AppIconClick = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				gv.mSoundManager
						.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				String[] aryAppData = ((String) v.getTag()).split("\\;");
				String AppPackageName = aryAppData[0];
				String strMarketUrl = "https://play.google.com/store/apps/details?id="
						+ AppPackageName;
				if (AppPackageName.equalsIgnoreCase(mContext
						.getPackageName())) {
					return;
				}
				if (!MyTools.RunApp(mContext, AppPackageName)) {
					Intent intent = new Intent(Intent.ACTION_VIEW,
							Uri.parse(strMarketUrl));
					mContext.startActivity(intent);
				}
			}
		};

		// 点击
		AppItemClickListener = new OnItemClickListener() {
			// Forwards row clicks to AppIconClick. This works because the adapters put the record
			// text on the row view as its tag.
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				AppIconClick.onClick(view);
			}
		};
	}

	// 未安装的应用
	public class SelectMyApps_NotExist_Adapter extends BaseAdapter {
		/**
		 * The ListView argument is not used.
		 */
		public SelectMyApps_NotExist_Adapter(ListView lv) {
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			view = View.inflate(mContext, R.layout.promote_item, null);
			holder = new ViewHolder();

			holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
			holder.ivObject = (ImageView) view.findViewById(R.id.ivObject);
			holder.tvObjectName1 = (TextView) view.findViewById(R.id.tvAppName);
			holder.tvObjectName2 = (TextView) view
					.findViewById(R.id.tvObjectName2);

			FrameLayout flIcon = null;
			// 未存在-新
			if (alObjs_NotExist_New != null
					&& position < alObjs_NotExist_New.size()) {
				flIcon = alObjs_NotExist_New.get(position);
			}
			// 未存在
			else if (alObjs_NotExist != null
					&& position < alObjs_NotExist_New.size()
							+ alObjs_NotExist.size()) {
				flIcon = alObjs_NotExist.get(position
						- alObjs_NotExist_New.size());
			}

			if (flIcon != null) {
				holder.tvNo.setText("");
				// Only the not-installed lists are used here, so the first child is always a
				// LoaderImageView.
				LoaderImageView AppIcon = (LoaderImageView) flIcon.getChildAt(0);
				if (AppIcon.mBitmap != null) {
					holder.ivObject.setImageBitmap(AppIcon.mBitmap);
					String data = (String) flIcon.getTag();
					String[] aryAppData = data.split("\\;");
					String AppName = aryAppData[4];
					holder.tvObjectName1.setText(AppName);
					holder.tvObjectName2.setText(aryAppData[5]);
					view.setTag(data);
				} else {
					((LinearLayout) view).removeAllViewsInLayout();
				}
			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			// Installed apps are left out of the count to match getView.
			return alObjs_NotExist_New.size() + alObjs_NotExist.size();
		}
	}

	/**
	 * Returns null until a load has completed, so callers must check the result.
	 */
	public ListView GetPromoteView() {
		ListView lvObjects = null;
		if (!LoadSuccessed) {
			return lvObjects;
		}
		lvObjects = new ListView(mContext);
		lvObjects.setBackgroundColor(Color.WHITE);
		lvObjects.setCacheColorHint(0);
		lvObjects
				.setAdapter(new SelectMyApps_NotExist_Adapter(lvObjects));
		lvObjects.setOnItemClickListener(AppItemClickListener);
		return lvObjects;
	}

	// 所有列表-未安装的应用&已安装的应用

	public ListView GetPromoteView2() {
		ListView lvObjects = null;
		if (!LoadSuccessed) {
			return lvObjects;
		}
		lvObjects = new ListView(mContext);
		lvObjects.setCacheColorHint(0);
		lvObjects.setAdapter(new SelectMyApps_All_Adapter());
		lvObjects.setOnItemClickListener(AppItemClickListener);
		return lvObjects;
	}

	public class SelectMyApps_All_Adapter extends BaseAdapter {
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.promote_item, null);
			} else {
				view = convertView;
			}
			holder = new ViewHolder();
			holder.tvNo = (TextView) view.findViewById(R.id.tvNo);
			holder.llIcon = (LinearLayout) view.findViewById(R.id.llIcon);
			holder.tvObjectName1 = (TextView) view.findViewById(R.id.tvAppName);
			holder.tvObjectName2 = (TextView) view
					.findViewById(R.id.tvObjectName2);

			holder.ivAction = (ImageView) view.findViewById(R.id.ivAction);

			FrameLayout flIcon = null;

			// 未存在-新
			if (alObjs_NotExist_New != null
					&& position < alObjs_NotExist_New.size()) {
				flIcon = alObjs_NotExist_New.get(position);
			}
			// 未存在
			else if (alObjs_NotExist != null
					&& position < alObjs_NotExist_New.size()
							+ alObjs_NotExist.size()) {
				flIcon = alObjs_NotExist.get(position
						- alObjs_NotExist_New.size());
			}
			// 存在
			else if (alObjs_Exist != null
					&& position < alObjs_NotExist_New.size()
							+ alObjs_NotExist.size() + alObjs_Exist.size()) {
				flIcon = alObjs_Exist.get(position
						- alObjs_NotExist_New.size() - alObjs_NotExist.size());
			}

			if (flIcon != null) {
				holder.tvNo.setText("");
				holder.llIcon.removeAllViewsInLayout();

				// The child type shows install state: installed apps get the ok mark and a clone
				// of their app icon, and others get the download mark and a clone of the loaded
				// image.
				if (flIcon.getChildAt(0) instanceof LoaderAppIcon) {
					holder.ivAction.setImageResource(R.drawable.ok);

					LoaderAppIcon AppIconExist = (LoaderAppIcon) flIcon
							.getChildAt(0);

					FrameLayout flIconExist = AppIconExist.CloneView(true);
					if (flIconExist != null) {
						holder.llIcon.addView(flIconExist);
					}

				} else if (flIcon.getChildAt(0) instanceof LoaderImageView) {
					LinearLayout layout1 = (LinearLayout) view;
					holder.ivAction.setImageResource(R.drawable.download);
					LoaderImageView AppIconNotExist = (LoaderImageView) flIcon
							.getChildAt(0);
					FrameLayout flIconNotExist = AppIconNotExist.CloneView();
					if (flIconNotExist != null) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT);
						lp.gravity = Gravity.CENTER;
						flIconNotExist.setLayoutParams(lp);
						holder.llIcon.addView(flIconNotExist);
					}
				}

				String data = (String) flIcon.getTag();
				String[] aryAppData = data.split("\\;");
				// Field 4 is the app name and field 5 its second line of text, so each record
				// needs at least six fields.
				String AppName = aryAppData[4];
				holder.tvObjectName1.setText(AppName);
				holder.tvObjectName2.setText(aryAppData[5]);
				view.setTag(data);
			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return alObjs_NotExist_New.size() + alObjs_NotExist.size()
					+ alObjs_Exist.size();
		}
	}

	// grid view
	public MyPromoteApps_GridViewAdapter GetMyPromoteAppsGridViewAdapter(
			Context c, boolean onlyNotExist) {
		MyPromoteApps_GridViewAdapter adapter = new MyPromoteApps_GridViewAdapter(
				c, onlyNotExist);
		return adapter;
	}

	/**
	 * GridViewAdapter
	 */
	public class MyPromoteApps_GridViewAdapter extends BaseAdapter {
		/**
		 * Shadows the outer mContext, so views are inflated with the context passed to the
		 * constructor.
		 */
		Context mContext;
		boolean isOnlyShowNotExist = false;

		public MyPromoteApps_GridViewAdapter(Context c, boolean onlyNotExist) {
			mContext = c;
			isOnlyShowNotExist = onlyNotExist;
		}

		@Override
		public View getView(int pos, View convertView, ViewGroup parent) {
			if (convertView == null) {
				convertView = View.inflate(mContext, R.layout.promote_item_3,
						null);
			}
			try {
				LinearLayout llAppIcon = (LinearLayout) convertView
						.findViewById(R.id.llAppIcon);
				llAppIcon.removeAllViews();

				//1 设置高度
				int px = mContext.getResources().getDimensionPixelSize(
						R.dimen.MyPromoteAppIconHeight);
				LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(px,
						px);
				lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
				llAppIcon.setLayoutParams(lp);

				ImageView ivAction = (ImageView) convertView
						.findViewById(R.id.ivAction);
				FrameLayout flIcon = null;
				if (gv.myAppBar.alObjs_NotExist_New != null
						&& pos < gv.myAppBar.alObjs_NotExist_New.size()) {
					flIcon = gv.myAppBar.alObjs_NotExist_New.get(pos);
					ivAction.setImageResource(R.drawable.download);
				} else if (gv.myAppBar.alObjs_NotExist != null
						&& pos < gv.myAppBar.alObjs_NotExist_New.size()
								+ gv.myAppBar.alObjs_NotExist.size()) {
					flIcon = gv.myAppBar.alObjs_NotExist.get(pos
							- gv.myAppBar.alObjs_NotExist_New.size());
					ivAction.setImageResource(R.drawable.download);
				} else if (!isOnlyShowNotExist && gv.myAppBar.alObjs_Exist != null
						&& pos < gv.myAppBar.alObjs_NotExist_New.size()
								+ gv.myAppBar.alObjs_NotExist.size()
								+ gv.myAppBar.alObjs_Exist.size()) {
					flIcon = gv.myAppBar.alObjs_Exist.get(pos
							- gv.myAppBar.alObjs_NotExist_New.size()
							- gv.myAppBar.alObjs_NotExist.size());
					ivAction.setImageResource(R.drawable.check);
				}

				if (flIcon != null) {
					FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(
							FrameLayout.LayoutParams.FILL_PARENT,
							FrameLayout.LayoutParams.FILL_PARENT);
					paramsIcon.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
					if (flIcon.getChildAt(0) instanceof LoaderAppIcon) {
						LoaderAppIcon AppIconExist = (LoaderAppIcon) flIcon
								.getChildAt(0);

						FrameLayout flIconExist = AppIconExist
								.CloneView(true);
						if (flIconExist != null) {
							flIconExist.setLayoutParams(paramsIcon);
							llAppIcon.addView(flIconExist);
						}

					} else if (flIcon.getChildAt(0) instanceof LoaderImageView) {
						LoaderImageView AppIconNotExist = (LoaderImageView) flIcon
								.getChildAt(0);

						FrameLayout flIconNotExist = AppIconNotExist
								.CloneView();
						if (flIconNotExist != null) {
							flIconNotExist.setLayoutParams(paramsIcon);
							llAppIcon.addView(flIconNotExist);
						}
					}

					String data = (String) flIcon.getTag();
					String AppName = data.split("\\;")[4];
					TextView tvAppName = (TextView) convertView
							.findViewById(R.id.tvAppName);
					tvAppName.setText(AppName);

					convertView.setTag(data);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return convertView;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			return gv.myAppBar.alObjs_NotExist_New.size() + gv.myAppBar.alObjs_NotExist.size() + (isOnlyShowNotExist ? 0 : gv.myAppBar.alObjs_Exist.size());
		}
	}

	// promote app
	public ListView GetPromoteView3(int TotalApps) {
		ListView lvObjects = null;
		if (!LoadSuccessed) {
			return lvObjects;
		}
		lvObjects = new ListView(mContext);
		lvObjects.setCacheColorHint(0);
		lvObjects.setAdapter(new SelectPromoteApps_Adapter(TotalApps));
		lvObjects.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int pos,
					long id) {
				gv.mSoundManager
						.playSound(SoundManager.SOUNDPOOLSND_PRESS_BTN);
				String data = "";
				// The rows show alObjs_NotExist only, so the new apps are passed over.
				pos += alObjs_NotExist_New.size();
				// Because of the shift above, this first branch is never taken. Row 1 with 2 New
				// apps becomes 3, which picks NotExist.get(1), the app shown in that row.
				if (pos < alObjs_NotExist_New.size()) {
					data = (String) alObjs_NotExist_New.get(pos).getTag();
				} else if (pos < alObjs_NotExist.size()
						+ alObjs_NotExist_New.size()) {
					data = (String) alObjs_NotExist.get(
							pos - alObjs_NotExist_New.size()).getTag();
				} else if (pos < alObjs_NotExist.size()
						+ alObjs_NotExist_New.size() + alObjs_Exist.size()) {
					data = (String) alObjs_Exist.get(
							pos - alObjs_NotExist_New.size()
									- alObjs_NotExist.size()).getTag();
				}

				// The text stays empty only when the shifted position is past all three lists, and
				// then the click does nothing.
				if (!data.equals("")) {
					String AppPackageName = data.split("\\;")[0];
					String strMarketUrl = "https://play.google.com/store/apps/details?id="
							+ AppPackageName;
					if (!MyTools.RunApp(mContext, AppPackageName)) {
						Intent intent = new Intent(Intent.ACTION_VIEW,
								Uri.parse(strMarketUrl));
						mContext.startActivity(intent);
					}
				}
			}
		});
		return lvObjects;
	}

	public class SelectPromoteApps_Adapter extends BaseAdapter {
		/**
		 * The constructor always replaces this default with the requested total.
		 */
		int TotalCount = 3;

		public SelectPromoteApps_Adapter(int TotalApps) {
			TotalCount = TotalApps;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			View view = null;
			if (convertView == null) {
				view = View.inflate(mContext, R.layout.promote_item_4, null);
			} else {
				view = convertView;
			}

			holder = new ViewHolder();
			holder.llIcon = (LinearLayout) view.findViewById(R.id.llIcon);
			holder.tvObjectName1 = (TextView) view.findViewById(R.id.tvAppName);
			holder.tvObjectName2 = (TextView) view.findViewById(R.id.tvAppDesc);
			holder.ivAction = (ImageView) view.findViewById(R.id.ivAction);

			FrameLayout flIcon = null;
			// 未存在
			if (alObjs_NotExist != null && position < alObjs_NotExist.size()) {
				flIcon = alObjs_NotExist.get(position);
			}

			if (flIcon != null) {
				holder.llIcon.removeAllViewsInLayout();
				if (flIcon.getChildAt(0) instanceof LoaderImageView) {
					LinearLayout layout1 = (LinearLayout) view;
					holder.ivAction.setImageResource(R.drawable.download);

					LoaderImageView AppIconNotExist = (LoaderImageView) flIcon
							.getChildAt(0);
					FrameLayout flIconNotExist = AppIconNotExist.CloneView();
					if (flIconNotExist != null) {
						LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
								FrameLayout.LayoutParams.FILL_PARENT,
								FrameLayout.LayoutParams.FILL_PARENT);
						lp.gravity = Gravity.CENTER;
						flIconNotExist.setLayoutParams(lp);
						holder.llIcon.addView(flIconNotExist);
					}

				}

				String data = (String) flIcon.getTag();
				String[] aryAppData = data.split("\\;");
				String AppName = aryAppData[4];
				holder.tvObjectName1.setText(AppName);
				holder.tvObjectName2.setText(aryAppData[5]);

			}

			return view;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public int getCount() {
			int CountExist = alObjs_NotExist.size();
			// For example, 3 requested with 5 available gives 3 rows, and 3 requested with 1
			// available gives 1.
			return Math.min(TotalCount, CountExist);
		}
	}

	/**
	 * Holds the row views found in getView; the adapters build a new one on each call and do not
	 * store it on the view.
	 */
	static class ViewHolder {
		TextView tvNo;
		TextView tvObjectName1;
		TextView tvObjectName2;
		LinearLayout llIcon;
		ImageView ivObject;
		ImageView ivAction;
	}
}
