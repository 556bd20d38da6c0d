/*
 * mList drives the grid: the picked pictures (type 1, each a local file path) followed by the add
 * cell, and showPictures rebuilds that shape after every change. A picked picture is copied into
 * the app's picture folder and inserted before the add cell. Opening a picture records its index
 * in mPreview, and an OK result from the preview removes it. Publish sends the text, the position
 * and every picture as one multipart upload, and any success closes with RESULT_PUBLISHED.
 */
package com.chat.robot.ui.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Toast;

import com.beldetec.common.constant.Global;
import com.beldetec.common.utils.UtilString;
import com.chat.robot.R;
import com.chat.robot.model.PublishDynamicsPic;
import com.chat.robot.ui.adapter.AdapterPublishDynamicsPic;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

/**
 * Publishes a post: its text and up to nine pictures picked through the system's picker (a picture opens in
 * PublishDynamicsPicActivity, which can drop it). A post made goes back to My posts as result 999.
 */
public class PublishDynamicsActivity extends BaseDataActivity implements View.OnClickListener {
    public static final int RESULT_PUBLISHED = 999;
    private static final int PICK = 1;
    private static final int PREVIEW = 2;
    private static final int MAX_PICS = 9;
    private EditText etText;
    private AdapterPublishDynamicsPic mAdapter;
    /** The picked pictures, then the add cell (type 0) while fewer than nine are picked. */
    private final List<PublishDynamicsPic> mList = new ArrayList<>();
    /**
     * Index in mList of the picture last opened for preview; -1 after it is removed. Pictures sit
     * before the add cell, so this is also its place among the pictures.
     */
    private int mPreview = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_publish_dynamics);
        setStatusBarHeiht();
        etText = findViewById(R.id.et_text);
        GridView gridView = findViewById(R.id.gridview);
        mAdapter = new AdapterPublishDynamicsPic(this, mList, R.layout.item_publish_dynamics_pic);
        gridView.setAdapter(mAdapter);
        gridView.setOnItemClickListener((parent, view, position, id) -> {
            // Type 0 is the add cell; any other row is a picture.
            if (mList.get(position).getType() == 0) {
                startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), PICK);
            } else {
                mPreview = position;
                Intent intent = new Intent(this, PublishDynamicsPicActivity.class);
                intent.putExtra("pic", mList.get(position).getPath());
                startActivityForResult(intent, PREVIEW);
            }
        });
        findViewById(R.id.iv_back).setOnClickListener(this);
        findViewById(R.id.tv_publish).setOnClickListener(this);
        showPictures();
    }

    /**
     * Keeps only the type 1 rows, in order, which drops the add cell.
     */
    private List<PublishDynamicsPic> pictures() {
        List<PublishDynamicsPic> pictures = new ArrayList<>();
        for (PublishDynamicsPic pic : mList) {
            if (pic.getType() == 1) {
                pictures.add(pic);
            }
        }
        return pictures;
    }

    private void showPictures() {
        List<PublishDynamicsPic> pictures = pictures();
        // pictures is a separate list, so clearing mList does not empty it. Example: 8 pictures
        // give 9 rows with the add cell. A ninth picture gives 9 rows and no add cell, so nothing
        // more can be picked.
        mList.clear();
        mList.addAll(pictures);
        if (pictures.size() < MAX_PICS) {
            PublishDynamicsPic add = new PublishDynamicsPic();
            add.setType(0);
            add.setRid(R.drawable.icon_add_pic);
            mList.add(add);
        }
        mAdapter.setList(mList);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or one without a Uri, leaves the list as it was.
        if (requestCode == PICK && resultCode == RESULT_OK && data != null && data.getData() != null) {
            String path = copy(data.getData());
            if (path != null) {
                PublishDynamicsPic pic = new PublishDynamicsPic();
                pic.setType(1);
                pic.setPath(path);
                // Goes before the last row, the add cell. showPictures then re-adds the add cell
                // only if fewer than nine pictures remain.
                mList.add(mList.size() - 1, pic);
                showPictures();
            }
        } else if (requestCode == PREVIEW && resultCode == RESULT_OK && mPreview >= 0) {
            // Only an OK result from the preview drops the picture; backing out keeps it.
            mList.remove(mPreview);
            mPreview = -1;
            showPictures();
        }
    }

    /** The picked picture, copied to the app's picture folder; null when it can't be read. */
    private String copy(Uri uri) {
        File file = new File(Global.PIC_FILE_ADDRESS, System.currentTimeMillis() + ".jpg");
        // Both streams close when the block ends. A null stream from the resolver fails at read
        // with a NullPointerException, which is handled like a read error.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) != -1) {
                out.write(buffer, 0, n);
            }
            return file.getPath();
        } catch (IOException | NullPointerException e) {
            Toast.makeText(this, "图片读取失败", Toast.LENGTH_SHORT).show();
            return null;
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_publish:
                String text = etText.getText().toString().trim();
                List<PublishDynamicsPic> pictures = pictures();
                // A post needs text or at least one picture; either one alone is enough.
                if (UtilString.isEmpty(text) && pictures.isEmpty()) {
                    Toast.makeText(this, "请输入内容或选择图片!", Toast.LENGTH_SHORT).show();
                    return;
                }
                MultipartBody.Builder builder = new MultipartBody.Builder().setType(MultipartBody.FORM);
                // The text is sent even when empty. Each picture is a part named f, carrying its
                // file name and type image/jpeg.
                builder.addFormDataPart("text", text);
                builder.addFormDataPart("latitude", Global.latitude);
                builder.addFormDataPart("longitude", Global.longitude);
                for (PublishDynamicsPic pic : pictures) {
                    File file = new File(pic.getPath());
                    builder.addFormDataPart("f", file.getName(), RequestBody.create(MediaType.parse("image/jpeg"), file));
                }
                // Request tag 0. onSuccess checks neither the tag nor the result, so any success
                // reply counts as published.
                mNet.uploadFileAuth(this, "https://api.example:8443/chat/dynamics/publishDynamics", builder, 0);
                mDialog.show();
                break;
        }
    }

    @Override
    public void onSuccess(String result, String msg, int tag) {
        mDialog.dismiss();
        Toast.makeText(this, "发布成功", Toast.LENGTH_SHORT).show();
        setResult(RESULT_PUBLISHED);
        finish();
    }
}
