package app.util;

import android.net.Uri;
import android.view.ViewGroup;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.ControllerListener;
import com.facebook.drawee.generic.RoundingParams;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.common.ResizeOptions;
import com.facebook.imagepipeline.image.ImageInfo;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;

/**
 * Fresco image loading helpers for SimpleDraweeView.
 */
public class ImageLoader {

    /**
     * Builds a "res:///" uri for a drawable resource id.
     * @param drawableId drawable resource id
     * @return the resource uri, or an empty uri if parsing fails
     */
    public static Uri getResUri(int drawableId) {
        try {
            return Uri.parse("res:///" + drawableId);

        } catch(Exception e) {
            // Callers get an empty uri instead of null on any parse failure, so the load methods
            // never receive null from here.
            return new Uri.Builder().build();
        }
    }

    /**
     * Loads the uri through a controller builder.
     * @param sourceUri image uri
     * @param img target view
     */
    public static void loadImage(Uri sourceUri, SimpleDraweeView img) {
        // A null view is ignored, so callers may pass a view lookup result directly.
        if (img == null) {
            return;
        }
        DraweeController controller;
        // Passing the view's current controller lets Fresco reuse it rather than build a fresh one
        // on every bind.
        controller = Fresco.newDraweeControllerBuilder()
                .setUri(sourceUri)
                .setAutoPlayAnimations(true)
                .setTapToRetryEnabled(true)
                .setOldController(img.getController())
                .build();
        img.setController(controller);
    }

    /**
     * Loads the uri through an explicit image request.
     * @param sourceUri image uri
     * @param img target view
     */
    public static void loadImageBasic(Uri sourceUri, SimpleDraweeView img) {
        if (img == null) {
            return;
        }

        // Build the image request from the source
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(sourceUri)
                .setProgressiveRenderingEnabled(true)
                .build();

        // Build the controller
        DraweeController controller;
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(img.getController())
                .build();

        img.setController(controller);
    }

    /**
     * Loads the uri resized to the view's layout size, without a listener.
     * @param sourceUri image uri
     * @param img target view
     */
    public static void loadImageDefault(Uri sourceUri, SimpleDraweeView img) {
        // Delegates with a null listener, so the request is still resized to the view's layout
        // size.
        loadImageWithListener(sourceUri, img, null);
    }

    /**
     * @param path image path
     * @return the parsed uri, or an empty uri if parsing fails
     */
    public static Uri parseUri(String path) {
        try {
            // A null path is parsed as an empty string
            return Uri.parse( ( path != null )  ? path : "" );

        } catch(Exception e) {
            // Same fallback as getResUri: an empty uri, never null.
            return new Uri.Builder().build();
        }
    }

    /**
     * Loads the uri resized to the view's layout size and reports to the listener.
     * @param sourceUri image uri
     * @param img target view
     * @param listener controller listener, may be null
     */
    public static void loadImageWithListener(Uri sourceUri, SimpleDraweeView img, ControllerListener<ImageInfo> listener) {
        if (img == null) {
            return;
        }

        // A resize hint is set only when both layout sizes are positive; MATCH_PARENT (-1) and
        // WRAP_CONTENT (-2) leave it null, so those views decode at full size. A 200x100 layout
        // gives a 200x100 hint.
        ResizeOptions resize = null;
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resize = new ResizeOptions(params.width, params.height);
        }

        // Build the image request from the source
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(sourceUri)
                .setResizeOptions(resize)
                .build();

        // Build the controller
        DraweeController controller;
        // With a null listener, no load callbacks are delivered.
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(img.getController())
                .setControllerListener(listener)
                .build();

        img.setController(controller);
    }


    /**
     * Loads the uri with the given corner radii and an optional border.
     * @param sourceUri image uri
     * @param img target view
     * @param topLeftRadius top left corner radius
     * @param topRightRadius top right corner radius
     * @param bottomRightRadius bottom right corner radius
     * @param bottomLeftRadius bottom left corner radius
     * @param borderColor border color
     * @param borderWidth border width, no border unless greater than 0
     */
    public static void loadRoundedImage(Uri sourceUri, SimpleDraweeView img, float topLeftRadius, float topRightRadius, float bottomRightRadius, float bottomLeftRadius, int borderColor, float borderWidth) {
        if (img == null) {
            return;
        }

        // Starts from zero radii, and all four corners are then set explicitly below.
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        // A border width of zero or less leaves the image without a border.
        if (borderWidth > 0) {
            roundingParams.setBorder(borderColor, borderWidth);
        }
        roundingParams.setCornersRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        img.getHierarchy().setRoundingParams(roundingParams);
        img.getHierarchy().setRoundingParams(roundingParams);

        ResizeOptions resize = null;
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resize = new ResizeOptions(params.width, params.height);
        }

        // Build the image request from the source
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(sourceUri)
                .setResizeOptions(resize)
                .build();

        // Build the controller
        DraweeController controller;
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(img.getController())
                .build();

        img.setController(controller);
    }

    /**
     * Applies rounding params built from zero radii, then loads with the same resize rule as
     * loadImageWithListener.
     */
    public static void loadCircleImage(Uri sourceUri, SimpleDraweeView img) {
        if (img == null) {
            return;
        }
        RoundingParams roundingParams = RoundingParams.fromCornersRadius(0f);
        roundingParams.setRoundAsCircle(true);
        img.getHierarchy().setRoundingParams(roundingParams);

        // The resize hint applies only when both layout sizes are positive, as in
        // loadImageWithListener.
        ResizeOptions resize = null;
        ViewGroup.LayoutParams params = img.getLayoutParams();
        if (params != null && params.width > 0 && params.height > 0) {
            resize = new ResizeOptions(params.width, params.height);
        }

        // Build the image request from the source
        ImageRequest request = ImageRequestBuilder
                .newBuilderWithSource(sourceUri)
                .setResizeOptions(resize)
                .build();

        // Build the controller
        DraweeController controller;
        controller = Fresco.newDraweeControllerBuilder()
                .setImageRequest(request)
                .setOldController(img.getController())
                .build();

        img.setController(controller);
    }

}
