/*
 * Lets the user create a new praise or penalty card with a name, an optional description and an
 * image, and saves it through DataAdapter as a Card_master. onCreate reads the required
 * "card_type" extra, reserves the next card ID for that type and preselects a built-in drawable
 * whose name goes into the image field. The camera and gallery buttons start outside apps, and
 * onActivityResult routes each result by request code, sending both sources through cropImage
 * before the cropped file becomes the image. photoUri and tempFile are shared by these steps: each
 * successful createImageFile call replaces tempFile, and each step replaces photoUri, so every
 * result handler relies on the file and URI set up by the request it answers.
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
import android.widget.LinearLayout;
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

public class CardAddActivity extends AppCompatActivity {
    private static final int MULTIPLE_PERMISSIONS = 101;

    private String[] permissions = {
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA };

    /**
     * Request codes that onActivityResult uses to tell camera, gallery and crop results apart.
     */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;
    /**
     * Content URI of the image being handled; it holds the camera output, then the picked gallery
     * image or the crop output as the flow moves on.
     */
    Uri photoUri;
    /**
     * Most recent file made by createImageFile; the camera and crop result handlers copy its path
     * into the image field.
     */
    private File tempFile;

    ImageButton btn_Gallary;
    ImageButton btn_Camera;
    Button btn_add; // new card add button
    ImageButton btn_help, btn_back;
    LinearLayout linearLayout;
    TextView tv_card_type;
    TextView tv_card_id;
    EditText et_card_text;
    /**
     * Holds either a built-in drawable name such as "a0012" or the absolute path of a captured or
     * cropped file; this text is what gets stored as the card image.
     */
    EditText et_card_image;
    ImageView iv_image;
    GradientDrawable gradientDrawable;
    EditText et_card_description;

    public List<User> userList;
    int count;
    /**
     * Reserved in onCreate from DataAdapter.getNextCardID for the current card type.
     */
    int cardID;
    String cardType;

    DataAdapter dbAdapter;

    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Camera :
                    Toast.makeText(getApplicationContext(), R.string.multi_camera_selected, Toast.LENGTH_SHORT).show();
                    takePhoto();
                    break;
                case R.id.btn_Gallery:
                    Toast.makeText(getApplicationContext(), R.string.multi_gallary_selected, Toast.LENGTH_SHORT).show();
                    takeAlbum();
                    break;
                case R.id.btn_back:
                    finish();
                    break;
                case R.id.btn_add:
                    String strCardText = et_card_text.getText().toString();
                    String strImagePath = et_card_image.getText().toString();
                    String strDesc = et_card_description.getText().toString();
                    // The name is checked before the image, so with both empty only the name toast
                    // shows; onCreate prefills the image field with a drawable name.
                    if( strCardText.length() == 0 )
                    {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_name, Toast.LENGTH_SHORT).show();
                    }
                    else if( strImagePath.length() == 0)
                    {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_image, Toast.LENGTH_SHORT).show();
                    }
                    else
                    {
                        dbAdapter.open();
                        // The image text is stored as it stands, so a saved card may point to a
                        // drawable name or to a file in the app's userCard folder.
                        Card_master addCard = new Card_master(cardID, cardType, "N", 1, strCardText, strImagePath, "U", strDesc);
                        dbAdapter.insertCardMasterData(addCard);
                        dbAdapter.close();

                        Toast.makeText(getApplicationContext(), R.string.multi_registerd, Toast.LENGTH_SHORT).show();
                        // Result code 1 tells the caller a card was saved; the back button
                        // finishes without setting it, so the caller then sees RESULT_CANCELED.
                        setResult(1);
                        finish();
                    }
                    break;
                default:
                    break;
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cardadd);

        // Asks for storage and camera access up front; the request is asynchronous, so the screen
        // goes on loading while the system dialog is shown.
        checkPermissions();

        dbAdapter = new DataAdapter(this);

        linearLayout = findViewById(R.id.bg_layout);

        iv_image = findViewById(R.id.card_image);
        // Together with setClipToOutline below, this clips the picture to the outline of the
        // drawable circle_image2.
        gradientDrawable = (GradientDrawable) getApplicationContext().getDrawable(R.drawable.circle_image2);
        iv_image.setBackground(gradientDrawable);
        iv_image.setClipToOutline(true);

        btn_Gallary = findViewById(R.id.btn_Gallery);
        btn_Camera = findViewById(R.id.btn_Camera);

        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        // The caller must start this screen with a "card_type" extra; without any extras bundle is
        // null and getString throws a NullPointerException.
        cardType = bundle.getString("card_type");

        tv_card_type = findViewById(R.id.card_type);
        tv_card_id = findViewById(R.id.card_id);
        et_card_text = findViewById(R.id.card_text);
        et_card_image = findViewById(R.id.text_image);
        et_card_description = findViewById(R.id.card_description);

        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onClick);

        iv_image.setOnClickListener(onClick);
        btn_Gallary.setOnClickListener(onClick);
        btn_Camera.setOnClickListener(onClick);

        // get Card ID
        dbAdapter.open();
        // Must run after cardType is read, because the next free ID is looked up per type.
        cardID = dbAdapter.getNextCardID(cardType);
        dbAdapter.close();

        // set Card type
        if (cardType.equals("A")) {
            tv_card_type.setText(R.string.multi_praisecard);
            iv_image.setImageResource(R.drawable.a0012);
            et_card_image.setText("a0012");
            linearLayout.setBackgroundResource(R.drawable.bg_praisecard);
        }
        else {
            tv_card_type.setText(R.string.multi_penaltycard);
            iv_image.setImageResource(R.drawable.b0006);
            et_card_image.setText("b0006");
            linearLayout.setBackgroundResource(R.drawable.bg_penaltycard);
        }
    }

    /**
     * Collects only the permissions not yet granted and requests them in one dialog; returns true
     * when all three are already granted and false when a request was sent.
     */
    private boolean checkPermissions() {
        int result;
        List<String> listPermissionsNeeded = new ArrayList<>();
        for (String p:permissions) {
            result = ContextCompat.checkSelfPermission(this, p);
            if (result != PackageManager.PERMISSION_GRANTED) {
                listPermissionsNeeded.add(p);
            }
        }
        if (!listPermissionsNeeded.isEmpty()) {
            ActivityCompat.requestPermissions(this, listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),MULTIPLE_PERMISSIONS );
            return false;
        }
        return true;
    }

    /**
     * 앨범에서 이미지 가져오기
     */
    public void takeAlbum() {

        // ACTION_GET_CONTENT with an image MIME type lets any app that supplies images answer; the
        // picked URI comes back in the PICK_FROM_ALBUM branch.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        startActivityForResult(intent, PICK_FROM_ALBUM);
    }

    /**
     * 카메라에서 이미지 가져오기
     */
    public void takePhoto() {

        // With EXTRA_OUTPUT set below, the camera writes the full picture into the prepared file
        // instead of returning a small preview in the result.
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        File photoFile = null;

        try{
            // Also keeps the new file in tempFile as a side effect.
            photoFile = createImageFile();
        } catch(IOException e) {
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            finish();
        }

        if (photoFile != null)
        {
            photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    /**
     * Makes a new empty JPEG under the app's external files folder in PraiseCard/userCard,
     * creating the folders first. File.createTempFile puts random digits between prefix and
     * suffix, so a name is PraiseCard_, a 14-digit timestamp, an underscore, digits and .jpg, and
     * two calls within one second still get different files.
     */
    private File createImageFile() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        String imageFileName = "PraiseCard_" + timeStamp + "_";
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userCard/");
        if (!storageDir.exists()) {
            storageDir.mkdirs();
        }

        File image = File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );

        // Kept until the camera or crop app has filled it; only then does its path become the
        // card's image.
        tempFile = image;
        return image;
    }

    /**
     * 전달 받은 이미지를 ImageView 에 설정
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancel at any step, whether camera, gallery or crop, ends the flow with only a toast,
        // and the image field keeps the image chosen before.
        if (resultCode != RESULT_OK) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT).show();
            return;
        }

        // No data means nothing was picked, so the flow ends without a toast; the picked URI only
        // becomes the crop input, and the image field changes once the crop returns.
        if (requestCode == PICK_FROM_ALBUM) {
            if (data == null) {
                return;
            }
            photoUri = data.getData();
            cropImage(requestCode);
        } else if (requestCode == PICK_FROM_CAMERA) {
            // The camera has filled its file, which becomes the card's image. photoUri still points
            // to it; cropImage replaces it with the crop output URI.
            et_card_image.setText(tempFile.toString());
            // If no crop app is found, cropImage returns early and the uncropped camera file stays
            // as the card image.
            cropImage(requestCode);
            // The image field still holds the camera file's path, which is what gets scanned.
            MediaScannerConnection.scanFile(this,
                    new String[] { et_card_image.getText().toString()},
                    null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });
        } else if (requestCode == CROP_FROM_IMAGE) {
            // Clearing first makes the view load the picture again even when the new URI equals
            // the one it already shows.
            iv_image.setImageURI(null);
            iv_image.setImageURI(photoUri);
            // The crop app has filled its output file, which becomes the card's image.
            et_card_image.setText(tempFile.toString());
            // Takes back the read and write grants given to the crop app in cropImage, now that it
            // has written its output.
            revokeUriPermission(photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
    }

    /**
     * Tempfile을 Crop
     */
    private void cropImage(int requestCode) {

        Intent cropIntent = new Intent("com.android.camera.action.CROP");
        cropIntent.setDataAndType(photoUri, "image/*");

        // crop할 인텐트 찾기
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(cropIntent, 0);

        // 카메라에서 가져올 경우 uri 권한 부여
        if (requestCode == PICK_FROM_CAMERA && !list.isEmpty()) {
            // For a camera photo, the first crop app gets read and write access to the
            // FileProvider URI of the camera file, which it could not open otherwise.
            grantUriPermission(list.get(0).activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }

        // With no crop app the flow ends here: a camera photo keeps its uncropped path in the
        // image field, while a gallery pick changes nothing.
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

        File photoFile = null;

        try{
            // Creates an empty file in userCard for the crop output; the image field takes its
            // path once the crop has filled it.
            photoFile = createImageFile();
        } catch(IOException e) {
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT).show();
            return;
        }
        // This is the folder createImageFile used, so the URI below names photoFile itself, which
        // is also the new tempFile.
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userCard/");
        photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider",
                new File(storageDir.toString(), photoFile.getName())
        );

        // With return-data false the crop app writes its result to EXTRA_OUTPUT instead of
        // returning a bitmap in the result intent.
        cropIntent.putExtra("return-data", false);
        cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        Intent i = new Intent(cropIntent);
        ResolveInfo res = list.get(0);

        grantUriPermission(res.activityInfo.packageName, photoUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        // Setting the component makes the intent explicit, so no chooser appears and the app
        // launched is the first match, the one granted access to the output URI just above.
        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, CROP_FROM_IMAGE);
    }
}
