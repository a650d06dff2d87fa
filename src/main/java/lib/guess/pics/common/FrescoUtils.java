package lib.guess.pics.common;

import android.content.Context;
import android.net.Uri;

import com.facebook.common.util.UriUtil;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.core.ImagePipelineConfig;
import com.facebook.imagepipeline.core.ImageTranscoderType;
import com.facebook.imagepipeline.core.MemoryChunkType;

public class FrescoUtils {

    /**
     * Buffer memory and the Java transcoder, so images decode without Fresco's native libraries.
     */
    public static ImagePipelineConfig getImagePipelineConfig(Context context) {
        return ImagePipelineConfig.newBuilder(context)
                .setMemoryChunkType(MemoryChunkType.BUFFER_MEMORY)
                .setImageTranscoderType(ImageTranscoderType.JAVA_TRANSCODER)
                .build();
    }

    /**
     * resId is a drawable id as text; the drawable must be a bitmap file, not XML.
     */
    public static void loadDrawable(SimpleDraweeView view, String resId) {
        view.setImageURI(Uri.parse(UriUtil.LOCAL_RESOURCE_SCHEME + "://"
                + view.getContext().getPackageName() + "/" + resId));
    }

    /**
     * assetPath is relative to the assets folder, as AssetManager.open takes it.
     */
    public static void loadAsset(SimpleDraweeView view, String assetPath) {
        view.setImageURI(Uri.parse(UriUtil.LOCAL_ASSET_SCHEME + ":///" + assetPath));
    }
}
