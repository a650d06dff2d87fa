/*
 * Shows an installed app's icon in a frame, with an indeterminate spinner while the icon loads on
 * a background thread. instantiate creates the spinner and the image view, then starts the load.
 * The worker thread stores the icon in mDrawable and posts COMPLETE or FAILED to a handler. On
 * COMPLETE, the handler adds the padded icon and a border image, then hides the spinner. CloneView
 * copies the loaded icon into a new frame, with or without the border. The XML constructor first
 * resolves the package named by the AppPackageName attribute.
 */
package lib.guess.pics.myappbar;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import lib.guess.pics.R;

public class LoaderAppIcon extends FrameLayout{
    public ImageView mImage;
    public ImageView mImageBorder;
    private ProgressBar mSpinner;
    private Context mContext;
    private Drawable mDrawable;

    /**
     * Message codes that the loader thread sends to imageLoadedHandler.
     */
    private final static int COMPLETE = 0, FAILED = 1;

    /**
     * A Handler built without a Looper argument binds to the Looper of the thread that constructs
     * the view. handleMessage therefore runs there, which lets it change views written from the
     * worker thread.
     */
    private final Handler imageLoadedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETE:
                    mImage.setImageDrawable(mDrawable);
                    mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    paramsIcon.gravity = Gravity.CENTER;
                    mImage.setLayoutParams(paramsIcon);
                    int mPx = mContext.getResources().getDimensionPixelSize(R.dimen.MyCurAppIconMargin);
                    mImage.setPadding(mPx, mPx, mPx, mPx);
                    // mImage is attached to the frame only here, once the icon exists. The border
                    // is added after it so that FrameLayout draws it on top.
                    addView(mImage);

                    mImageBorder = new ImageView(mContext);
                    FrameLayout.LayoutParams paramsBg = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    mImageBorder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    paramsBg.gravity = Gravity.CENTER;
                    mImageBorder.setLayoutParams(paramsBg);
                    mImageBorder.setImageResource(R.drawable.ok_icon_bg);
                    if(mImageBorder != null) addView(mImageBorder);

                    mImage.setVisibility(View.VISIBLE);

                    mSpinner.setVisibility(View.GONE);
                    break;
                // FAILED leaves the spinner visible and the image hidden.
                case FAILED:
                    break;
            }
            return true;
        }
    });

    public LoaderAppIcon(Context context, AttributeSet attrSet){
        super(context, attrSet);
        // Passing a null namespace means the attribute is read without a prefix.
        String AppPackageName = attrSet.getAttributeValue(null, "AppPackageName");
        // If the attribute is missing, or the package is not found, instantiate never runs, so the
        // view has no spinner and no image.
        if(AppPackageName !=null) {
            ApplicationInfo appInfo = null;
            try {
                // mContext is not set until instantiate() runs
                appInfo = context.getPackageManager().getApplicationInfo(AppPackageName, 0);
                instantiate(context, appInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    public LoaderAppIcon(Context context, ApplicationInfo appInfo) {
        super(context);
        this.instantiate(context, appInfo);
    }

    private void instantiate(Context context, ApplicationInfo appInfo){
        mContext = context;
        mImage = new ImageView(mContext);

        mSpinner = new ProgressBar(mContext);
        mSpinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        mSpinner.setIndeterminate(true);
        addView(mSpinner);

        // With a null appInfo, the spinner stays and no load starts.
        if (appInfo != null)
            setImageDrawable(appInfo);
    }

    /**
     * Returns null until the icon has loaded. The clone holds the same Drawable reference, and
     * when OnlyImage is false the border is layered on top.
     */
    public FrameLayout CloneView(boolean OnlyImage){
        if(mDrawable != null) {
            FrameLayout layout = new FrameLayout(mContext);
            ImageView ivNew = new ImageView(mContext);
            ivNew.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivNew.setImageDrawable(mDrawable);
            FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            paramsIcon.gravity = Gravity.CENTER;
            ivNew.setLayoutParams(paramsIcon);
            layout.addView(ivNew);

            if(!OnlyImage){
                ImageView ivOkBorder = new ImageView(mContext);
                ivOkBorder.setScaleType(ImageView.ScaleType.FIT_CENTER);
                FrameLayout.LayoutParams paramsBg = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                paramsBg.gravity = Gravity.CENTER;
                ivOkBorder.setLayoutParams(paramsBg);
                ivOkBorder.setImageResource(R.drawable.ok_icon_bg);
                layout.addView(ivOkBorder);
            }

            return layout;
        }else{
            return null;
        }

    }

    /**
     * Needs instantiate to have run, because mSpinner and mImage are created there. Clearing
     * mDrawable first lets CloneView return null while a load is in progress.
     */
    public void setImageDrawable(final ApplicationInfo appInfo) {
        mDrawable = null;
        mSpinner.setVisibility(View.VISIBLE);
        mImage.setVisibility(View.GONE);

        new Thread() {
            @Override
            public void run() {
                try {
                    // Any exception from the icon lookup is caught below and turned into FAILED.
                    mDrawable = mContext.getPackageManager().getApplicationIcon(appInfo);
                    imageLoadedHandler.sendEmptyMessage(COMPLETE);
                    Log.d("LoaderAppIcon", appInfo.packageName);
                } catch (Exception e) {
                    imageLoadedHandler.sendEmptyMessage(FAILED);
                }
            }
        }.start();
    }

}
