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

/**
 * Edit screen for one existing card, chosen by the "card_id" extra; the launching intent must
 * carry that extra or onCreate fails when reading it.
 */
public class CardUpdateActivity extends AppCompatActivity {
    /* Camera Import */
    private static final int PICK_FROM_CAMERA = 0;
    private static final int PICK_FROM_ALBUM = 1;
    private static final int CROP_FROM_IMAGE = 2;
    /**
     * Holds the image being handled in turn: album pick or camera output, then replaced in
     * cropImage by the crop output Uri, which is what the image view shows after CROP_FROM_IMAGE.
     */
    Uri photoUri;
    private File tempFile;
    private static final int MULTIPLE_PERMISSIONS = 101; //권한등록 요청코드
    private String[] permissions = {  //권한 설정 변수
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE ,
            Manifest.permission.CAMERA
    };

    /* SQLlite */
    DataAdapter dbAdapter;

    /*본 Activity에서 사용되는 컴포넌트*/
    ImageButton btn_help, btn_back, btn_Camera, btn_Gallary;
    TextView tv_card_id, tv_card_type, tv_profile;
    EditText et_card_text,et_card_image, et_card_description;
    int cardID, count;
    /**
     * The loaded card's type, passed on unchanged in the update built on save.
     */
    String cardType;
    GradientDrawable gradientDrawable;
    ImageView iv_image;
    Card_master cardMaster;
    File imgFile;
    Button btn_add;
    /*본 액티비티에서 사용되는 Layout*/
    LinearLayout linearLayout;

    public List<User> userList;

    //본 액티비티에서 실제로 코딩할 부분
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 화면 레이아웃 설정
        setContentView(R.layout.activity_cardupdate);

        // 권한요청
        checkPermissions();

        //SQLlite 오픈
        dbAdapter = new DataAdapter(this);

        /* 아이디에 맞는 화면 컴포넌트를 각각 설정한다. */
        linearLayout = findViewById(R.id.bg_layout);
        iv_image = findViewById(R.id.card_image);

        /* 카드이미지 Circle Shape으로 만들기 */
        gradientDrawable = (GradientDrawable)getApplicationContext().getDrawable(R.drawable.circle_image2);
        iv_image.setBackground(gradientDrawable);
        iv_image.setClipToOutline(true);

        /*Intent에서 필요한 데이터 가져오기*/
        btn_Gallary = findViewById(R.id.btn_Gallery);
        btn_Camera = findViewById(R.id.btn_Camera);
        // getExtras() is dereferenced directly, so starting this screen without extras throws.
        cardID = getIntent().getExtras().getInt("card_id");
        tv_card_type = findViewById(R.id.card_type);
        tv_card_id = findViewById(R.id.card_id);

        et_card_text = findViewById(R.id.card_text);
        et_card_image = findViewById(R.id.text_image);
        et_card_description = findViewById(R.id.card_description);

        //등록버튼 클릭 리스너
        btn_add = findViewById(R.id.btn_add);
        btn_add.setOnClickListener(onClick);
        btn_back = findViewById(R.id.btn_back);
        btn_back.setOnClickListener(onClick);

        //이미지 클릭 리스너
        iv_image.setOnClickListener(onClick);

        btn_Gallary.setOnClickListener(onClick);
        btn_Camera.setOnClickListener(onClick);

        // The database is opened only around the card read and closed again below; the save
        // handler reopens it for its own write.
        dbAdapter.open();
        cardMaster = dbAdapter.getCardData(cardID);
        cardType = cardMaster.getCard_type();

        //이미지 파일 객체 생성
        imgFile = new File(cardMaster.getCard_image());

        /*이미지 파일이 있으면 첨부*/
        if(imgFile.exists()) {
            Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
            iv_image.setImageBitmap(myBitmap);
        } else { // 이미지가 없을 때 기본 이미지 설정
            // Type "A" is the praise card; any other value, including unknown ones, is treated as
            // a penalty card here and in the background switch below.
            if(cardMaster.getCard_type().equals("A") ) {
                iv_image.setImageResource(R.drawable.a0012);
            } else {
                iv_image.setImageResource(R.drawable.b0006);
            }
        }

        tv_card_id.setText(Integer.toString(cardMaster.getCard_id()));
        // The path field is filled from the stored record so that saving without picking a new
        // image keeps the old path.
        et_card_image.setText(cardMaster.getCard_image());
        et_card_text.setText(cardMaster.getCard_text());
        et_card_description.setText(cardMaster.getDescription());

        dbAdapter.close();

