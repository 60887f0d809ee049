/*
 * Shows every file in the picture folder as a shrunken thumbnail in a grid. onCreate lists the
 * folder once into pictures, and the anonymous adapter reads that array for its count, its items
 * and each cell's bitmap, so files added later appear only when the activity is created again.
 * Back reopens FirstPage only when the starting intent carried the firstpage flag, and always
 * finishes.
 */
package com.misavio.mirror;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;

import java.io.File;

/**
 * A grid of the pictures MainActivity saved in /sdcard/Mirror Camera, one thumbnail each.
 */
public class GridViewActivity extends Activity {

    /**
     * Filled once in onCreate and never null after it; the adapter indexes it directly by grid
     * position.
     */
    File[] pictures;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.gridview);
        // listFiles gives null when the folder is missing; that is an empty grid.
        pictures = new File("/sdcard/", "Mirror Camera").listFiles();
        if (pictures == null) {
            pictures = new File[0];
        }
        GridView gridView = (GridView) findViewById(R.id.gridView);
        gridView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return pictures.length;
            }

            @Override
            public Object getItem(int position) {
                return pictures[position];
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                ImageView thumbnail = (ImageView) convertView;
                if (thumbnail == null) {
                    thumbnail = new ImageView(GridViewActivity.this);
                    // AbsListView.LayoutParams is used because a GridView checks its children for
                    // that params type; every cell is 240 x 320 pixels.
                    thumbnail.setLayoutParams(new AbsListView.LayoutParams(240, 320));
                    thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                // A sample size of 8 keeps one pixel in eight per side, so a 3264 x 2448 photo
                // decodes to about 408 x 306, using 1/64 of the memory. A file BitmapFactory
                // cannot decode gives null, which leaves the cell empty.
                options.inSampleSize = 8;
                thumbnail.setImageBitmap(BitmapFactory.decodeFile(pictures[position].getPath(), options));
                return thumbnail;
            }
        });
    }

    /**
     * Opened from the first page (which finished itself), Back opens it again.
     */
    @Override
    public void onBackPressed() {
        // The extra defaults to false, so without it Back only finishes this screen.
        if (getIntent().getBooleanExtra("firstpage", false)) {
            startActivity(new Intent(this, FirstPage.class));
        }
        finish();
    }
}
