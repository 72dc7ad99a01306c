/*
 * Lets the user register a new person: it shows the next free user ID from DataAdapter, takes a
 * name, remark and picture, and inserts a User row when the add button is pressed. The picture
 * comes from the gallery or the camera; either way onActivityResult hands it to cropImage, which
 * sends it to a system crop activity that writes into a fresh file from createImageFile. photoUri
 * and tempFile are shared across these steps and reassigned at each one: tempFile names the newest
 * file made, and photoUri the URI most recently picked or handed out. text_image holds the chosen
 * file path, and that path is what the insert stores.
 */
package kr.co.cysara.www.praise_card;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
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

public class UserAddActivity extends AppCompatActivity {
    /**
     * Request codes passed to startActivityForResult and matched in onActivityResult to tell the
     * gallery, camera and crop results apart.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;
    TextView text_id;
    EditText text_name;
    /**
     * Set by onActivityResult to the path of the camera or crop output file, and read by the add
     * button as the image to store.
     */
    EditText text_image;
    EditText text_remark;
    Button   btn_add;
    ImageButton  btn_back;
    ImageButton  btn_help;
    ImageButton  btn_Gallary;
    ImageButton  btn_Camera;
    DataAdapter dbAdapter;

    public List<User> userList;

    /**
     * Content URI of the current image: the gallery pick, then the camera's output file, or after
     * cropImage the crop output file that the CROP_FROM_IMAGE result displays.
     */
    Uri photoUri;
    /**
     * Last file made by createImageFile; onActivityResult copies its path into text_image.
     */
    private File tempFile;

    ImageView user_image;
    GradientDrawable gradientDrawable;
    int count;
    int id;

