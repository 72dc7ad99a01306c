/*
 * Edits one stored reward, chosen by the "snum" extra. onCreate loads the record and fills the
 * fields and picture. The picture can be replaced from the gallery or the camera: the result comes
 * back to onActivityResult, goes through cropImage to an external crop activity, and the crop
 * result writes a new file whose path ends up in the image field. Save validates name, goal and
 * image path, writes the record with its done and dflag values unchanged, then returns result code
 * 1 and closes. photoUri and tempFile are shared across these steps, and each step replaces them
 * before the next one reads them.
 */
package kr.co.cysara.www.praise_card;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.GradientDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import java.io.File;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RewardUpdateActivity extends AppCompatActivity {

    Button btn_add;
    ImageButton btn_Gallary;
    ImageButton btn_Camera;
    ImageButton btn_back;
    ImageButton btn_help;
    ImageView iv_image;
    GradientDrawable gradientDrawable;

    EditText et_reward_goals;
    EditText et_reward_name;
    EditText et_reward_image;
    EditText et_reward_description;
    TextView tv_reward_snum;

    /**
     * Request codes that onActivityResult uses to tell the gallery, camera and crop results apart.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;
    int count;

    // 이미지 처리
    File imgFile;
    /**
     * Holds the gallery URI or the FileProvider URI of the latest temp file; cropImage replaces it
     * with the crop output URI.
     */
    Uri photoUri;       //이미지 경로 원본
    private File tempFile;  //이미지 경로 임시 저장

    private static final int MULTIPLE_PERMISSIONS = 101;

    DataAdapter dbAdapter;
    int rewardSnum;
    /**
     * Passed unchanged into the saved record; this class never assigns it, so it keeps its default
     * of 0.
     */
    int userID;
    String st_rewardDone;
    /**
     * The loaded record, kept so that saving can copy its done and dflag values.
     */
    User_Reward userRewardData;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userrewardupdate);

        // The result is not checked; the screen keeps loading while the system permission dialog
        // is shown.
        checkPermissions();

        dbAdapter = new DataAdapter(this);

        // 이미지 영역에 원형 이미지 사용
        iv_image = findViewById(R.id.reward_image);
        gradientDrawable = (GradientDrawable) getApplicationContext().getDrawable(R.drawable.circle_image2);
        iv_image.setBackground(gradientDrawable);
        iv_image.setClipToOutline(true);

        // 갤러리 촬영 버튼
        btn_Gallary = findViewById(R.id.btn_Gallery);
        // 카메라 촬영 버튼
        btn_Camera = findViewById(R.id.btn_Camera);

        tv_reward_snum = findViewById(R.id.reward_snum);
        et_reward_name = findViewById(R.id.reward_name);
        et_reward_goals = findViewById(R.id.reward_goals);
        et_reward_image = findViewById(R.id.text_image);
        et_reward_description = findViewById(R.id.reward_description);

        //수정
        btn_add = findViewById(R.id.btn_add);

        btn_add.setOnClickListener(onClick);
        iv_image.setOnClickListener(onClick);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onClick);

        btn_Gallary.setOnClickListener(onClick);
        btn_Camera.setOnClickListener(onClick);

        // 나를 호출한 쪽에서 보내주는 intent값 받기
        Intent intent = getIntent();

        // 받은 번들 꾸러미 풀어주기
        Bundle extras = intent.getExtras();

        // 특정 key 값을 가지고 해당 값을 가져옵니다.
        rewardSnum = extras.getInt("snum");

        dbAdapter.open();

        userRewardData= dbAdapter.getUserRewardData(rewardSnum);
        dbAdapter.close();
        // Fills each field from the stored record so that saving without edits writes the same
        // values back.
        tv_reward_snum.setText(Integer.toString(userRewardData.getSnum()));
        et_reward_goals.setText(Integer.toString(userRewardData.getGoals()));
        et_reward_name.setText(userRewardData.getReward_name());
        et_reward_image.setText(userRewardData.getReward_image());
        et_reward_description.setText(userRewardData.getReward_description());

        st_rewardDone = userRewardData.getDone();

        // The stored image value is treated as a plain file path; if no file exists there, the
        // default picture is shown.
        imgFile = new File(userRewardData.getReward_image());
        if(imgFile.exists()){
            Bitmap bitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            iv_image.setImageBitmap(bitmap);
        }else{
            iv_image.setImageResource(R.drawable.image_present);
        }

        dbAdapter.close();



    }

    /**
     * Storage and camera permissions requested together under request code MULTIPLE_PERMISSIONS.
     */
    private String[] permissions = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};

    /**
     * Collects only the permissions not yet granted and requests them in one call. It returns true
     * when all are already granted, and false when a request was sent.
     */
    private boolean checkPermissions() {
        int result;
        List<String> permissionList = new ArrayList<>();
        for (String pm : permissions) {
            result = ContextCompat.checkSelfPermission(this, pm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                permissionList.add(pm);
            }
        }
        if (!permissionList.isEmpty()) {
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        public void onClick(View v) {
            // Dispatches on view id; the picture view is registered too but matches no case, so
            // tapping it does nothing.
            switch (v.getId()) {
                case R.id.btn_Gallery:
                    Toast.makeText(getApplicationContext(), R.string.multi_gallary_selected , Toast.LENGTH_SHORT).show();
                    takeAlbum();
                    break;
                case R.id.btn_Camera:
                    Toast.makeText(getApplicationContext(), R.string.multi_camera_selected, Toast.LENGTH_SHORT).show();
                    takePhoto();
                    break;
                case R.id.btn_add:

                    String goals = et_reward_goals.getText().toString();
                    String name = et_reward_name.getText().toString();
                    String image = et_reward_image.getText().toString();
                    String description = et_reward_description.getText().toString();
                    int goal_score = 0;

                    // Checks run in order (name, goal, image path), and the first empty field
                    // stops the save with its own message.
                    if(name.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_reward_name, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    if(goals.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_reward_score, Toast.LENGTH_SHORT).show();
                        return;
                    }else{
                        // A goal that is not a whole number, such as "12a", throws
                        // NumberFormatException here.
                        goal_score = Integer.parseInt(et_reward_goals.getText().toString());
                    }

                    if(image.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_image, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    dbAdapter.open();
                    // Done and dflag come from the loaded record, so editing never changes
                    // completion state.
                    User_Reward item = new User_Reward(rewardSnum, userID, goal_score, userRewardData.getDone(), userRewardData.getDflag(), name, description, image);

                    dbAdapter.updateUserRewardData(item);
                    dbAdapter.close();

                    Toast.makeText(getApplicationContext(), R.string.multi_modified, Toast.LENGTH_SHORT).show();

                    //변경 후 목록 업데이트를 위해 1로 설정
                    setResult(1);
                    finish();
                    break;
                case R.id.btn_back:
                    //이전 화면으로 돌아간다.
                    finish();
                    break;

            }
        }
    };

    //앨범에서 이미지 가져오기
    public void takeAlbum() {
        // 앨범 호출
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Lets the user pick any image; the chosen content URI arrives in onActivityResult under
        // PICK_FROM_ALBUM.
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    //카메라에서 이미지 가져오기
    public void takePhoto() {
        // 촬영 후 이미지 가져오기
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);


        // 임시로 사용할 파일의 경로를 생성
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // Error occurred while creating the File
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            // If no temp file can be made, the whole screen closes without saving.
            finish();
        }

        if (photoFile != null) {
            // The camera gets a content URI from FileProvider for the temp file rather than a raw
            // path, and writes the photo into it.
            photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    // 이미지 파일 생성기능
    private File createImageFile() throws IOException {

        // 이미지 파일 이름 ( PraiseCard_{시간}_ )
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "PraiseCard_" + timeStamp + "_";

        // 이미지가 저장될 폴더 이름 ( PraiseCard )
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userReward/");
        // Creates the PraiseCard/userReward folder under the app's external files directory on
        // first use.
        if (!storageDir.exists()) storageDir.mkdirs();

        // 빈 파일 생성
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);
        // The path goes into the image field only once the camera or crop app has filled the file.
        tempFile = image;

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //기타
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }
        //앨범에서
        if (requestCode == PICK_FROM_ALBUM) {
            if (data == null) {
                return;
            }

            //원하는 이미지 Crop 후 지정
            photoUri = data.getData();

            //이미지 크롭 후 설정
            cropImage(requestCode);
        } else
            //카메라에서
            if (requestCode == PICK_FROM_CAMERA) {
                // The camera wrote to photoUri, so cropping reads that same file, which becomes
                // the reward's image.
                et_reward_image.setText(tempFile.toString());
                // Sends the camera's output file to cropping.
                cropImage(requestCode);

                //갤러리에 추가하기
                MediaScannerConnection.scanFile(this, new String[]{et_reward_image.getText().toString()}, null,
                        new MediaScannerConnection.OnScanCompletedListener() {
                            public void onScanCompleted(String path, Uri uri) {

                            }
                        });

            } else
                //크롭한 이미지를 불러와 설정
                if (requestCode == CROP_FROM_IMAGE) {
                    // Clearing the URI first makes the view reload, because passing the same URI
                    // twice would not redraw it.
                    iv_image.setImageURI(null);
                    iv_image.setImageURI(photoUri);
                    // The crop app has filled its output file, which becomes the reward's image.
                    et_reward_image.setText(tempFile.toString());
                    // Withdraws the access granted to the crop app now that its output has been
                    // read.
                    revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
                }
    }

    //크롭 인텐트(편집)로 갤러리를 실행
    private void cropImage(int cameraResult) {

        // Cropping relies on an installed app that answers this action; if none does, cropping is
        // skipped with a cancel message.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");

        //Uri 주소에 있는 이미지를 읽기위해 권한을 준다
        //(URI 주소는 갤러리의 이미지가 있는 주소, 결과를 출력할 이미지 역시 같은 곳에 두므로 권한 필요)
        cropIntent.setDataAndType(photoUri, "image/*");
        List<ResolveInfo> cropList = getPackageManager().queryIntentActivities(cropIntent, 0);
        // Only the camera's FileProvider URI is granted to the crop app here, since the app owns
        // that URI.
        if (cameraResult == PICK_FROM_CAMERA && !cropList.isEmpty()) {
            grantUriPermission(cropList.get(0).activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        if (cropList.size() == 0) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        } else {
            Toast.makeText(this, R.string.multi_message_longtime, Toast.LENGTH_SHORT).show();

            // Asks for a square 1:1 crop scaled to 1440 by 1440 pixels.
            cropIntent.putExtra("crop", "true");
            //크롭할 사진의 비율 조절
            cropIntent.putExtra("aspectX", 1);
            cropIntent.putExtra("aspectY", 1);
            //해상도 조절
            cropIntent.putExtra("outputX", 1440);
            cropIntent.putExtra("outputY", 1440);

            cropIntent.putExtra("scale", true);

            //임시 파일을 설정해 크롭한 그림파일을 해당 경로에 생성
            File croppedFile = null;
            try {
                // This call also replaces tempFile with the new empty file, so the CROP_FROM_IMAGE
                // branch later writes this file's path into the image field.
                croppedFile = createImageFile();
            } catch (IOException e) {
                Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
                return;
            }
            File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userReward/");
            // Builds a content URI for the same file just created, and from here photoUri names
            // the crop output instead of the source.
            photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", new File(storageDir.toString(), croppedFile.getName()));

            // The crop result is written to the output URI instead of being returned as a bitmap
            // in the intent.
            cropIntent.putExtra("return-data", false);
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

            // 첫 번째 크롭 앱을 직접 지정해 실행
            Intent i = new Intent(cropIntent);
            // Always uses the first matching crop app, with no chooser shown.
            ResolveInfo res = cropList.get(0);

            // Grants read and write on the output URI so the crop app can write the cropped image.
            grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
            startActivityForResult(i, CROP_FROM_IMAGE);
        }
    }

}
