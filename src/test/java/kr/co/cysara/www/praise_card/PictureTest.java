package kr.co.cysara.www.praise_card;

import static kr.co.cysara.www.praise_card.Screens.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Map;

// NATIVE graphics: the legacy ImageDecoder of Robolectric cannot read the cropped picture's uri.
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@RunWith(RobolectricTestRunner.class)
public class PictureTest {

    private static final String AUTHORITY = "kr.co.cysara.www.praise_card.fileprovider";

    // FileProvider keeps the roots of each authority in a static cache, and Robolectric gives each
    // test a new files folder in the same process: the roots of an earlier test are dropped.
    @Before
    public void forgetFileProviderRoots() throws Exception {
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
    }

    // Job 15, camera: the photo file is made under the app's external files folder and handed to the
    // camera through the FileProvider; with no crop app the screen says so and keeps that file once
    // the camera has filled it.
    @Test
    public void cameraPhotoIsMadeInTheAppsFolderAndKeptWithoutACropApp() {
        UserManagementActivity management = fromMain(R.id.btn_user_management, UserManagementActivity.class);
        click(management, R.id.btn_add);
        UserAddActivity add = next(management, UserAddActivity.class);

        click(add, R.id.btn_Camera);
        Intent camera = shadowOf(add).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        File[] made = new File(add.getExternalFilesDir(null), "PraiseCard/user").listFiles();
        assertEquals(1, made.length);
        File photo = made[0];
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals(AUTHORITY, output.getAuthority());
        assertEquals(FileProvider.getUriForFile(add, AUTHORITY, photo), output);

        shadowOf(add).receiveResult(camera, Activity.RESULT_OK, null);
        assertToast(R.string.multi_cancel);
        assertEquals(photo.getPath(), text(add, R.id.text_image));

        type(add, R.id.text_name, "Ann");
        click(add, R.id.btn_add);
        assertEquals(photo.getPath(), db().getUserData(1).getImage());
    }

    // Job 15, gallery and crop on the card screen: the crop app writes into a file made in userCard,
    // and once it has, that file's path is saved with the card.
    @Test
    public void croppedGalleryPictureBecomesTheCardsImage() throws Exception {
        CardManagementActivity management = fromMain(R.id.btn_card_management, CardManagementActivity.class);
        click(management, R.id.btn_add);
        CardAddActivity add = next(management, CardAddActivity.class);
        click(add, R.id.btn_Gallery);
        Intent gallery = shadowOf(add).getNextStartedActivity();
        Uri picked = Uri.parse("content://media/external/images/media/7");
        registerCropApp(add, picked);

        shadowOf(add).receiveResult(gallery, Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropping = shadowOf(add).getNextStartedActivity();
        assertEquals("com.example.crop.CropActivity", cropping.getComponent().getClassName());
        assertEquals(picked, cropping.getData());
        File target = new File(add.getExternalFilesDir(null), "PraiseCard/userCard").listFiles()[0];
        assertEquals(FileProvider.getUriForFile(add, AUTHORITY, target), cropping.getParcelableExtra(MediaStore.EXTRA_OUTPUT));

        try (InputStream picture = add.getResources().openRawResource(R.drawable.a0001)) {
            Files.copy(picture, target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        }
        shadowOf(add).receiveResult(cropping, Activity.RESULT_OK, null);
        type(add, R.id.card_text, "Painted");
        click(add, R.id.btn_add);
        assertEquals(target.getPath(), db().getCardData(30001).getCard_image());
    }

    // Job 15 on each add and edit screen: a cancelled camera or crop leaves the image that is
    // saved as it was.
    @Test
    public void cancelledCameraOrCropKeepsTheImageChosenBefore() {
        int ann = addUser("Ann", "N");
        db().insertCardMasterData(new Card_master(30001, "A", "N", 1, "Sang", "a0012", "U", "sang a song"));
        db().insertUserRewardData(new User_Reward(1, ann, 10, "N", "N", "Ice cream", "", "image_present"));

        keepsTheImageWhenCancelled(start(UserAddActivity.class, null));
        keepsTheImageWhenCancelled(start(UserUpdateActivity.class, new Intent().putExtra("id", ann)));
        keepsTheImageWhenCancelled(start(CardAddActivity.class, new Intent().putExtra("card_type", "A")));
        keepsTheImageWhenCancelled(start(CardUpdateActivity.class, new Intent().putExtra("card_id", 30001)));
        keepsTheImageWhenCancelled(start(RewardUpdateActivity.class, new Intent().putExtra("snum", 1)));
    }

    private static void keepsTheImageWhenCancelled(Activity screen) {
        String before = text(screen, R.id.text_image);
        click(screen, R.id.btn_Camera);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals(before, text(screen, R.id.text_image));

        Uri picked = Uri.parse("content://media/external/images/media/7");
        registerCropApp(screen, picked);
        click(screen, R.id.btn_Gallery);
        shadowOf(screen).receiveResult(shadowOf(screen).getNextStartedActivity(), Activity.RESULT_OK, new Intent().setData(picked));
        Intent cropping = shadowOf(screen).getNextStartedActivity();
        assertEquals("com.example.crop.CropActivity", cropping.getComponent().getClassName());
        shadowOf(screen).receiveResult(cropping, Activity.RESULT_CANCELED, null);
        assertEquals(before, text(screen, R.id.text_image));
    }

    private static void registerCropApp(Activity screen, Uri picture) {
        ResolveInfo cropApp = new ResolveInfo();
        cropApp.activityInfo = new ActivityInfo();
        cropApp.activityInfo.packageName = "com.example.crop";
        cropApp.activityInfo.name = "com.example.crop.CropActivity";
        Intent crop = new Intent("com.android.camera.action.CROP").setDataAndType(picture, "image/*");
        shadowOf(screen.getPackageManager()).addResolveInfoForIntent(crop, cropApp);
    }
}
