/*
 * Builds a reply bar from the posted_widget_group layout and keeps handles to its parts in public
 * fields for callers to wire up. init must run before any other method, because it inflates the
 * layout and fills those fields. selectedImages is keyed by local path. refreshImages draws it as
 * thumbnails, refreshPanel checks it to show or hide the image strip, and photoList reads the same
 * keys.
 */
package com.eltevio.dgc.widget;

import android.content.Context;
import android.media.MediaRecorder;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;

import java.io.File;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.Map;

import selnotia.movieshequ.R;

/**
 * 回复栏：输入框、发送、展开面板（相册、拍照）、已选图片的数目和缩略图。不录音，audioRecorder 留空。
 */
public class PostedWidgetGroup extends LinearLayout {

    public Button sendButton;
    public EditText inputEdit;
    public View expandButton;
    public View expandPanel;
    public View photoButton;
    public View cameraButton;
    public View imageCountLayout;
    public TextView imageCountText;
    public LinearLayout imageContainer;
    public MediaRecorder audioRecorder;
    public String audioId;
    public long audioLength;
    public String audioPath;
    /** Local path to the uploaded image's id. */
    public final Map<String, String> imageIds = new LinkedHashMap<String, String>();
    /** The picked photos, by local path. */
    public final Map<String, String> selectedImages = new LinkedHashMap<String, String>();
    /**
     * A live view of selectedImages' keys, not a copy: it follows later puts and removals, and
     * removing from it removes the map entry.
     */
    public final Collection<String> photoList = selectedImages.keySet();

    public PostedWidgetGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void init(String uid, String kind, Object extra) {
        // Clearing first lets init run again without stacking a second copy of the layout.
        removeAllViews();
        LayoutInflater.from(getContext()).inflate(R.layout.posted_widget_group, this);
        sendButton = (Button) findViewById(R.id.reply_send);
        inputEdit = (EditText) findViewById(R.id.reply_input);
        expandButton = findViewById(R.id.reply_expand);
        expandPanel = findViewById(R.id.reply_panel);
        photoButton = findViewById(R.id.reply_photo);
        cameraButton = findViewById(R.id.reply_camera);
        imageCountLayout = findViewById(R.id.reply_image_count_ll);
        imageCountText = (TextView) findViewById(R.id.reply_image_count);
        imageContainer = (LinearLayout) findViewById(R.id.reply_images);
    }

    public void expand() {
        expandPanel.setVisibility(VISIBLE);
    }

    public void togglePhotoPanel() {
        // Anything but VISIBLE, including INVISIBLE, flips to VISIBLE.
        imageContainer.setVisibility(imageContainer.getVisibility() == VISIBLE ? GONE : VISIBLE);
    }

    public void updateLayout() {
        requestLayout();
    }

    public void refreshImages() {
        // Old thumbnails are removed first so each call redraws the whole map, and the
        // LinkedHashMap's insertion order sets the strip order.
        imageContainer.removeAllViews();
        for (String path : selectedImages.keySet()) {
            ImageView image = new ImageView(getContext());
            // The default drawable shows until Glide fills the image; the 120 by 120 size is in
            // pixels.
            image.setBackgroundResource(R.drawable.dgc_default_100);
            imageContainer.addView(image, new LayoutParams(120, 120));
            Glide.with(getContext()).load(new File(path)).into(image);
        }
    }

    public void refreshPanel() {
        expandPanel.setVisibility(VISIBLE);
        imageContainer.setVisibility(selectedImages.isEmpty() ? GONE : VISIBLE);
    }
}
