/*
 * A frame layout that stacks a full-size ImageView under a centred TextView and shows one image
 * source at a time. Callers set the sources and placeholder through the setters, then call refresh
 * or load. Load chooses glideUrl first, else a non-empty photoUrl. Without a url it shows the
 * bitmap, the uri or the placeholder directly. With a url it shows the placeholder and starts a
 * Glide request built from the cache fields, and the request's outcome reaches the listener.
 */
package com.zoho.desk.platform.sdk.v2.ui.component.imageView;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.signature.ObjectKey;

/**
 * An image item of a screen: shows a bitmap, a uri or an image loaded by url (with the headers of
 * a GlideUrl), and until then its placeholder drawable or, without one, its placeholder text. The
 * listener hears whether the load failed or the image is shown.
 */
public class ImageViewComponent extends FrameLayout {

    private final ImageView imageView;
    private final TextView placeholderView;

    private String placeHolderText;
    private Drawable placeHolderDrawable;
    private Bitmap bitmap;
    private Uri uri;
    private GlideUrl glideUrl;
    private String photoUrl;
    /**
     * The setter turns null into "", so this is never null; it goes into the request's ObjectKey,
     * and a new value makes Glide treat the same url as a different image.
     */
    private String signature = "";
    private boolean showStaticPlaceholder = false;
    /**
     * MATCH_PARENT is -1, which the int cast in showPlaceholder keeps as -1, so by default a
     * static placeholder still fills the frame.
     */
    private float placeholderWidth = ViewGroup.LayoutParams.MATCH_PARENT;
    private float placeholderHeight = ViewGroup.LayoutParams.MATCH_PARENT;
    /**
     * When true, Glide's onlyRetrieveFromCache makes an uncached image fail, reaching
     * onImageError, instead of being fetched from the network.
     */
    private boolean retrieveFromCache = false;
    /**
     * When false, the memory cache is skipped and the disk strategy is NONE.
     */
    private boolean cacheEnabled = true;
    private boolean ready = false;
    private ImageRenderListener imageViewListener;

