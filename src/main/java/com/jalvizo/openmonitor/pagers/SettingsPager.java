/*
 * Settings screen fragment that shows the user name and avatar, opens the password, message,
 * contact and about screens, logs out after a confirm dialog, and lets the user replace the
 * avatar. onCreateView inflates the layout, binds views through ButterKnife and reads a JSON group
 * tree from the arguments. It also attaches touch handlers that highlight a row on press and act
 * on release. Tapping the portrait opens a bottom popup whose buttons start a gallery pick or a
 * camera capture. That result is passed to cropImg, and the crop result in onActivityResult
 * updates the portrait and the avatar path kept in Constant.
 */
package com.jalvizo.openmonitor.pagers;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.google.gson.Gson;
import com.jalvizo.openmonitor.R;
import com.jalvizo.openmonitor.activity.LoginActivity;
import com.jalvizo.openmonitor.domain.GroupTreeList;
import com.jalvizo.openmonitor.global.App;
import com.jalvizo.openmonitor.pagers.settingpagers.About;
import com.jalvizo.openmonitor.pagers.settingpagers.ChangPassword;
import com.jalvizo.openmonitor.pagers.settingpagers.ContactUs;
import com.jalvizo.openmonitor.pagers.settingpagers.MessageNotify;
import com.jalvizo.openmonitor.url.Constant;
import com.jalvizo.openmonitor.utils.SharePreferenceUtil;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SettingsPager extends Fragment {

    /**
     * View fields filled by SettingsPager$$ViewInjector during ButterKnife.inject in onCreateView;
     * they are package-private so that class can assign them, and its reset sets them back to
     * null.
     */
    @InjectView(R.id.rl_changpw)
    RelativeLayout rlChangpw;
    @InjectView(R.id.rl_message)
    RelativeLayout rlMessage;
    @InjectView(R.id.rl_contactus)
    RelativeLayout rlContactus;
    @InjectView(R.id.rl_about)
    RelativeLayout rlAbout;
    @InjectView(R.id.ll_exit)
    LinearLayout llExit;
    @InjectView(R.id.portrait)
    CircleImageView portrait;
    @InjectView(R.id.ll_setting)
    LinearLayout llSetting;
    @InjectView(R.id.tv_settings_user)
    TextView tvSettingUser;

    private final String TAG = "SettingsPager";

    /**
     * Request codes passed to startActivityForResult; onActivityResult switches on them to tell
     * whether a result came from the gallery, the camera or the crop step.
     */
    private static final int REQUEST_GALLERY = 0;
    private static final int REQUEST_CAMERA = 1;
    private static final int CROP_IMG = 2;
    //调用相机后，存放原始图片的文件
    File srcFile = new File(Environment.getExternalStorageDirectory(), "srcBmp.jpg");
    //裁剪后的图片存放的文件
    File cropFile = new File(Environment.getExternalStorageDirectory(), "cropBmp.jpg");
    String imgSrc;
    File photoFile;
    /**
     * Replaced by a new popup on each portrait tap in showPopWindow; itemOnclick dismisses the
     * current one.
     */
    private SettingsPop pop;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.settings_pager, container, false);
        // Must run before any bound field below is used, since it fills them from the inflated
        // view.
        ButterKnife.inject(this, view);

        // The arguments must hold a "groupTreeList" JSON string, and the first group's name is
        // shown as the user, so its data list needs at least one entry.
        String groupTreeJson = getArguments().getString("groupTreeList");
        GroupTreeList groupTreeList = new Gson().fromJson(groupTreeJson, GroupTreeList.class);

        tvSettingUser.setText(groupTreeList.getData().get(0).getName());

        // Alpha 51 of 255 gives a white border at 20 percent opacity.
        portrait.setBorderColor(Color.argb(51, 255, 255, 255));

        // Constant keeps the saved avatar path, empty when none is set; a non-empty path is loaded
        // as a URI, otherwise the bundled default picture is shown.
        if (!Constant.getM_portraitPath().equals("")) {
            portrait.setImageURI(Uri.parse(Constant.getM_portraitPath()));
        } else {
            portrait.setImageResource(R.drawable.headportrait_pic);
        }

        // Each row uses a touch listener rather than a click: ACTION_DOWN paints the pressed color
        // and ACTION_UP restores white and opens the row's screen. Returning true consumes the
        // gesture, which is what makes ACTION_UP reach this listener at all.
        rlChangpw.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        rlChangpw.setBackgroundColor(Color.parseColor("#ececec"));
                        break;
                    case MotionEvent.ACTION_UP:
                        rlChangpw.setBackgroundColor(Color.WHITE);
                        Intent intent1 = new Intent(getActivity(), ChangPassword.class);
                        startActivity(intent1);
                        // overridePendingTransition is called right after startActivity so the
                        // slide animation applies to that launch.
                        getActivity().overridePendingTransition(R.anim.in_from_left,
                                                                R.anim.out_of_right);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Same press-and-release pattern, opening MessageNotify.
        rlMessage.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        rlMessage.setBackgroundColor(Color.parseColor("#ececec"));
                        break;
                    case MotionEvent.ACTION_UP:
                        rlMessage.setBackgroundColor(Color.WHITE);
                        Intent intent1 = new Intent(getActivity(), MessageNotify.class);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.in_from_left,
                                                                R.anim.out_of_right);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Same press-and-release pattern, opening ContactUs.
        rlContactus.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        rlContactus.setBackgroundColor(Color.parseColor("#ececec"));
                        break;
                    case MotionEvent.ACTION_UP:
                        rlContactus.setBackgroundColor(Color.WHITE);
                        Intent intent1 = new Intent(getActivity(), ContactUs.class);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.in_from_left,
                                                                R.anim.out_of_right);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Same press-and-release pattern, opening About.
        rlAbout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        rlAbout.setBackgroundColor(Color.parseColor("#ececec"));
                        break;
                    case MotionEvent.ACTION_UP:
                        rlAbout.setBackgroundColor(Color.WHITE);
                        Intent intent1 = new Intent(getActivity(), About.class);
                        startActivity(intent1);
                        getActivity().overridePendingTransition(R.anim.in_from_left,
                                                                R.anim.out_of_right);
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Releasing on the exit row shows a confirm dialog instead of leaving at once; the
        // dialog's two buttons follow the same press pattern.
        llExit.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int action = event.getAction();
                switch (action) {
                    case MotionEvent.ACTION_DOWN:
                        llExit.setBackgroundColor(Color.parseColor("#ececec"));
                        break;
                    case MotionEvent.ACTION_UP:
                        llExit.setBackgroundColor(Color.WHITE);
                        // The dialog layout is inflated with the application context and no
                        // parent, then set as the AlertDialog's content view.
                        final View dialog = View.inflate(App.getContext(),R.layout.settings_dialog, null);
                        final AlertDialog ad = new AlertDialog.Builder(getActivity())
                                .setView(dialog)
                                .create();
                        // The size is set after show() so the attributes below apply to the window
                        // that is now displayed.
                        ad.show();
                        WindowManager.LayoutParams params = ad.getWindow().getAttributes();
                        DisplayMetrics displayMetrics = new DisplayMetrics();
                        getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

                        // Converts 310 by 230 dp to pixels as densityDpi/160 times dp; at 420 dpi,
                        // 420*310/160 = 813.75 and 420*230/160 = 603.75, truncated to 813 by 603
                        // pixels. The float cast keeps the division from truncating first.
                        params.width = (int) ((float) displayMetrics.densityDpi*310/160);
                        params.height = (int) ((float) displayMetrics.densityDpi*230/160);

                        ad.getWindow().setAttributes(params);


                        // The buttons live in the dialog layout, so they are looked up in the
                        // inflated dialog view, not the activity.
                        final Button no = (Button) dialog.findViewById(R.id.bt_settingDialog_no);
                        final Button yes = (Button) dialog.findViewById(R.id.bt_settingDialog_yes);
                        no.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        no.setBackgroundColor(Color.parseColor("#ececec"));
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        no.setBackgroundColor(Color.WHITE);
                                        // The no button only closes the dialog; login state is
                                        // left as it was.
                                        ad.dismiss();
                                        break;

                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        yes.setOnTouchListener(new View.OnTouchListener() {
                            @Override
                            public boolean onTouch(View v, MotionEvent event) {
                                int action = event.getAction();
                                switch (action) {
                                    case MotionEvent.ACTION_DOWN:
                                        yes.setBackgroundColor(Color.parseColor("#ececec"));
                                        break;
                                    case MotionEvent.ACTION_UP:
                                        yes.setBackgroundColor(Color.WHITE);
                                        // Logging out clears auto-login and the "isLoadSucess"
                                        // flag, closes the dialog, then replaces this activity
                                        // with LoginActivity.
                                        Constant.setisAutoLogin(false);
                                        Toast.makeText(getContext(), "退出登录", Toast.LENGTH_SHORT).show();
                                        Intent intent = new Intent(getActivity(), LoginActivity.class);
                                        ad.dismiss();
                                        startActivity(intent);
                                        // finish() removes the hosting activity from the back
                                        // stack, so back from LoginActivity does not return here.
                                        getActivity().finish();
                                        SharePreferenceUtil.saveBoolean(App.getContext(), "isLoadSucess", false);

                                        break;

                                    default:
                                        break;
                                }
                                return true;
                            }
                        });
                        break;
                    default:
                        break;
                }
                return true;
            }
        });

        // Clears the divider drawable LinearLayout would draw between its children.
        llSetting.setDividerDrawable(null);

        return view;
    }

    /**
     * Called through the portrait's listener set by the injector; the switch checks the id, and
     * only the portrait leads to the popup.
     */
    @OnClick(R.id.portrait)
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.portrait:
                showPopWindow();
                break;


            default:
                break;
        }
    }

    /**
     * Bottom popup built from pop_settings with a gallery button (bt_pop_s1), a camera button
     * (bt_pop_s2) and a cancel button, all sharing the listener passed in. Building it dims the
     * activity window to alpha 0.6; the dismiss listener set in showPopWindow restores alpha 1.
     */
    private class SettingsPop extends PopupWindow {
        private View mMenuView;
        private Button bt1;
        private Button bt2;
        private Button btn_cancel;

        public SettingsPop(Activity mContext, View.OnClickListener itemsOnClick) {
            super(mContext);
            LayoutInflater inflater = (LayoutInflater) mContext
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            mMenuView = inflater.inflate(R.layout.pop_settings, null);
            bt1 = (Button) mMenuView.findViewById(R.id.bt_pop_s1);
            bt2 = (Button) mMenuView.findViewById(R.id.bt_pop_s2);
            btn_cancel = (Button) mMenuView.findViewById(R.id.bt_pop_scancel);

            bt2.setOnClickListener(itemsOnClick);
            bt1.setOnClickListener(itemsOnClick);
            btn_cancel.setOnClickListener(itemsOnClick);
            this.setContentView(mMenuView);
            this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
            this.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
            // Focusable so the popup receives input while it is shown.
            this.setFocusable(true);
            this.setAnimationStyle(R.style.AnimBottom);

            // Dimming happens here at construction, so each new SettingsPop dims the window before
            // it is even shown.
            WindowManager.LayoutParams mWindowManager = SettingsPager.this.getActivity().getWindow().getAttributes();
            mWindowManager.alpha = 0.6f;
            SettingsPager.this.getActivity().getWindow().setAttributes(mWindowManager);

            // Color 0 is fully transparent, so only the inflated menu view is visible.
            ColorDrawable dw = new ColorDrawable(0000000000);
            this.setBackgroundDrawable(dw);
            // a tap above the popup's content closes it
            mMenuView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // pop_slayout's top within the menu view marks where the buttons begin; with
                    // top 300, a release at y = 40 dismisses while one at y = 350 does not.
                    // Returning true consumes touches that land on the menu view itself.
                    int height = mMenuView.findViewById(R.id.pop_slayout).getTop();
                    int y = (int) event.getY();
                    if (event.getAction() == MotionEvent.ACTION_UP) {
                        if (y < height) {
                            dismiss();
                        }
                    }
                    return true;
                }
            });

        }
    }

    /**
     * Handles all three popup buttons. Gallery always starts its request and then dismisses.
     * Camera does so only when external storage is mounted, otherwise it returns early and leaves
     * the popup open. Cancel, like any other id, falls to default and just dismisses.
     */
    private View.OnClickListener itemOnclick = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.bt_pop_s1:
                    Intent intentFromGallery = new Intent(Intent.ACTION_GET_CONTENT);
                    intentFromGallery.setType("image/*"); // 设置文件类型
                    intentFromGallery.putExtra("return-data", true);
                    intentFromGallery.putExtra("outputFormat",
                                               Bitmap.CompressFormat.JPEG);
                    // The picked image comes back as REQUEST_GALLERY, and its data URI is what
                    // gets cropped.
                    startActivityForResult(intentFromGallery, REQUEST_GALLERY);
                    break;
                case R.id.bt_pop_s2:
                    Intent intentFromCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    // 判断存储卡是否可以用，可用进行存储
                    if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                        intentFromCapture.putExtra("return-data", false);
                        intentFromCapture.putExtra("outputFormat",
                                                   Bitmap.CompressFormat.JPEG);
                        // The camera writes the full picture to srcFile, which onActivityResult
                        // later hands to cropImg, so the returned Intent's data is not used.
                        intentFromCapture.putExtra("output", Uri.fromFile(srcFile));
                        intentFromCapture.putExtra("noFaceDetection", true);
                        startActivityForResult(intentFromCapture, REQUEST_CAMERA);
                        break;
                    }
                    // Returning here skips pop.dismiss(), so the popup stays open when storage is
                    // not mounted.
                    return;
                default:
                    break;
            }
            // Reached after the gallery branch, the mounted-camera branch or cancel.
            pop.dismiss();
        }
    };

    /**
     * Builds a fresh popup each time, makes its dismissal restore full window alpha, and shows it
     * at the bottom of the screen.
     */
    private void showPopWindow() {

        pop = new SettingsPop(getActivity(), itemOnclick);
        pop.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
                lp.alpha = 1f;
                getActivity().getWindow().setAttributes(lp);
            }
        });
        // showAtLocation uses this view only to reach its window; ll_exit is looked up in the
        // activity, so the settings layout must be attached there.
        View root = getActivity().findViewById(R.id.ll_exit);
        pop.showAtLocation(root, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any cancelled or failed step, including a cancelled crop, keeps the saved avatar, or the
        // default one when none is saved. The stored path in Constant is left unchanged.
        if (resultCode != Activity.RESULT_OK) {
            Log.i("SettingPager", "更换头像失败！");
            if (Constant.getM_portraitPath().equals("")) {
                portrait.setImageResource(R.drawable.headportrait_pic);
            }

            return;
        }
        // Gallery and camera results both lead into cropImg with a source URI, and CROP_IMG ends
        // the chain; each step has already passed the RESULT_OK check above.
        switch (requestCode) {
            case REQUEST_GALLERY: // 调用Gallery返回的
                // The crop writes to cropFile on external storage, so both source steps require it
                // mounted before cropping.
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "SD卡可用");
                    if (data != null) {
                        // With no returned Intent no crop starts and the avatar is unchanged.
                        cropImg(data.getData());
                    }
                } else {
                    Toast.makeText(App.getContext(), "SD卡不可用！", Toast.LENGTH_SHORT).show();
                }
                break;
            case REQUEST_CAMERA:
                //调用相机后返回
                if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
                    Log.i(TAG, "SD卡可用");
                    //裁剪原图
                    cropImg(Uri.fromFile(srcFile));
                } else {
                    Toast.makeText(App.getContext(), "SD卡不可用！", Toast.LENGTH_SHORT).show();
                }
                break;
            case CROP_IMG:
                //裁剪后拿到图片
                Bitmap bmp = BitmapFactory.decodeFile(cropFile.getPath());
                // decodeFile gives null when cropFile is missing or not a readable image. On
                // success the crop path becomes the saved avatar; on failure the stored path is
                // cleared while the image on screen stays as it was.
                if (bmp != null) {
                    Constant.setM_portraitPath(cropFile.getPath());
                    portrait.setImageBitmap(bmp);
                } else {
                    Log.i(TAG, "裁剪失败！");
                    Constant.setM_portraitPath("");
                }

                break;
            default:
                // Request codes this fragment did not issue are passed to the base Fragment.
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Asks for a 1:1 crop of uri scaled to 120 by 120 pixels, written as JPEG into cropFile rather
     * than returned in the Intent; the result arrives as CROP_IMG.
     */
    private void cropImg(Uri uri) {

        // The crop is done by whichever installed app handles this action, and that app reads the
        // extras below.
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(uri, "image/*");
        intent.putExtra("crop", "true");

        // aspectX , aspectY :宽高的比例
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);

        // outputX , outputY : 裁剪图片宽高
        intent.putExtra("outputX", 120);
        intent.putExtra("outputY", 120);
        intent.putExtra("scale", true);
        // cropFile is what onActivityResult decodes, and return-data false keeps the bitmap out of
        // the returned Intent.
        intent.putExtra("output", Uri.fromFile(cropFile));
        intent.putExtra("return-data", false);
        intent.putExtra("noFaceDetection", true);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString()); // 图片格式
        startActivityForResult(intent, CROP_IMG);
    }

    /**
     * Writes bmp as PNG to photoFile and returns the file's URI; the quality of 100 has no effect
     * on lossless PNG. An IOException is printed and the URI is still returned.
     */
    private Uri saveBitmap(Bitmap bmp) {
        FileOutputStream fos = null;
        try {
            fos = new FileOutputStream(photoFile);
            bmp.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Flushing and closing in finally releases the file whether or not compress succeeded.
            try {
                fos.flush();
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return Uri.fromFile(photoFile);

    }
}