        /* Card 종류 판별하기 */
        if(cardMaster.getCard_type().equals("A")) {
            tv_card_type.setText(R.string.multi_praisecard);
            linearLayout.setBackgroundResource(R.drawable.bg_praisecard);
        } else {
            tv_card_type.setText(R.string.multi_penaltycard);
            linearLayout.setBackgroundResource(R.drawable.bg_penaltycard);
        }
    }


    /* 권한설정 관련 메소드 */
    private boolean checkPermissions() {
        int result;
        List<String> permissionList = new ArrayList<>();
        for (String pm : permissions) {
            result = ContextCompat.checkSelfPermission(this, pm);
            if (result != PackageManager.PERMISSION_GRANTED) { //사용자가 해당 권한을 가지고 있지 않을 경우 리스트에 해당 권한명 추가
                permissionList.add(pm);
            }
        }
        if (!permissionList.isEmpty()) { //권한이 추가되었으면 해당 리스트가 empty가 아니므로 request 즉 권한을 요청합니다.
            ActivityCompat.requestPermissions(this, permissionList.toArray(new String[permissionList.size()]), MULTIPLE_PERMISSIONS);
            return false;
        }
        return true;
    }

    public void takeAlbum(){
        // 앨범 호출
        Intent intent = new Intent(Intent.ACTION_PICK);
        // 이미지 타입 선언
        intent.setType(MediaStore.Images.Media.CONTENT_TYPE);
        // 이미지 등록을 위함
        startActivityForResult(intent, PICK_FROM_ALBUM);
        // 앨범에서 선택한 이미지는 onActivityResult에서 처리한다.
    }

    /*카메라 */
    public void takePhoto() {
        // 카메라 앱 호출
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // 파일 선언
        File photoFile = null;
        // 이미지를 저장하기 위한 파일 생성
        try {
            photoFile = createImageFile();
        } catch( IOException ex) { // 예외 처리
            Toast.makeText(this, R.string.multi_image_error , Toast.LENGTH_SHORT ).show();
            // On a file error the whole screen closes, not just the capture attempt.
            finish();
        }

        // 이미지가 담긴 파일이 있을 경우
        if(photoFile != null) {
            // The authority string must match the provider declared in the manifest, or
            // getUriForFile throws.
            photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", photoFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
            // 이미지 등록을 위함
            startActivityForResult(intent, PICK_FROM_CAMERA);
        }
    }

    /* 파일 생성 */
    // 사진을 위한 임시 파일 생성
    private File createImageFile() throws IOException {

        // 파일 이름을 만들기 위해 시간을 조합하기 위한 포멧 클래스

        String timeStamp = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
        // 이미지 파일 이름 ( PraiseCard_{시간}_ )
        String imageFileName = "PraiseCard_" + timeStamp + "_";

        // 이미지 파일이 저장되는 경로 ( 앱 전용 외부 저장소 )
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userCard/");
        // 저장되는 폴더가 있는지 확인하고 없다면 새로 만들기
        if(!storageDir.exists()) {
            // The mkdirs result is not checked; if the folder cannot be made, createTempFile
            // throws IOException.
            storageDir.mkdirs();
        }
        // 파라미터의 구성으로 파일을 만들어준다.
        File image = File.createTempFile( imageFileName, ".jpg", storageDir);

        // The file's path goes into the image field only once the camera or crop app has filled
        // it.
        tempFile = image;

        return image;
    }


    //사진을 실제로 찍어서 저장하고 Image Crop기능을 활용하는 부분
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 카메라 or 앨범 제대로된 선택을 하지 못할 경우
        if (resultCode != RESULT_OK) {
            Toast.makeText( this, R.string.multi_cancel, Toast.LENGTH_SHORT ).show();
            return;
        }
        // 앨범에서 가져왔을때
        if( requestCode == PICK_FROM_ALBUM) {
            // 중간에 취소 버튼을 눌렀을 경우 처리
            if( data == null ) {
                return;
            }
            // 가져올 이미지의 주소
            photoUri = data.getData();
            // Album and camera results both go through cropImage; only the crop result updates the
            // image view.
            cropImage(requestCode);
        } else if( requestCode == PICK_FROM_CAMERA) {
            // The camera has filled its file, which becomes the card's image.
            et_card_image.setText(tempFile.toString());
            cropImage(requestCode);

            //카메라를 사용한 뒤 사진 파일을 갤러리에 업데이트 해주기 위한 부분
            //이 부분을 사용하지 않으면 찍은 사진에 대한 정보가 갤러리에 업데이트되지 않는다
            MediaScannerConnection.scanFile(this,
                    new String[]{et_card_image.getText().toString() }, null,
                    new MediaScannerConnection.OnScanCompletedListener() {
                        @Override
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

        } else if( requestCode == CROP_FROM_IMAGE) {
            // 이미지 창 갱신을 위해 모두 지운다.
            iv_image.setImageURI(null);
            iv_image.setImageURI(photoUri);
            // The crop app has filled its output file, which becomes the card's image.
            et_card_image.setText(tempFile.toString());

            // 크롭에 대한 권한을 전부 revoke해 준다.
            revokeUriPermission(photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        }
    }

    // 사진을 잘라서 가져오는 부분
    private void cropImage(int requestCode) {
        // 카메라로 찍은 사진은 결과 값을 확인하기 위해 photoUrl에 값을 저장

        // 결과값을 확인하기 위한 데이터를 넘겨주기 위해
        // 새로 intent 만들어준다.

        Intent intent = new Intent( "com.android.camera.action.CROP");
        intent.setDataAndType(photoUri, "image/*");

        // 크롭을 처리할 수 있는 앱 목록 조회
        List<ResolveInfo> list = getPackageManager().queryIntentActivities(
              intent, 0 );

        // The camera file sits behind this app's FileProvider, so the crop app needs explicit
        // read/write access to the source; album Uris come from the gallery provider.
        if( requestCode == PICK_FROM_CAMERA && !list.isEmpty() ) {
            // 크롭 앱에 Uri 접근 권한 부여
            grantUriPermission(list.get(0).activityInfo.packageName
                    , photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        }
        // 크롭하지 못했을 경우 취소해 주는 부분
        if( list.size() == 0) {
            Toast.makeText(this, R.string.multi_cancel, Toast.LENGTH_SHORT ).show();
            return;
        } else {
            Toast.makeText(this, R.string.multi_message_longtime, Toast.LENGTH_SHORT ).show();
        }
        //크롭할 이미지를 1440*1440 크기로 저장
        intent.putExtra("crop", "true"); // Crop 기능 활성화
        intent.putExtra("aspectX", 1); // Crop 비율 X
        intent.putExtra("aspectY", 1); // Crop 비율 Y
        intent.putExtra("outputX", 1440 ); // Output X
        intent.putExtra("outputY", 1440 ); // Output Y
        intent.putExtra("scale", true);

        File photoFile = null;
        try {
            photoFile = createImageFile();
        } catch (IOException e) {
            Toast.makeText(this, R.string.multi_image_error, Toast.LENGTH_SHORT ).show();
            return;
        }

        // 임시 파일 경로 만들어주기
        File storageDir = new File(getExternalFilesDir(null) + "/PraiseCard/userCard/");

        // Rebuilds the path from the same folder and the new file's name, so the crop writes into
        // the file that createImageFile just kept in tempFile.
        photoUri = FileProvider.getUriForFile(this, "kr.co.cysara.www.praise_card.fileprovider", new File(storageDir.toString(), photoFile.getName()));

        // 임시 파일을 사용해 사진 가져온다.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, photoUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());

        //실행되는 부분 실제로 사진을 저장하고 crop해주는 부분이 있다.
        Intent i = new Intent(intent);
        // The first matching crop app is always used; no chooser is shown.
        ResolveInfo res = list.get(0);

        grantUriPermission(res.activityInfo.packageName
                , photoUri, Intent.FLAG_GRANT_READ_URI_PERMISSION |
                Intent.FLAG_GRANT_WRITE_URI_PERMISSION);

        i.setComponent(new ComponentName(res.activityInfo.packageName, res.activityInfo.name));
        startActivityForResult(i, CROP_FROM_IMAGE);
    }

    /* 각종 클릭 리스너 */
    //각 컴포넌트 별 클릭 리스너 부여
    final View.OnClickListener onClick = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.btn_Gallery:
                    Toast.makeText(getApplicationContext(), R.string.multi_gallary_selected, Toast.LENGTH_SHORT).show();
                    takeAlbum();
                    break;
                case R.id.btn_Camera:
                    Toast.makeText(getApplicationContext(), R.string.multi_camera_selected, Toast.LENGTH_SHORT).show();
                    takePhoto();
                    break;
                // 등록을 클릭했을 때
                case R.id.btn_add:
                    String card_text;
                    String card_image;
                    String card_description;
                    card_text = et_card_text.getText().toString();
                    card_image = et_card_image.getText().toString();

                    card_description = et_card_description.getText().toString();
                    // Text, image path and description are all required, checked in that order;
                    // only the first empty one is reported.
                    if (card_text.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_name, Toast.LENGTH_SHORT).show();
                    } else if (card_image.length() == 0) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_image, Toast.LENGTH_SHORT).show();
                    } else if( card_description.length() == 0 ) {
                        Toast.makeText(getApplicationContext(), R.string.multi_required_remark, Toast.LENGTH_SHORT).show();
                    } else {
                        dbAdapter.open();

                        // Saves with unuse "N", score 1 and user_defined "U" regardless of the
                        // loaded card's values.
                        Card_master card_master = new Card_master(cardID, cardType
                                , "N", 1, card_text, card_image, "U"
                                , card_description);

                        dbAdapter.updateCardMasterData(card_master);
                        // 마무리로 데이터 베이스를 닫아준다.
                        dbAdapter.close();

                        // 등록을 완료한다.
                        Toast.makeText(getApplicationContext(), R.string.multi_modified, Toast.LENGTH_SHORT).show();
                        finish();
                    }
                    break;
                case R.id.btn_back:
                    // 현재 액티비티를 끝낸다.
                    finish();
                    break;
            }
        }
    };
}
