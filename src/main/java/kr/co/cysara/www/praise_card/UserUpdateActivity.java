/*
 * Lets the user edit one stored user record. onCreate reads the ID from the launching intent,
 * loads that record and fills the fields and the portrait. A new portrait can come from the
 * gallery or the camera; both return through onActivityResult and, when a crop activity exists, go
 * through a square crop whose output file path becomes the image field. Saving needs a non-empty
 * name, image and remark, writes the record with its loaded flag, sets result 1 and closes.
 * photoUri and tempFile carry the current image from one step to the next, and each new request
 * overwrites them.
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

public class UserUpdateActivity extends AppCompatActivity {

    ImageButton btn_back, btn_help, btn_Gallary, btn_Camera;
    TextView text_id;
    EditText text_name, text_image, text_remark;
    Button btn_add;
    ImageView user_image;
    GradientDrawable gradientDrawable;
    int id;
    int count;
    File imgFile;
    DataAdapter dbAdapter;

    User userData;

    /**
     * onActivityResult uses these request codes to tell camera, gallery and crop results apart;
     * MULTIPLE_PERMISSIONS tags the permission request.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;
    private static final int MULTIPLE_PERMISSIONS = 101;

    /**
     * These storage and camera permissions are checked on start, and any that are not yet granted
     * are requested together.
     */
    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA};

    /**
     * Holds the gallery image's URI, the camera target's URI or, after cropImage, the crop
     * output's URI, depending on the last step.
     */
    Uri photoUri;
    /**
     * The file most recently made by createImageFile: first the camera's target, then the crop's
     * output.
     */
    private File tempFile;
    String userUnuse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_userupdate);

        // The permission request is asynchronous, so the screen keeps loading while the system
        // prompt is shown.
        checkPermissions();

        dbAdapter = new DataAdapter(this);

        user_image = findViewById(R.id.user_image);
        gradientDrawable = (GradientDrawable) getApplicationContext().getDrawable(R.drawable.circle_image2);

        user_image.setBackground(gradientDrawable);
        user_image.setClipToOutline(true);

        btn_Gallary = findViewById(R.id.btn_Gallery);
        btn_Camera = findViewById(R.id.btn_Camera);

        text_id = findViewById(R.id.text_id);
        text_name = findViewById(R.id.text_name);
        text_image = findViewById(R.id.text_image);
        text_remark = findViewById(R.id.text_remark);

        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onClick);

        user_image.setOnClickListener(onClick);
        btn_Gallary.setOnClickListener(onClick);
        btn_Camera.setOnClickListener(onClick);

        // The launching intent must carry extras with an "id", as the long press in the user grid
        // supplies.
        id = getIntent().getExtras().getInt("id");

        dbAdapter.open();

        userData = dbAdapter.getUserData(id);

        dbAdapter.close();

        text_id.setText(Integer.toString(userData.getId()));
        text_name.setText(userData.getName());
        text_image.setText(userData.getImage());
        text_remark.setText(userData.getRemark());
        // The flag is kept as loaded and written back unchanged on save.
        userUnuse = userData.getUnuse();

        // Here the stored image is shown at its full decoded size, unlike the grid's 60 dp
        // thumbnail.
        imgFile = new  File(userData.image);
        if(imgFile.exists()){
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            user_image.setImageBitmap(myBitmap);
        } else {
            user_image.setImageResource(R.drawable.basic);
        }
        dbAdapter.close();
    }

    /**
     * One listener serves the buttons and the portrait and branches on the view ID.
     */
    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch(v.getId()){
                case R.id.btn_Gallery:
                    Toast.makeText(getApplicationContext(), R.string.multi_gallary_selected, Toast.LENGTH_SHORT).show();
                    takeAlbum();
                    break;
                case R.id.btn_Camera:
                    Toast.makeText(getApplicationContext(), R.string.multi_camera_selected, Toast.LENGTH_SHORT).show();
                    takePhoto();
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_add:
                    String name = text_name.getText().toString();
                    String image = text_image.getText().toString();
                    String remark = text_remark.getText().toString();
                    // Fields are checked in order and only the first empty one is reported; a
                    // field holding only spaces counts as filled.
                    if(name.length()==0){
                        Toast.makeText(getApplicationContext(), R.string.multi_required_name, Toast.LENGTH_SHORT).show();
                    } else if(image.length()==0){
                        Toast.makeText(getApplicationContext(), R.string.multi_required_image, Toast.LENGTH_SHORT).show();
                    } else if(remark.length()==0){
                        Toast.makeText(getApplicationContext(), R.string.multi_required_remark, Toast.LENGTH_SHORT).show();
                    } else {
                        // The ID comes from the intent, not from text_id, so the saved record is
                        // the one that was loaded.
                        User userData = new User(id,name,image,remark,userUnuse);

                        dbAdapter.open();
                        dbAdapter.updateUserData(userData);
                        dbAdapter.close();
                        Toast.makeText(getApplicationContext(), R.string.multi_modified, Toast.LENGTH_SHORT).show();
                        // Result code 1 tells the launching activity, which used request code 1,
                        // that the record changed.
                        setResult(1);
                        finish();
                    }
                    break;
            }
        }
    };

    //권한
    private boolean checkPermissions() {
        // Returns true only when all three permissions are granted; otherwise it requests just the
        // missing ones and returns false without waiting for the answer.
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

    //앨범
    public void takeAlbum() {
        // 앨범 호출
        Intent intent = new Intent(Intent.ACTION_PICK);
        // Picks from the media store's images; the result comes back as PICK_FROM_ALBUM carrying
        // the image's content URI.
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    //카메라
    public void takePhoto() {
        // The target file is created first and the camera gets a FileProvider URI for it, so the
        // full photo is written to that file instead of being returned in the intent.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException ex) {
            // 에러 발생
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            // Without a file to write to, the screen closes; photoFile stays null, so the camera
            // is not started.
            finish();
        }

        if (photoFile != null) {
            // The authority must match a provider declared for the app, or getUriForFile throws.
            photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    //파일명
    private File createImageFile() throws IOException {
        // createTempFile adds a random part after this prefix, so two files made within the same
        // second still get different names.
        String timestamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imgFileName = "PraiseCard_" + timestamp + "_";

        // Files go under PraiseCard/user in the app's external files directory, which is created
        // on first use.
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/user/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        File image = File.createTempFile(imgFileName, ".jpg", storageDir);
        // The file's path goes into the image field only once the camera or crop app has filled
        // it.
        tempFile = image;
        return image;
    }

    //사진 결과
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancel or failure from camera, gallery or crop stops here, leaving the image field
        // at the image chosen before.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        // A gallery pick keeps its content URI and goes straight to cropping. The image field is
        // set only when the crop returns, so if no crop app exists the pick changes nothing.
        if (requestCode == PICK_FROM_ALBUM) {
            if (data == null) {
                return;
            }
            photoUri = data.getData();
            cropImage(requestCode);
        } else if (requestCode == PICK_FROM_CAMERA) {
            // The camera has filled its file, which becomes the user's image.
            text_image.setText(tempFile.toString());
            cropImage(requestCode);
            // Registers the new camera photo, whose path the image field still holds, with the
            // media scanner; the completion callback does nothing.
            MediaScannerConnection.scanFile(this,new String[]{text_image.getText().toString()},null,new MediaScannerConnection.OnScanCompletedListener() {
                @Override
                public void onScanCompleted(String path, Uri uri) {
                }
            });
        } else if (requestCode == CROP_FROM_IMAGE) {
            // Clearing the view first makes it reload even when the new URI equals the one already
            // shown.
            user_image.setImageURI(null);
            user_image.setImageURI(photoUri);
            // The crop app has filled its output file, which becomes the user's image.
            text_image.setText(tempFile.toString());
            // Removes the read and write grants given to the crop app for the output URI.
            revokeUriPermission(photoUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        }
    }

    //자르기
    private void cropImage(int requestCode) {
        // Only activities that answer this action can crop; when none exists, cropList is empty
        // and cropping stops with a cancel message.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photoUri, "image/*");
        List<ResolveInfo> cropList = getPackageManager().queryIntentActivities(cropIntent, 0);

        // For a camera photo, photoUri is still the camera file's URI here, so the crop app is
        // granted access to its input.
        if (requestCode == PICK_FROM_CAMERA && !cropList.isEmpty()) {
            grantUriPermission(cropList.get(0).activityInfo.packageName, photoUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        }
        if (cropList.size() == 0) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, R.string.multi_message_longtime, Toast.LENGTH_SHORT).show();
        cropIntent.putExtra("crop", "true");
        // A 1:1 aspect ratio with a 1440 by 1440 output gives a square image.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1440);
        cropIntent.putExtra("outputY", 1440);
        cropIntent.putExtra("scale", true);

        File croppedFile = null;
        try {
            croppedFile = createImageFile();
        } catch (IOException e) {
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            return;
        }

        // outputFile names the same file as croppedFile, rebuilt from the folder and file name, so
        // tempFile, set by createImageFile, is where the crop is written.
        File folder = new File(getExternalFilesDir(null) + "/PraiseCard/user/");

        File outputFile = new File(folder.toString(), croppedFile.getName());

        photoUri = FileProvider.getUriForFile(UserUpdateActivity.this, "kr.co.cysara.www.praise_card.fileprovider", outputFile);

        // The crop is written to the output URI instead of being returned as intent data.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());


        // The copy is aimed at the first matching crop activity, the same one granted access to
        // the output.
        Intent i = new Intent(cropIntent);
        ResolveInfo res = cropList.get(0);
        grantUriPermission(res.activityInfo.packageName, photoUri, (Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION));
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, CROP_FROM_IMAGE);
    }
}
