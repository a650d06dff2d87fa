/*
 * instantiate takes the last path segment of the URL as the file name. When isLoadFromLocal is
 * set, it tries storage under the MyAppBarSavePath string and then a drawable named by the file's
 * base name, and a hit is shown at once. Otherwise, when online, it adds a spinner and
 * setImageDrawable downloads on a worker thread. That thread stores mBitmap and posts COMPLETE or
 * FAILED to a handler that shows the image. CloneView copies the current bitmap into a new frame.
 */
package lib.guess.pics.myappbar;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.net.MalformedURLException;

import lib.guess.pics.R;
import lib.guess.pics.common.MyTools;

/**
 * Shows an image from app storage or a bundled drawable. Otherwise it downloads the image with a
 * spinner and, when asked to, saves the download to storage.
 */
public class LoaderImageView extends FrameLayout{
    public ImageView mImage;
    private ProgressBar mSpinner;
    private Context mContext;
    /**
     * Written by the download thread and read by the handler and CloneView.
     */
    public Bitmap mBitmap;

    /**
     * Once a local bitmap has been shown, a later download only swaps the bitmap and is never
     * saved.
     */
    boolean LocalIconExist = false;

    boolean isLoadFromLocal = false;
    boolean isSaveImage = false;
    String ImageFileName = "";

    private final static int COMPLETE = 0, FAILED = 1;

    private final Handler imageLoadedHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case COMPLETE:
                    // A null bitmap, where every retry returned null, adds no image, but the
                    // spinner is still hidden below.
                    if(mBitmap != null) {
                        // A download without a local image adds mImage once and, with isSaveImage,
                        // writes the bitmap to storage under ImageFileName.
                        if (!LocalIconExist) {
                            mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                            mImage.setVisibility(View.VISIBLE);

                            FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                            paramsIcon.gravity = Gravity.CENTER;
                            mImage.setLayoutParams(paramsIcon);
                            mImage.setImageBitmap(mBitmap);
                            // The parent check stops a repeated download from adding mImage a
                            // second time.
                            if (mImage.getParent() == null) addView(mImage);
                            if (isSaveImage) MyTools.SaveBitmapToStorage(mContext, mBitmap, mContext.getString(R.string.MyAppBarSavePath), ImageFileName);
                        }else
                            mImage.setImageBitmap(mBitmap);

                    }
                    // mSpinner is null when the spinner was never created, for example after a
                    // local hit.
                    if(mSpinner != null) mSpinner.setVisibility(View.GONE);
                    break;
                case FAILED:
                    break;
            }
            return true;
        }
    });

    /**
     * The XML constructor leaves both flags false, so only the download path is used.
     */
    public LoaderImageView(Context context, AttributeSet attrSet){
        super(context, attrSet);
        String url = attrSet.getAttributeValue(null, "image");
        if(url != null)
            instantiate(context, url);
        else
            instantiate(context, null);
    }

    /**
     * The flags are set before instantiate because instantiate reads them.
     */
    public LoaderImageView(Context context, String imageURL, boolean IsLoadFromLocal, boolean IsSaveImage) {
        super(context);
        this.isLoadFromLocal = IsLoadFromLocal;
        this.isSaveImage = IsSaveImage;
        this.instantiate(context, imageURL);
    }

    private void instantiate(Context context, String imageUrl){
        mContext = context;
        mImage = new ImageView(mContext);
        if (imageUrl != null) {
            // For example, "a/b/cat.png" gives "cat.png". With a null URL, ImageFileName stays
            // empty.
            String[] aryFileName = imageUrl.split("/");
            ImageFileName = aryFileName[aryFileName.length - 1];
        }

        //First read from external directory.
        try {
            if(isLoadFromLocal) {
                mBitmap = MyTools.GetBitmapFromStorage(mContext, mContext.getString(R.string.MyAppBarSavePath), ImageFileName);
                if(mBitmap==null) {
                    // Splitting on dots keeps the part before the first dot, so "cat.png" becomes
                    // "cat". A positive id is treated as found.
                    int ResId = MyTools.getResourceIdByName(mContext, "drawable", ImageFileName.split("\\.")[0]);
                    if(ResId>0)
                        mBitmap = BitmapFactory.decodeResource(mContext.getResources(), ResId);
                }
                if(mBitmap !=null) {
                    LocalIconExist = true;
                    mImage.setScaleType(ImageView.ScaleType.FIT_CENTER);
                    mImage.setVisibility(View.VISIBLE);

                    FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
                    paramsIcon.gravity = Gravity.CENTER;
                    mImage.setLayoutParams(paramsIcon);
                    mImage.setImageBitmap(mBitmap);
                    addView(mImage);
                    // Returning here skips both the spinner and the download.
                    return;
                }
            }
        }catch (Exception ex){
            ex.printStackTrace();
        }

        // When offline, nothing is added and the frame stays empty.
        if(MyTools.isInternetConnected(mContext) && !LocalIconExist) {
            mSpinner = new ProgressBar(mContext);
            mSpinner.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            mSpinner.setIndeterminate(true);
            addView(mSpinner);

            if (imageUrl != null)
                setImageDrawable(imageUrl);
        }
    }

    /**
     * Returns null until a bitmap exists. The clone shares the same Bitmap object.
     */
    public FrameLayout CloneView(){
        if(mBitmap != null) {
            FrameLayout layout = new FrameLayout(mContext);
            ImageView ivNew = new ImageView(mContext);
            ivNew.setScaleType(ImageView.ScaleType.FIT_CENTER);
            ivNew.setImageBitmap(mBitmap);
            FrameLayout.LayoutParams paramsIcon = new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT);
            paramsIcon.gravity = Gravity.CENTER;
            ivNew.setLayoutParams(paramsIcon);
            layout.addView(ivNew);
            return layout;
        }else{
            return null;
        }

    }

    /**
     * While a local image is showing, the old bitmap stays visible until the download replaces it.
     */
    public void setImageDrawable(final String imageUrl) {
        if(!LocalIconExist) {
            mBitmap = null;
            // mSpinner exists only after the online path of instantiate.
            if(mSpinner != null) mSpinner.setVisibility(View.VISIBLE);
            mImage.setVisibility(View.GONE);
        }

        new Thread() {
            @Override
            public void run() {
                try {
                    mBitmap = getBitmapFromUrl(imageUrl);
                    imageLoadedHandler.sendEmptyMessage(COMPLETE);
                } catch (Exception e) {
                    imageLoadedHandler.sendEmptyMessage(FAILED);
                }
            }
        }.start();
    }

    private static Bitmap getBitmapFromUrl(final String url) throws IOException, MalformedURLException{
        // Try the download up to three times
        int RetryCount = 3;
        // RetryCount-- > 0 passes for 3, 2 and 1, which gives three attempts. An exception from
        // loadImageFromUrl is not caught here, so it ends the retries at once and leads the caller
        // to send FAILED.
        while(RetryCount-->0){
            Bitmap bitmap = MyTools.loadImageFromUrl(url);
            if(bitmap != null)
                return bitmap;
        }

        return null;
    }

}
