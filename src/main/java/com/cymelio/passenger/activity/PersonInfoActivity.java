/*
 * Shows and edits the logged-in user's profile: phone, nickname, company and job, industry,
 * gender, age and head picture. onCreate fills the screen from the login and profile cached in
 * AppBundle and copies the profile into mUserInfo, the working copy that every later edit writes
 * to. Text fields are edited in child activities whose results arrive in onActivityResult, and
 * gender and age through one shared OptionsPickerView. The head picture runs through a
 * pick-or-capture, then crop, chain that ends in an upload. The save button sends mUserInfo
 * through the HttpRequestTask instance, and OnHttpResponse caches it in AppBundle only when the
 * reply's ErrNo is 0.
 */
package com.cymelio.passenger.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Base64;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;
import butterknife.Optional;

import com.orhanobut.logger.Logger;
import com.cymelio.passenger.HttpRequestBean.UpHeadPicture;
import com.cymelio.passenger.HttpRequestBean.UpdateUserInfo;
import com.cymelio.passenger.HttpResultBean.LoginInfo;
import com.cymelio.passenger.HttpResultBean.UserInfo;
import com.cymelio.passenger.R;
import com.cymelio.passenger.app.AppBundle;
import com.cymelio.passenger.base.BaseActivity;
import com.cymelio.passenger.base.OnHttpResponseListener;
import com.cymelio.passenger.constant.RequestCode;
import com.cymelio.passenger.task.HttpRequestTask;
import com.cymelio.passenger.utils.FileUtils;
import com.cymelio.passenger.utils.ImageUtils;
import com.cymelio.passenger.utils.UiUtils;
import com.cymelio.passenger.utils.Utils;
import com.cymelio.passenger.widget.CircleImageView;
import com.cymelio.passenger.widget.pickerview.OptionsPickerView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;

import org.json.JSONObject;

public class PersonInfoActivity extends BaseActivity implements OnHttpResponseListener {

    /**
     * Request codes for startActivityForResult; onActivityResult switches on them, so each value
     * must stay distinct. Codes 0 and 1 start the picture chain, 2 is the crop result that
     * triggers the upload, and 3 to 6 belong to the text editors.
     */
    private static final int IMAGE_REQUEST_CODE = 0;
    private static final int CAMERA_REQUEST_CODE = 1;
    private static final int RESULT_REQUEST_CODE = 2;
    private static final int NICK_REQUEST_CODE = 3;
    private static final int USERSIGN_REQUEST_CODE = 4;
    private static final int CORPEMPLOY_REQUEST_CODE = 5;
    private static final int INDUSTRY_REQUEST_CODE = 6;
    @InjectView(R.id.tvTitle)
    TextView mTvTitle;
    @InjectView(R.id.tvPersonTel)
    TextView mTvPersonTel;
    @InjectView(R.id.tvPersonNick)
    TextView mTvPersonNick;
    @InjectView(R.id.tvPersonCorpEmploy)
    TextView mTvPersonCorpEmploy;
    @InjectView(R.id.tvPersonIndustry)
    TextView mTvPersonIndustry;
    @InjectView(R.id.tvPersonGender)
    TextView mTvPersonGender;
    @InjectView(R.id.tvPersonAge)
    TextView mTvPersonAge;
    @InjectView(R.id.btnPersonInfo)
    Button mBtnPersonInfo;
    @InjectView(R.id.ivTitleBack)
    ImageView mIvTitleBack;
    @InjectView(R.id.cimSetImage)
    CircleImageView mCimSetImage;
    @InjectView(R.id.rlChangeTouXiang)
    RelativeLayout rlChangeTouXiang;//头像修改点击框

