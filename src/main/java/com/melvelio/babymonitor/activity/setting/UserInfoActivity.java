/*
 * Shows a profile editing screen and passes saving to UserInfoPresenter, talking to it through the
 * UserInfoView methods. The setters put a nickname, head picture and account on screen.
 * getInputNickName and getInputHeadPicPath return what the screen holds at the moment. init must
 * bind the views before the presenter is created, because the setters write into those views. A
 * gallery pick replaces mHeadPicPath with the path of a local copy, and goToBack closes the
 * screen.
 */
package com.melvelio.babymonitor.activity.setting;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.UserInfoPresenter;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.UserInfoView;
import com.melvelio.babymonitor.widget.CircleTransform;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Profile screen: head picture (picked from the gallery), nickname and account. Save hands the
 * changes to UserInfoPresenter.
 */
public class UserInfoActivity extends BaseActivity implements UserInfoView {

    /**
     * Marks the gallery pick so onActivityResult can tell its result apart; results with any other
     * request code are ignored.
     */
    private static final int PICTURE_REQUEST_CODE = 3;

    private EditText mEtNickName;
    private ImageView mIvHeadPic;
    private TextView mTvAccount;
    // The current head picture URL until a picture is picked, then the picked file's path.
    private String mHeadPicPath = "";
    private UserInfoPresenter mPresenter;

    @Override
    public String getTitleText() {
        return UiUtil.getString(R.string.user_info_title);
    }

    @Override
    public int returnContentView() {
        return R.layout.activity_user_info;
    }

    @Override
    public void init() {
        backUp(findViewById(R.id.rl_back));
        setTitle((TextView) findViewById(R.id.tv_title));
        mEtNickName = findViewById(R.id.et_nick_name);
        mIvHeadPic = findViewById(R.id.iv_head_pic);
        mTvAccount = findViewById(R.id.tv_account);
        // The presenter fills the views in its constructor.
        mPresenter = new UserInfoPresenter(this);
        // ACTION_PICK on the external images URI lets the user choose a gallery image; the chosen
        // URI comes back in onActivityResult.
        findViewById(R.id.ll_head_pic).setOnClickListener(v -> startActivityForResult(
                new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), PICTURE_REQUEST_CODE));
        findViewById(R.id.btn_save).setOnClickListener(v -> mPresenter.save(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, or a result without a URI, leaves both the picture and mHeadPicPath
        // unchanged.
        if (requestCode == PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null && data.getData() != null) {
            try {
                File file = copyToFile(data.getData());
                // From here on getInputHeadPicPath returns a cache file path instead of the URL
                // set by setHeadPic.
                mHeadPicPath = file.getPath();
                Picasso.with(this).load(file).transform(new CircleTransform(this)).into(mIvHeadPic);
            } catch (IOException e) {
                // mHeadPicPath is assigned only after the copy succeeds, so a failed copy keeps
                // the previous picture path.
                showToast(UiUtil.getString(R.string.file_save_fail), -2);
            }
        }
    }

    // The presenter uploads a file, so the picked image is copied into the cache folder.
    private File copyToFile(Uri uri) throws IOException {
        // The timestamp in the name, as in "head_<millis>.jpg", gives each pick its own file;
        // older copies are not removed here.
        File file = new File(getCacheDir(), "head_" + System.currentTimeMillis() + ".jpg");
        // try-with-resources closes both streams, even when a read or write throws.
        try (InputStream in = getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            // Copies in 8 KiB chunks until read returns -1 at the end of the stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
        }
        return file;
    }

    @Override
    public void setNickName(String nickName) {
        mEtNickName.setText(nickName);
    }

    @Override
    public String getInputNickName() {
        // Returns the text exactly as typed, without trimming, so it may be empty.
        return mEtNickName.getText().toString();
    }

    @Override
    public void setHeadPic(String url) {
        // The URL is stored even when it is "", so for a user without a picture
        // getInputHeadPicPath returns "".
        mHeadPicPath = url;
        // A user without a head picture has "" and keeps the default image.
        if (!url.isEmpty()) {
            Picasso.with(this).load(url).transform(new CircleTransform(this)).into(mIvHeadPic);
        }
    }

    @Override
    public void setAccount(String account) {
        mTvAccount.setText(account);
    }

    @Override
    public String getInputHeadPicPath() {
        return mHeadPicPath;
    }

    @Override
    public void goToBack() {
        finish();
    }
}