    public ImageViewComponent(Context context, int defStyleAttr) {
        super(context, null, defStyleAttr);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // Added second, so when visible the placeholder text is drawn over the image view.
        placeholderView = new TextView(context);
        placeholderView.setGravity(Gravity.CENTER);
        placeholderView.setVisibility(GONE);
        addView(placeholderView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public ImageView getImageView() { return imageView; }

    public String getPlaceHolderText() { return placeHolderText; }
    public void setPlaceHolderText(String placeHolderText) { this.placeHolderText = placeHolderText; }
    public Drawable getPlaceHolderDrawable() { return placeHolderDrawable; }
    public void setPlaceHolderDrawable(Drawable placeHolderDrawable) { this.placeHolderDrawable = placeHolderDrawable; }
    public Bitmap getBitmap() { return bitmap; }
    public void setBitmap(Bitmap bitmap) { this.bitmap = bitmap; }
    public Uri getUri() { return uri; }
    public void setUri(Uri uri) { this.uri = uri; }
    public GlideUrl getGlideUrl() { return glideUrl; }
    public void setGlideUrl(GlideUrl glideUrl) { this.glideUrl = glideUrl; }
    public String getPhotoUrl() { return photoUrl; }
    public void setPhotoUrl(String photoUrl) { this.photoUrl = photoUrl; }
    public String getSignature() { return signature; }
    public void setSignature(String signature) { this.signature = signature == null ? "" : signature; }
    public boolean getShowStaticPlaceholder() { return showStaticPlaceholder; }
    public void setShowStaticPlaceholder(boolean showStaticPlaceholder) { this.showStaticPlaceholder = showStaticPlaceholder; }
    public float getPlaceholderWidth() { return placeholderWidth; }
    public void setPlaceholderWidth(float placeholderWidth) { this.placeholderWidth = placeholderWidth; }
    public float getPlaceholderHeight() { return placeholderHeight; }
    public void setPlaceholderHeight(float placeholderHeight) { this.placeholderHeight = placeholderHeight; }
    public boolean getRetrieveFromCache() { return retrieveFromCache; }
    public void setRetrieveFromCache(boolean retrieveFromCache) { this.retrieveFromCache = retrieveFromCache; }
    public boolean getCacheEnabled() { return cacheEnabled; }
    public void setCacheEnabled(boolean cacheEnabled) { this.cacheEnabled = cacheEnabled; }
    /** True once an image was shown. */
    public boolean isReady() { return ready; }
    public ImageRenderListener getImageViewListener() { return imageViewListener; }
    public void setImageViewListener(ImageRenderListener imageViewListener) { this.imageViewListener = imageViewListener; }

    /** Forgets the image and the placeholder before the item is bound again. */
    public void reset() {
        // The signature, cache flags, placeholder size and listener survive a reset and carry over
        // to the next binding.
        bitmap = null;
        uri = null;
        glideUrl = null;
        photoUrl = null;
        placeHolderText = null;
        placeHolderDrawable = null;
        showStaticPlaceholder = false;
        ready = false;
        imageView.setImageDrawable(null);
        placeholderView.setVisibility(GONE);
    }

    /** Shows what is set now, loading the image by its url when it has one. */
    public void refresh() {
        load();
    }

    /** Shows the bitmap or uri, else the placeholder. */
    private void showCurrent() {
        // A bitmap wins over a uri when both are set.
        if (bitmap != null) {
            showImage();
            imageView.setImageBitmap(bitmap);
        } else if (uri != null) {
            showImage();
            imageView.setImageURI(uri);
        } else {
            showPlaceholder();
        }
    }

    /** Loads the image by its url (or shows the bitmap or uri) and tells the listener how it went. */
    public void load() {
        // The listener is read once here and the callbacks use this copy, so a listener set while
        // the request runs is not told of this load.
        final ImageRenderListener listener = imageViewListener;
        // For example, glideUrl null and photoUrl "" give a null model, so the local branch below
        // runs.
        Object model = glideUrl != null ? glideUrl : (TextUtils.isEmpty(photoUrl) ? null : photoUrl);
        if (model == null) {
            // Clearing drops any earlier request into imageView, so a late url result cannot
            // replace the bitmap or uri shown next.
            Glide.with(getContext()).clear(imageView);
            showCurrent();
            // With only a placeholder, ready stays false and the listener hears nothing.
            if (bitmap != null || uri != null) {
                ready = true;
                if (listener != null) listener.onImageRendered();
            }
            return;
        }
        // The placeholder is shown before the request starts, so the old content does not stay
        // visible while it loads.
        showPlaceholder();
        Glide.with(getContext())
                .load(model)
                .signature(new ObjectKey(signature))
                .skipMemoryCache(!cacheEnabled)
                .diskCacheStrategy(cacheEnabled ? DiskCacheStrategy.AUTOMATIC : DiskCacheStrategy.NONE)
                .placeholder(placeHolderDrawable)
                .onlyRetrieveFromCache(retrieveFromCache)
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        // Returning false leaves the failure to Glide's own handling of the target
                        // as well.
                        if (listener != null) listener.onImageError();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // showImage resets the image view to full size, undoing the centred size
                        // of a static placeholder; returning false lets Glide set the drawable
                        // into imageView.
                        ready = true;
                        showImage();
                        if (listener != null) listener.onImageRendered();
                        return false;
                    }
                })
                .into(imageView);
    }

    private void showImage() {
        placeholderView.setVisibility(GONE);
        imageView.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    private void showPlaceholder() {
        if (placeHolderDrawable != null) {
            placeholderView.setVisibility(GONE);
            imageView.setImageDrawable(placeHolderDrawable);
            if (showStaticPlaceholder) {
                // The float sizes are truncated to pixels, e.g. 48.7 becomes 48, and the drawable
                // is centred in the frame.
                LayoutParams params = new LayoutParams((int) placeholderWidth, (int) placeholderHeight);
                params.gravity = Gravity.CENTER;
                imageView.setLayoutParams(params);
            }
        } else {
            imageView.setImageDrawable(null);
            placeholderView.setText(placeHolderText);
            // A null or empty text hides the text view, leaving the frame blank.
            placeholderView.setVisibility(TextUtils.isEmpty(placeHolderText) ? GONE : VISIBLE);
        }
    }
}