    /**
     * App directory from FileUtils. The head picture is kept under its download subfolder as
     * headimage.jpeg, read in onCreate and written after a successful upload.
     */
    private File file;
    /**
     * Profile read from AppBundle at creation; it stays null when none was cached, and
     * initUserInfo then fills defaults.
     */
    private UserInfo getUserInfo;
    /**
     * Working copy that the pickers, child results and save button change; it is what gets sent
     * and, on success, cached.
     */
    private UserInfo mUserInfo = new UserInfo();
    private HttpRequestTask mHttpRequestTask;
    private LoginInfo mLoginInfo;
    private OptionsPickerView pvOptions;
    /**
     * Backing list for the single picker, cleared and refilled by setSexData or setAgeData before
     * each show, so the picker's listener reads labels from whichever set was loaded last.
     */
    private ArrayList<String> options1Items = new ArrayList<>();
    /**
     * bitTouXiang is the current head image, from the cached file or the latest crop;
     * strBitTouXiang is that crop as Base64 PNG text, sent as the picture data.
     */
    private Bitmap bitTouXiang;
    private String strBitTouXiang;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personinfo);
        ButterKnife.inject(this);

        file = FileUtils.getAbosoluteDir(this);
        // The null check below falls back to the default drawable whenever no bitmap came back
        // from this path.
        bitTouXiang = ImageUtils.getBitmapByPath(file.getAbsolutePath() + "/download/headimage.jpeg");

        mHttpRequestTask = HttpRequestTask.getInstance();
        mHttpRequestTask.setOnHttpResponseListener(this);
        // mLoginInfo is used right away, so this screen needs a login cached in AppBundle before
        // it opens.
        mLoginInfo = AppBundle.getCurrentLoginInfo();
        mTvPersonTel.setText(mLoginInfo.getPhone());

        mTvTitle.setText("个人信息");
        if (bitTouXiang == null) {
            mCimSetImage.setImageResource(R.drawable.ic_person_image);
        } else {
            mCimSetImage.setImageBitmap(bitTouXiang);
        }

        // showUserInfo runs only with a cached profile, while initUserInfo runs either way and
        // seeds mUserInfo, with defaults when getUserInfo stayed null.
        if (AppBundle.getUserInfo() != null) {
            getUserInfo = AppBundle.getUserInfo();
            showUserInfo(getUserInfo);
        }
        initUserInfo(getUserInfo);

        // Created once; gender and age each reload its items, title and listener before every
        // show.
        pvOptions = new OptionsPickerView(this);
    }

    /**
     * 设置性别选择器
     */
    private void setSexData() {
//选项1
        options1Items.clear();
        options1Items.add("男");
        options1Items.add("女");
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.setTitle("选择性别");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {//返回的分别是三个级别的选中位置
                // Maps row 0 to gender code 1 and row 1 to code 2, the same codes showUserInfo
                // turns back into "男" (male) and "女" (female); the label shown is the row text.
                if (options1 == 0) {
                    mUserInfo.setGender(1);
                } else if (options1 == 1) {
                    mUserInfo.setGender(2);
                }
                mTvPersonGender.setText(options1Items.get(options1));
            }
        });
    }

    /**
     * 设置年龄选择器
     */
    private void setAgeData() {
//选项1
        options1Items.clear();
        options1Items.add("90后");
        options1Items.add("80后");
        options1Items.add("70后");
        options1Items.add("60后");
        options1Items.add("50后");
        pvOptions.setPicker(options1Items);//一级选择器
        pvOptions.setTitle("选择年龄");
        pvOptions.setCyclic(false);
        pvOptions.setSelectOptions(0);
        pvOptions.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {//返回的分别是三个级别的选中位置
                // Age is stored as the label text itself, e.g. picking row 1 puts "80后" into both
                // mUserInfo and the label.
                mUserInfo.setAge(options1Items.get(options1));
                mTvPersonAge.setText(options1Items.get(options1));
            }
        });
    }

    private void showUserInfo(UserInfo getUserInfo) {
        // Blank values show the placeholder "请填写" (please fill in); UpdateUserInfo compares the
        // age label against this same text, so the two must match.
        if (getUserInfo.getNick().isEmpty()) {
            mTvPersonNick.setText("请填写");
        } else {
            mTvPersonNick.setText(getUserInfo.getNick());
        }

        // Gender codes other than 1 and 2, such as the default 0 from initUserInfo, show an empty
        // label.
        if (getUserInfo.getGender() == 1) {
            mTvPersonGender.setText("男");
        } else if (getUserInfo.getGender() == 2) {
            mTvPersonGender.setText("女");
        } else {
            mTvPersonGender.setText("");
        }

        if (getUserInfo.getAge().isEmpty()) {
            mTvPersonAge.setText("请填写");
        } else {
            mTvPersonAge.setText(getUserInfo.getAge());
        }

        if (getUserInfo.getIndustry().isEmpty()) {
            mTvPersonIndustry.setText("请填写");
        } else {
            mTvPersonIndustry.setText(getUserInfo.getIndustry());
        }

        // Joins company and job with a space: corp "A" and employ "B" give "A B", corp only gives
        // "A", employ only gives " B" with a leading space, and neither gives the placeholder.
        String s = "";
        if (!getUserInfo.getCorp().isEmpty()) {
            s += getUserInfo.getCorp();
        }
        if (!getUserInfo.getEmploy().isEmpty()) {
            s += ' ' + getUserInfo.getEmploy();
        }
        if (s.isEmpty()) {
            mTvPersonCorpEmploy.setText("请填写");
        } else {
            mTvPersonCorpEmploy.setText(s);
        }
    }

    /**
     * Copies field by field into the separate mUserInfo object, so edits never touch the cached
     * profile until a successful save replaces it. Phone always comes from the login rather than
     * the profile; with no profile the defaults are empty strings, level 5.0, gender 0 and auth
     * state 1.
     */
    private void initUserInfo(UserInfo getUserInfo) {
        if (getUserInfo == null) {
            mUserInfo.setNick("");
            mUserInfo.setHeadUrl("");
            mUserInfo.setPhone(mLoginInfo.getPhone());
            mUserInfo.setLevel(5.0);
            mUserInfo.setGender(0);
            mUserInfo.setAge("");
            mUserInfo.setIndustry("");
            mUserInfo.setCorp("");
            mUserInfo.setEmploy("");
            mUserInfo.setUserSign("");
            mUserInfo.setAuthState(1);
        } else {
            mUserInfo.setNick(getUserInfo.getNick());
            mUserInfo.setHeadUrl(getUserInfo.getHeadUrl());
            mUserInfo.setPhone(mLoginInfo.getPhone());
            mUserInfo.setLevel(getUserInfo.getLevel());
            mUserInfo.setGender(getUserInfo.getGender());
            mUserInfo.setAge(getUserInfo.getAge());
            mUserInfo.setIndustry(getUserInfo.getIndustry());
            mUserInfo.setCorp(getUserInfo.getCorp());
            mUserInfo.setEmploy(getUserInfo.getEmploy());
            mUserInfo.setUserSign(getUserInfo.getUserSign());
            mUserInfo.setAuthState(getUserInfo.getAuthState());
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-registers this activity as the task's listener each time it comes back to the front,
        // since onCreate registered it only once.
        mHttpRequestTask.setOnHttpResponseListener(this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled child skips every branch; otherwise the switch routes on the code chosen
        // when the child was started.
        if (resultCode != RESULT_CANCELED) {
            switch (requestCode) {
                // Crop result: the bitmap arrives in the "data" extra because startPhotoZoom asked
                // for return-data. It is encoded as lossless PNG, where the quality of 100 has no
                // effect, then Base64, shown at once and uploaded; the file copy is written only
                // after the server accepts it.
                case RESULT_REQUEST_CODE: {
                    if (data != null) {
                        bitTouXiang = data.getParcelableExtra("data");
                        if (bitTouXiang == null) {
                            break;
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        bitTouXiang.compress(Bitmap.CompressFormat.PNG, 100, baos);
                        strBitTouXiang = Base64.encodeToString(baos.toByteArray(), Base64.DEFAULT);

                        if (bitTouXiang != null) {
                            //为控件设置图片
                            mCimSetImage.setImageBitmap(bitTouXiang);
                        }
                        upHeadPicture();
                    }
                }
                break;
                // Gallery pick: the chosen image's URI goes straight to the cropper.
                case IMAGE_REQUEST_CODE:
                    if (data != null) {
                        startPhotoZoom(data.getData());
                    }
                    break;
                // The camera wrote to the faceImage.jpg path that showDialog passed as
                // EXTRA_OUTPUT, so the file is read back from there rather than from data.
                case CAMERA_REQUEST_CODE:
                    if (Utils.hasSdcard()) {
                        File temp = new File(Environment.getExternalStorageDirectory(), "faceImage.jpg");
                        startPhotoZoom(Uri.fromFile(temp));
                    } else {
                        UiUtils.show(this, "未找到存储卡，无法存储照片！");
                    }
                    break;
                // Edited values go to both the label and mUserInfo; nothing reaches the server
                // until the save button is pressed.
                case CORPEMPLOY_REQUEST_CODE:
                    String corp = String.valueOf(data.getExtras().get("corp"));
                    String employ = String.valueOf(data.getExtras().get("employ"));
                    mTvPersonCorpEmploy.setText(corp + ' ' + employ);
                    mUserInfo.setCorp(corp);
                    mUserInfo.setEmploy(employ);
                    break;
                case NICK_REQUEST_CODE:
                    String nick = String.valueOf(data.getExtras().get("nick"));
                    mTvPersonNick.setText(nick);
                    mUserInfo.setNick(nick);
                    break;

                case USERSIGN_REQUEST_CODE:
                    // The signature has no label on this screen, so only mUserInfo changes.
                    mUserInfo.setUserSign(String.valueOf(data.getExtras().get("usersign")));
                    break;
                case INDUSTRY_REQUEST_CODE:
                    String industry = String.valueOf(data.getExtras().get("industry"));
                    mTvPersonIndustry.setText(industry);
                    mUserInfo.setIndustry(industry);
                    break;
            }
        }
        // The base class still sees every result, cancelled ones included.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Optional
    @OnClick({R.id.rlChangeTouXiang,
            R.id.btnPersonInfo,
            R.id.rlNick,
            R.id.rlCorpEmploy,
            R.id.rlIndustry,
            R.id.rlGender,
            R.id.rlAge,
            R.id.rlUserSign,
            R.id.ivTitleBack
    })
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnPersonInfo:
                UpdateUserInfo();
                break;
            case R.id.rlChangeTouXiang:
                showDialog();
                break;
            case R.id.rlNick:
                startActivityForResult(new Intent(this, NickActivity.class), NICK_REQUEST_CODE);
                break;
            case R.id.rlCorpEmploy:
                startActivityForResult(new Intent(this, CorpEmployActivity.class), CORPEMPLOY_REQUEST_CODE);
                break;
            case R.id.rlIndustry:
                startActivityForResult(new Intent(this, IndustryActivity.class), INDUSTRY_REQUEST_CODE);
                break;
            case R.id.rlUserSign:
                startActivityForResult(new Intent(this, UserSignActivity.class), USERSIGN_REQUEST_CODE);
                break;
            case R.id.rlGender:
                setSexData();
                pvOptions.show();
                break;
            case R.id.rlAge:
                setAgeData();//设置年龄选择器
                pvOptions.show();
                break;
            case R.id.ivTitleBack:
                PersonInfoActivity.this.finish();
                break;
        }
    }


    /**
     * 编辑头像弹出dialog 选择本地照片或者拍照
     */
    private void showDialog() {
        final String[] items = new String[]{"选择本地图片", "拍照"};
        AlertDialog.Builder builder = new AlertDialog.Builder(PersonInfoActivity.this);
        builder.setTitle("设置头像").setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // which is the row index in items: 0 opens the image gallery, 1 the camera, and
                // both return through onActivityResult.
                switch (which) {
                    case 0:
                        Intent intent = new Intent(Intent.ACTION_PICK, null);
                        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                        startActivityForResult(intent, IMAGE_REQUEST_CODE);
                        break;
                    case 1:
                        Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
// 判断存储卡是否可以用，可用进行存储
                        if (Utils.hasSdcard()) {
                            // With no external storage no output path is set, and the camera
                            // branch of onActivityResult then shows the no-card message instead of
                            // cropping.
                            intentFromCapture.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "faceImage.jpg")));
                        }

                        startActivityForResult(intentFromCapture, CAMERA_REQUEST_CODE);
                        break;
                }
            }
        }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * 裁剪头像
     *
     * @param uri
     */
    public void startPhotoZoom(Uri uri) {

        // Uses the system camera crop action on the given image; the result comes back under
        // RESULT_REQUEST_CODE, which leads to the upload.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
// 设置裁剪
        intent.putExtra("crop", true);
// aspectX aspectY 是宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
// outputX outputY 是裁剪图片宽高
        intent.putExtra("outputX", 320);
        intent.putExtra("outputY", 320);
        intent.putExtra("outputFormat", "jpg");
        // return-data makes the cropper put the bitmap itself in the result's "data" extra, which
        // onActivityResult reads.
        intent.putExtra("return-data", true);

        startActivityForResult(intent, RESULT_REQUEST_CODE);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void OnHttpResponse(RequestCode statusCode, String response) {
        // A connection failure is only logged: nothing is shown to the user, and mUserInfo keeps
        // its edits for another save.
        if (statusCode == RequestCode.UI_REQUEST_ERROR) {
            Logger.i("debug", "连接服务器失败");
        } else {
            switch (statusCode) {
                case UI_REQUEST_UPDATEUSERINFO:
                    Log.d("debug", response + "更新用户信息");
                    try {
                        JSONObject o = new JSONObject(response);
                        int errNo = o.getInt("ErrNo");
                        // A non-zero ErrNo or an unreadable reply is told, and the cached profile
                        // keeps its old value.
                        if (errNo == 0) {
                            UiUtils.show(PersonInfoActivity.this, "更改信息成功");
                            // Caches the working copy, so reopening the screen shows the saved
                            // values through onCreate.
                            AppBundle.setUserInfo(mUserInfo);
                        } else {
                            UiUtils.show(PersonInfoActivity.this, "更改信息失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        UiUtils.show(PersonInfoActivity.this, "更改信息失败");
                    }
                    break;
                case UI_REQUEST_UPHEADPICTURE:
                    Log.d("debug", response + "上传头像");
                    try {
                        JSONObject headResult = new JSONObject(response);
                        int headErrNo = headResult.getInt("ErrNo");
                        // Both ErrNo and HeadUrl must be present; if either is missing, the catch
                        // below only prints the trace and no message is shown.
                        String headUrl = headResult.getString("HeadUrl");
                        if (headErrNo == 0) {
                            // The new URL goes into mUserInfo only, so it reaches the server and
                            // the cache with the next profile save. The bitmap is written to the
                            // same path onCreate reads, creating the download folder first if
                            // needed.
                            mUserInfo.setHeadUrl(headUrl);
                            File file = FileUtils.getAbosoluteDir(this);
                            String mSavePath = file.getAbsolutePath() + "/download";
                            File dir = new File(mSavePath);
                            if (!dir.exists()) {
                                dir.mkdir();
                            }
                            ImageUtils.saveImageToSD(dir.getAbsolutePath() + "/headimage.jpeg", bitTouXiang, 100);
                            Logger.i("上传头像成功");
                        } else {
                            UiUtils.show(this, "上传头像失败");
                            Logger.i("上传头像失败");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
            }
        }
    }

    /**
     * 上传头像
     */
    private void upHeadPicture() {
        // Builds the upload from the login's phone and token, a fresh UTC time string, the current
        // location or 0,0 when none is known, and the Base64 picture; strBitTouXiang must be set
        // before this runs, as the crop branch does.
        if (mLoginInfo != null) {
            UpHeadPicture uhp = new UpHeadPicture();
            uhp.setUserType(1);
            uhp.setUserID(mLoginInfo.getPhone());
            uhp.setToken(mLoginInfo.getToken());
            uhp.setSig("");
            uhp.setTime(Utils.getUTCTimeStr());
            uhp.setSpeed("");
            uhp.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                uhp.setLat(AppBundle.getMylocation().latitude);
                uhp.setLng(AppBundle.getMylocation().longitude);
            } else {
                uhp.setLat(0);
                uhp.setLng(0);
            }
            uhp.setAddress("");
            uhp.setPicdata(strBitTouXiang);
            mHttpRequestTask.requestUpHeadPicture(uhp);
        } else {
            UiUtils.show(this, "无登录信息，上传头像失败！");
        }
    }

    /**
     * 更新用户信息
     */
    private void UpdateUserInfo() {
        // Reads gender and age back from the labels, so values shown from the cached profile are
        // kept. A gender label that is empty, or an age label still at the placeholder, leaves the
        // earlier value; e.g. "70后" is copied, "请填写" is skipped.
        if (mTvPersonGender.getText().toString().equals("男")) {
            mUserInfo.setGender(1);
        } else if (mTvPersonGender.getText().toString().equals("女")) {
            mUserInfo.setGender(2);
        }

        if (!mTvPersonAge.getText().toString().equals("请填写")) {
            mUserInfo.setAge(mTvPersonAge.getText().toString());
        }

        // Sends mUserInfo with the login's phone and token, a fresh UTC time and the current
        // location, or 0,0 when unknown; the reply is then handled by OnHttpResponse.
        if (mLoginInfo != null) {
            UpdateUserInfo uui = new UpdateUserInfo();
            uui.setPhone(mLoginInfo.getPhone());
            uui.setToken(mLoginInfo.getToken());
            uui.setSig("");
            uui.setTime(Utils.getUTCTimeStr());
            uui.setSpeed("");
            uui.setDirection(1);
            if (AppBundle.getMylocation() != null) {
                uui.setLat(AppBundle.getMylocation().latitude);
                uui.setLng(AppBundle.getMylocation().longitude);
            } else {
                uui.setLat(0);
                uui.setLng(0);
            }
            uui.setAddress("");
            uui.setUserInfo(mUserInfo);
            mHttpRequestTask.requestUpdateUserInfo(uui);
        } else {
            UiUtils.show(this, "无登录信息，更新用户信息失败！");
        }
    }
}
