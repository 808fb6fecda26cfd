/*
 * Lets the user write a problem description, attach pictures from the gallery and submit them
 * through a CommitProblemPresenter. init asks for storage permission and sets up a three-column
 * grid whose adapter the presenter supplies through setAdapter. A picked image's content URI is
 * resolved to a file path and passed to the presenter's add. The commit button calls the
 * presenter's commit, which reads the text through getProblemContent and answers through
 * setErrorHint or goToBack.
 */
package com.melvelio.babymonitor.activity.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.melvelio.babymonitor.R;
import com.melvelio.babymonitor.base.BaseActivity;
import com.melvelio.babymonitor.presenter.CommitProblemPresenter;
import com.melvelio.babymonitor.util.Constants;
import com.melvelio.babymonitor.util.ToastUtil;
import com.melvelio.babymonitor.util.UiUtil;
import com.melvelio.babymonitor.view.CommitProblemView;

public class CommitProblemActivity extends BaseActivity implements CommitProblemView {

  /**
   * Tags the gallery pick so onActivityResult can recognise its result among others.
   */
  private static final int PICTURE_REQUEST_CODE = 3;

  @BindView(R.id.et_desc)
  EditText mEtDesc;
  @BindView(R.id.rcy_list)
  RecyclerView mReyList;
  @BindView(R.id.tv_title)
  TextView mTvTitle;
  @BindView(R.id.tv_desc_count)
  TextView mTvDescCount;
  @BindView(R.id.rl_back)
  RelativeLayout mRlBack;

  private CommitProblemPresenter mPresenter;
  /**
   * Holds the storage grant; it starts from the value requestPermission returns and is updated
   * when the user answers the dialog.
   */
  private boolean permission = false;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  public String getTitleText() {
    return UiUtil.getString(R.string.problem_feedback);
  }

  @Override
  public void init() {
    // Request code 10 must match the check in onRequestPermissionsResult, or the user's answer is
    // never recorded.
    permission = Constants.requestPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE, 10, "您已拒绝某项必要权限");
    backUp(mRlBack);
    setTitle(mTvTitle);
    // Attached pictures are laid out three per row.
    mReyList.setLayoutManager(new GridLayoutManager(this, 3));
    mPresenter = new CommitProblemPresenter(this);
    mEtDesc.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        // Shows only the current length over 500, for example 42 characters gives "42/500";
        // nothing here stops typing past 500.
        mTvDescCount.setText(s.length() + "/500");
      }
    });
  }

  @OnClick(R.id.btn_commit)
  public void onClick(View view) {
    int id = view.getId();
    if (id == R.id.btn_commit) {
      mPresenter.commit();
    }
  }

  @Override
  public String getProblemContent() {
    // Trimmed, so a description of only spaces reaches the presenter as an empty string.
    return mEtDesc.getText().toString().trim();
  }

  @Override
  public void setAdapter(RecyclerView.Adapter adapter) {
    mReyList.setAdapter(adapter);
  }

  @Override
  public void setErrorHint(String msg) {
    ToastUtil.showToast(this, msg, -2);
  }

  @Override
  public void goToBack() {
    finish();
  }

  @Override
  public void goToPictureChooser() {
    // Without the grant the gallery is not opened and only a toast is shown.
    if (!permission) {
      Toast.makeText(this, "您已禁用文件读取权限", Toast.LENGTH_SHORT).show();
      return;
    }
    Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    startActivityForResult(intent, PICTURE_REQUEST_CODE);
  }

  /**
   * Turns a content URI into a file path by querying its DATA column and reading the first row.
   */
  private String getPath(Uri uri) {
    String[] projection = {MediaStore.Images.Media.DATA};
    Cursor cursor = getContentResolver().query(uri, projection, null, null, null);
    cursor.moveToFirst();
    int columnIndex = cursor.getColumnIndex(projection[0]);
    String picturePath = cursor.getString(columnIndex);
    cursor.close();
    return picturePath;
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Handles only a successful gallery pick that actually carries an intent.
    if (requestCode == PICTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK && data != null) {
      Uri targetUri = data.getData();
      if (targetUri == null) {
        return;
      }
      String path = getPath(targetUri);
      mPresenter.add(path);
    }
    super.onActivityResult(requestCode, resultCode, data);
  }

  @Override
  public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    // an interrupted request delivers no results
    if (requestCode == 10 && grantResults.length > 0) {
      if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        permission = true;
      } else if (grantResults[0] == PackageManager.PERMISSION_DENIED) {
        permission = false;
      }
    }
  }

  @Override
  public int returnContentView() {
    return R.layout.activity_commit_problem;
  }
}
