/*
 * Shows one photo at a time from the intent's list with an index label, photos and position being
 * shared by showPhoto and onClick; tapping the image steps forward with wrap-around, and the save
 * button writes the displayed bitmap as JPEG.
 */
package com.eltevio.dgc.photoselector;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.eltevio.dgc.activity.basic.BaseFragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import selnotia.movieshequ.R;

/**
 * 图片预览：从 chosen_position 起显示 photos_data，点图片看下一张；保存把当前这张存进 save_photos_path。
 */
public class PhotosPreviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private List<PhotoInfo> photos;
    private int position;
    private ImageView imageView;
    private TextView indexText;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.photos_preview_layout);
    }

    @Override
    protected void initView() {
        photos = (List<PhotoInfo>) getIntent().getSerializableExtra("photos_data");
        position = getIntent().getIntExtra("chosen_position", 0);
        imageView = (ImageView) findViewById(R.id.preview_image);
        indexText = (TextView) findViewById(R.id.preview_index);
        imageView.setOnClickListener(this);
        findViewById(R.id.preview_save).setOnClickListener(this);
        showPhoto();
    }

    private void showPhoto() {
        // Requires a non-empty list and a position below its size; the label is 1-based, so
        // position 0 of 3 shows "1/3".
        indexText.setText((position + 1) + "/" + photos.size());
        Glide.with(this).load(photos.get(position).getPath()).asBitmap().into(imageView);
    }

    @Override
    public void onClick(View v) {
        if (v == imageView) {
            // Modulo wraps past the end: with 3 photos, position 2 goes back to 0.
            position = (position + 1) % photos.size();
            showPhoto();
        } else if (imageView.getDrawable() instanceof BitmapDrawable) {
            // Named after the photo's image id plus .jpg inside save_photos_path; FileOutputStream
            // overwrites any file already there, and any exception, such as a missing directory,
            // shows the failure toast.
            File file = new File(getIntent().getStringExtra("save_photos_path"), photos.get(position).getImageId() + ".jpg");
            try {
                FileOutputStream out = new FileOutputStream(file);
                ((BitmapDrawable) imageView.getDrawable()).getBitmap().compress(Bitmap.CompressFormat.JPEG, 90, out);
                out.close();
                showToast(getString(R.string.photo_saved, file.getPath()));
            } catch (Exception e) {
                showToast(getString(R.string.photo_save_fail));
            }
        } else {
            showToast(getString(R.string.photo_save_fail));
        }
    }
}
