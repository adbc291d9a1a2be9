/*
 * Queries every external image's file path into paths, shows them as a multiple-choice list, and
 * on the done button returns the checked ones as PhotoInfo objects carrying only a path. paths is
 * filled once in initView and its order must stay aligned with the adapter rows, because onClick
 * maps checked positions back through it.
 */
package com.eltevio.dgc.photoselector;

import android.content.Intent;
import android.database.Cursor;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.eltevio.dgc.activity.basic.BaseFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import selnotia.movieshequ.R;

/**
 * 选图：列出设备上的图片（MediaStore），可选多张；完成时以结果 99 返回 chosen_photos_data。
 */
public class AddPhotosActivity extends BaseFragmentActivity implements View.OnClickListener {

    private final List<String> paths = new ArrayList<String>();
    private ListView listView;

    @Override
    protected void setupLayout() {
        setContentView(R.layout.add_photos_layout);
    }

    @Override
    protected void initView() {
        // Only DATA is requested, so column 0 is the file path.
        Cursor cursor = getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
            new String[] {MediaStore.Images.Media.DATA}, null, null, null);
        while (cursor != null && cursor.moveToNext()) {
            paths.add(cursor.getString(0));
        }
        if (cursor != null) {
            cursor.close();
        }
        listView = (ListView) findViewById(R.id.add_photos_list);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_multiple_choice, paths));
        findViewById(R.id.add_photos_done).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        ArrayList<PhotoInfo> chosen = new ArrayList<PhotoInfo>();
        for (int i = 0; i < paths.size(); i++) {
            if (listView.isItemChecked(i)) {
                PhotoInfo photo = new PhotoInfo();
                photo.setPath(paths.get(i));
                chosen.add(photo);
            }
        }
        // The result code is 99, not RESULT_OK, so a caller testing for RESULT_OK will not match;
        // with nothing checked an empty list is still returned.
        setResult(99, new Intent().putExtra("chosen_photos_data", chosen));
        finish();
    }
}