    /**
     * Request code for the permission request made by checkPermissions.
     */
    private final static int MULTIPLE_PERMISSIONS = 101;

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_useradd);

        // Asks for whichever of storage read, storage write and camera is not yet granted; the
        // request is asynchronous, so the screen goes on building either way.
        checkPermissions();

        dbAdapter = new DataAdapter(this);

        user_image = findViewById(R.id.user_image);
        gradientDrawable = (GradientDrawable)getApplicationContext().getDrawable(R.drawable.circle_image2);
        user_image.setBackground(gradientDrawable);
        user_image.setClipToOutline(true);
        btn_Gallary = findViewById(R.id.btn_Gallery);
        btn_Camera  = findViewById(R.id.btn_Camera);
        text_id     = findViewById(R.id.text_id);

        text_name   = findViewById(R.id.text_name);
        text_image  = findViewById(R.id.text_image);
        text_remark = findViewById(R.id.text_remark);
        btn_add     = findViewById(R.id.btn_add);
        btn_back    = findViewById(R.id.btn_back);

        btn_add.setOnClickListener(onClick);
        btn_back.setOnClickListener(onClick);
        user_image.setOnClickListener(onClick);
        btn_Gallary.setOnClickListener(onClick);
        btn_Camera.setOnClickListener(onClick);

        // The adapter is opened only around each database call and closed right after, here and in
        // the add branch.
        dbAdapter.open();
        id = dbAdapter.getNextUserID();
        dbAdapter.close();
        // The ID is shown before anything is saved; the add button stores the User under this same
        // id.
        text_id.setText(Integer.toString(id));
    }

    /**
     * Collects each permission in permissions that is not granted and requests them all in one
     * request; returns true only when none was missing, and false once it has started a request.
     */
    private boolean checkPermissions() {
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String pm : permissions) {
            int result = ContextCompat.checkSelfPermission(this, pm);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(pm);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                // btn_rewards_add and btn_help are not found or given this listener in onCreate, so
                // their branches only run if a view with that id is wired elsewhere.
                case R.id.btn_back:
                    finish();
                    break;

                case R.id.btn_Gallery:
                    Toast.makeText(getApplicationContext(), R.string.multi_gallary_selected, Toast.LENGTH_SHORT).show();
                    takeAlbum();
                    break;

                case R.id.btn_Camera:
                    Toast.makeText(getApplicationContext(), R.string.multi_camera_selected, Toast.LENGTH_SHORT).show();
                    takePhoto();
                    break;

                case R.id.btn_rewards_add: {

                    // Passes the not-yet-saved user ID under "id".
                    Intent intent = new Intent(getApplicationContext(), RewardAddActivity.class);
                    intent.putExtra("id", id);
                    startActivityForResult(intent, 1);
                    break;
                }

                case R.id.btn_add: {
                    // Only name and image are required; an empty remark is stored as an empty
                    // string.
                    String userName = text_name.getText().toString();
                    String userImage = text_image.getText().toString();
                    String userRemark = text_remark.getText().toString();

                    if (userName.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_name, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // The image path is filled in once a photo has been taken, or picked and cropped,
                    // so this fails until then.
                    if (userImage.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_image, Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // add Data
                    User mUser = new User(id, userName, userImage, userRemark, "N");

                    dbAdapter.open();
                    dbAdapter.insertUserData(mUser);
                    dbAdapter.close();

                    Toast.makeText(getApplicationContext(), R.string.multi_registerd, Toast.LENGTH_SHORT).show();

                    // Closing returns to the caller; UserManagementActivity starts this screen
                    // with request code 1 and reloads its grid on that result.
                    finish();

                    break;
                }
            }
        }
    };

    public void takeAlbum() {
        // ACTION_PICK with the images content type lets the user choose from the gallery; the
        // chosen image's content URI comes back as the result Intent's data.
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    public void takePhoto() {
        // Gives the camera an output file so it saves the full image there rather than returning a
        // thumbnail; if the file cannot be created it shows an error and closes the whole screen.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();

            finish();
        }

        if (photoFile != null) {
            // FileProvider turns the app's file into a content URI the camera app can write to;
            // the authority string must match the provider the app declares.
            photoUri = FileProvider.getUriForFile(this,
                    "kr.co.cysara.www.praise_card.fileprovider",
                    photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    /**
     * Makes a new empty jpg under app-specific external storage, e.g.
     * PraiseCard_20240101120000_12345.jpg, and keeps it in tempFile as a side effect.
     */
    private File createImageFile() throws IOException {
        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "PraiseCard_" + timeStamp + "_";
        // Files live under the app's own external files directory in PraiseCard/user/, created on
        // first use.
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/user/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }
        // createTempFile adds a unique number between prefix and suffix, so two calls in the same
        // second still get different files.
        File image = File.createTempFile(imageFileName, ".jpg", storageDir);

        // Its path goes into text_image only once the camera or crop app has filled it.
        tempFile = image;

        return image;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any cancel, including from the crop step, leaves text_image at the image chosen before.
        if (resultCode != RESULT_OK) {
            Toast.makeText(UserAddActivity.this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        if (requestCode == PICK_FROM_ALBUM) {
            // A pick result with no Intent is ignored.
            if (data == null) {
                return;
            }
            // The gallery URI becomes the crop source.
            photoUri = data.getData();
            cropImage(requestCode);
        }else if(requestCode==PICK_FROM_CAMERA){
            // The camera has filled its file, which becomes the user's image.
            text_image.setText(tempFile.toString());
            // cropImage calls createImageFile, which replaces tempFile, so text_image has to be
            // set before this call to keep the camera file path.
            cropImage(requestCode);
            // Scans the camera file, whose path text_image still holds.
            MediaScannerConnection.scanFile(UserAddActivity.this,
                    new String[]{text_image.getText().toString()}, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        }else if(requestCode==CROP_FROM_IMAGE){
            // Clearing first makes the ImageView reload, because setImageURI skips loading when
            // given the URI it already shows.
            user_image.setImageURI(null);
            user_image.setImageURI(photoUri);
            // The crop app has filled its output file, which becomes the user's image.
            text_image.setText(tempFile.toString());

            // Withdraws the read and write grant that cropImage gave on the crop output URI, now
            // that the crop app is done.
            this.revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

    }

    //cropping : ACTION_CROP 미지원 기기에서는 안됨. 추가 처리 필요
    private void cropImage(int requestCode) {
        // Only the first activity that answers the crop action is used; with none, the cancel
        // message shows and the image stays uncropped, which on the gallery path leaves text_image
        // unset.
        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        List<ResolveInfo> list;

        cropIntent.setDataAndType(photoUri, "image/*");
        list =  getPackageManager().queryIntentActivities(cropIntent, 0);
        // The camera URI comes from this app's FileProvider, which other apps cannot open without
        // a grant, so the crop app's package gets read and write access to it.
        if(requestCode==PICK_FROM_CAMERA && !list.isEmpty()) {
            grantUriPermission(list.get(0).activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }

        if (list.size() == 0) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        Toast.makeText(this, R.string.multi_message_longtime, Toast.LENGTH_SHORT).show();

        // Asks for a square crop scaled to 1440 by 1440 pixels.
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", 1440);
        cropIntent.putExtra("outputY", 1440);
        cropIntent.putExtra("scale", true);

        // Create an image file name
        File storageDir = null;
        File photoFile  = null;

        try {
            // A new file receives the crop result, so the camera or gallery original is not
            // overwritten; this also resets tempFile to the output file, whose path the
            // CROP_FROM_IMAGE result stores.
            photoFile = createImageFile();
        } catch (IOException e) {
            // Error occurred while creating the File
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            return;
        }

        storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/user/");

        // The rebuilt File has the same directory and name as photoFile, so photoUri now points at
        // the crop output.
        photoUri = FileProvider.getUriForFile(this,
                "kr.co.cysara.www.praise_card.fileprovider",
                new File(storageDir.toString(), photoFile.getName()));
        // With return-data false the crop app is asked to write into EXTRA_OUTPUT rather than
        // return a bitmap in the result Intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        // The copy goes to an explicit component, the first crop activity found, after that
        // activity is granted read and write on the output URI so it can save there.
        Intent i = new Intent(cropIntent);
        ResolveInfo res = list.get(0);
        grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, CROP_FROM_IMAGE);

    }
}
