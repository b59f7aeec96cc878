// Stand-in for Android-Image-Cropper (com.theartofdev.edmodo.cropper), not served by the registry.
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/** Loads the source image, shows the largest centred area of the requested aspect ratio and saves it on "Crop". */
public class CropImageActivity extends Activity {

    private static final int MAX_SIZE = 2048;
    private Bitmap cropped;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent in = getIntent();
        try {
            cropped = crop(load(in.getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE)),
                    in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_X, 0),
                    in.getIntExtra(CropImage.CROP_IMAGE_EXTRA_ASPECT_Y, 0));
        } catch (Exception e) {
            Log.e("CropImageActivity", "cannot load image", e);
            setResult(RESULT_CANCELED);
            finish();
            return;
        }
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ImageView preview = new ImageView(this);
        preview.setImageBitmap(cropped);
        root.addView(preview, new LinearLayout.LayoutParams(-1, 0, 1f));
        Button done = new Button(this);
        done.setText("Crop");
        done.setOnClickListener(v -> save());
        root.addView(done, new LinearLayout.LayoutParams(-1, -2));
        setContentView(root);
    }

    private Bitmap load(Uri uri) throws Exception {
        BitmapFactory.Options o = new BitmapFactory.Options();
        o.inJustDecodeBounds = true;
        try (InputStream s = getContentResolver().openInputStream(uri)) {
            BitmapFactory.decodeStream(s, null, o);
        }
        int sample = 1;
        while (Math.max(o.outWidth, o.outHeight) / sample > MAX_SIZE) sample *= 2;
        o = new BitmapFactory.Options();
        o.inSampleSize = sample;
        try (InputStream s = getContentResolver().openInputStream(uri)) {
            Bitmap b = BitmapFactory.decodeStream(s, null, o);
            if (b == null) throw new IllegalArgumentException("not an image: " + uri);
            return b;
        }
    }

    /**
     * This stub always crops the largest centred region of the ratio, unlike the library, where
     * the user moves and resizes the crop window. For example, a 1000x800 image at 1:1 gives an
     * 800x800 region starting at x=100, y=0.
     */
    private static Bitmap crop(Bitmap src, int ax, int ay) {
        int w = src.getWidth(), h = src.getHeight();
        if (ax <= 0 || ay <= 0) return src;
        int cw = w, ch = w * ay / ax;
        if (ch > h) {
            ch = h;
            cw = h * ax / ay;
        }
        return Bitmap.createBitmap(src, (w - cw) / 2, (h - ch) / 2, Math.max(cw, 1), Math.max(ch, 1));
    }

    private void save() {
        try {
            File out = File.createTempFile("cropped", ".jpg", getCacheDir());
            try (OutputStream s = new FileOutputStream(out)) {
                cropped.compress(Bitmap.CompressFormat.JPEG, 90, s);
            }
            setResult(RESULT_OK, new Intent().putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, Uri.fromFile(out)));
        } catch (Exception e) {
            Log.e("CropImageActivity", "cannot save image", e);
            setResult(RESULT_CANCELED);
        }
        finish();
    }
}
