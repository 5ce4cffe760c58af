/*
 * Builds a grid of picture files from two public folders, newest first, and keeps a separate list
 * of chosen pictures that is matched to the grid by file path. onCreate reads the limit and the
 * earlier choice from the intent before loadImages runs, so each grid entry starts with the right
 * selected flag. Taps then go through toggle, which keeps the list, the flags and the counter
 * button in step. A camera shot is written to the Pictures folder, the grid is rebuilt, and the
 * new file is chosen as if it had been tapped.
 */
package com.lanvinix.wallet.find.ui;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.lanvinix.wallet.BaseActivity;
import com.lanvinix.wallet.R;
import com.lanvinix.wallet.find.adapter.SelectImageAdapter;
import com.lanvinix.wallet.log.ToastUtils;
import com.lanvinix.wallet.model.Image;
import com.lanvinix.wallet.ui.adapter.ItemClickListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * The picture picker: the pictures of the device's Pictures and DCIM/Camera folders, newest first, behind a
 * camera tile. Up to "extra_image_number" of them are chosen ("select_photo_list" holds those chosen before);
 * "完成" hands the chosen list back as "select_photo_list" with result code 14.
 */
public class SelectImageActivity extends BaseActivity {
    /**
     * Custom result code, not RESULT_OK; the caller must check for 14 to read the returned list.
     */
    public static final int RESULT_SELECTED = 14;
    private static final int REQUEST_CAMERA = 1;

    /**
     * Grid entries, rebuilt on every loadImages; the adapter gets this same list object, so it is
     * cleared and refilled rather than replaced.
     */
    private final ArrayList<Image> images = new ArrayList<>();
    /**
     * Chosen pictures in the order chosen; they may be other Image objects than those in images,
     * so membership is tested by path through indexOf.
     */
    private ArrayList<Image> selected = new ArrayList<>();
    private int maxCount;
    private SelectImageAdapter adapter;
    private TextView tv_right;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_image);
        // With no extra the limit is 9.
        maxCount = getIntent().getIntExtra("extra_image_number", 9);
        // The unchecked cast expects a List of Image; a missing extra leaves selected empty.
        List<Image> chosen = (List<Image>) getIntent().getSerializableExtra("select_photo_list");
        if (chosen != null) {
            selected.addAll(chosen);
        }
        // Runs after selected is filled, so earlier choices come up already flagged as selected.
        loadImages();
        tv_right = findViewById(R.id.tv_right);
        RecyclerView recyclerView = findViewById(R.id.recyclerView);
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new SelectImageAdapter(this);
        adapter.setImages(images);
        adapter.setItemListener(new ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // Position 0 is taken as the camera tile, so grid position n maps to images[n -
                // 1]; e.g. position 1 is the newest picture.
                if (position == 0) {
                    startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                } else {
                    toggle(images.get(position - 1));
                }
            }

            @Override
            public void onItemLongClick(View view, int position) {
            }
        });
        recyclerView.setAdapter(adapter);
        findViewById(R.id.rl_left).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        tv_right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands back the list itself; it is an ArrayList, so the Serializable cast holds.
                setResult(RESULT_SELECTED, new Intent().putExtra("select_photo_list", (Serializable) selected));
                finish();
            }
        });
        // Sets the counter label before any tap, e.g. 完成(2/9) when two pictures were passed in.
        showCount();
    }

    private static File[] folders() {
        // The first entry must stay the Pictures folder: onActivityResult saves camera shots into
        // folders()[0].
        return new File[]{Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")};
    }

    private void loadImages() {
        List<File> files = new ArrayList<>();
        for (File folder : folders()) {
            // listFiles gives null when the folder is missing or can't be read; such a folder adds
            // nothing.
            File[] list = folder.listFiles();
            if (list != null) {
                files.addAll(Arrays.asList(list));
            }
        }
        // Sorts the files of both folders together by modification time, largest first, so a fresh
        // camera shot lands at the front.
        Collections.sort(files, new Comparator<File>() {
            @Override
            public int compare(File a, File b) {
                return Long.compare(b.lastModified(), a.lastModified());
            }
        });
        images.clear();
        for (File file : files) {
            // Lower-casing makes the extension test case-blind, so IMG_1.JPG is kept; other files
            // are dropped.
            String name = file.getName().toLowerCase();
            if (name.endsWith(".jpg") || name.endsWith(".jpeg") || name.endsWith(".png") || name.endsWith(".webp")) {
                Image image = new Image();
                image.setPath(file.getAbsolutePath());
                // A fresh Image per file; its flag comes from a path match against selected.
                image.setSelect(indexOf(image.getPath()) >= 0);
                images.add(image);
            }
        }
    }

    /**
     * Linear scan by path; returns the position in selected, or -1 when the path is not chosen.
     */
    private int indexOf(String path) {
        for (int i = 0; i < selected.size(); i++) {
            if (path.equals(selected.get(i).getPath())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Removes a chosen picture, or adds an unchosen one if the limit allows; at the limit it only
     * shows a toast and changes nothing.
     */
    private void toggle(Image image) {
        int index = indexOf(image.getPath());
        if (index >= 0) {
            selected.remove(index);
        } else if (selected.size() >= maxCount) {
            ToastUtils.show(this, "最多选择" + maxCount + "张图片");
            return;
        } else {
            selected.add(image);
        }
        // index < 0 means the picture was just added, so the flag becomes true; a removal sets it
        // false.
        image.setSelect(index < 0);
        adapter.notifyDataSetChanged();
        showCount();
    }

    private void showCount() {
        tv_right.setText("完成(" + selected.size() + "/" + maxCount + ")");
    }

    /** The camera's picture (its small "data" bitmap) is kept in the Pictures folder and chosen. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Without EXTRA_OUTPUT the camera app returns only a small bitmap in the data extra; a
        // cancel, another request or a missing bitmap is ignored.
        if (requestCode != REQUEST_CAMERA || resultCode != RESULT_OK || data == null || data.getParcelableExtra("data") == null) {
            return;
        }
        // The time in milliseconds gives each shot its own file name.
        File file = new File(folders()[0], "IMG_" + System.currentTimeMillis() + ".jpg");
        // Creates the Pictures folder if it is missing so the stream can open.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            ((Bitmap) data.getParcelableExtra("data")).compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            ToastUtils.show(this, "保存照片失败");
            return;
        }
        // Rebuilds the grid so the saved file appears, then selects it through toggle, which still
        // respects the limit.
        loadImages();
        for (Image image : images) {
            if (image.getPath().equals(file.getAbsolutePath())) {
                toggle(image);
            }
        }
        adapter.notifyDataSetChanged();
    }
}
