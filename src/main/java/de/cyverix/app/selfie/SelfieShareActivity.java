package de.cyverix.app.selfie;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.core.content.FileProvider;
import androidx.lifecycle.MutableLiveData;

import de.cyverix.app.R;
import de.cyverix.app.favorites.ContextDispatchObserver;

import java.io.File;

/**
 * The selfie as it will be shared, with a back and a share button. The image is read off the main
 * thread; shareState tells whether it could be read, and only then can it be shared. Sharing hands
 * it to any app that takes an image (ACTION_SEND), as a content Uri of the app's FileProvider.
 */
public class SelfieShareActivity extends SelfieBaseActivity {

    private static final String FILE_PROVIDER_AUTHORITY_SUFFIX = ".fileprovider";

    private final MutableLiveData<Boolean> shareState = new MutableLiveData<>();
    private volatile Bitmap image;

    private ImageView imageView;
    private View shareButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config the base class has already started the reload and finished this screen.
        if (getMissingConfig()) return;

        setContentView(R.layout.activity_selfie_share);
        imageView = findViewById(R.id.selfie_share_image);
        shareButton = findViewById(R.id.selfie_share);
        shareButton.setEnabled(false);
        shareButton.setOnClickListener(new SelfieNavigationClickListener(this, 2));
        findViewById(R.id.selfie_share_back).setOnClickListener(new SelfieDispatchClickListener(1, this));

        shareState.observe(this, new ContextDispatchObserver(this, 2));
        File file = getPictureFile();
        new Thread(() -> {
            image = file == null ? null : BitmapFactory.decodeFile(file.getPath());
            shareState.postValue(image != null);
        }).start();
    }

    /**
     * True once the image is read: it is shown and can be shared. False when it can't be read.
     */
    public static void onShareStateChanged(SelfieShareActivity activity, Boolean state) {
        boolean ready = Boolean.TRUE.equals(state);
        activity.shareButton.setEnabled(ready);
        if (ready) {
            activity.imageView.setImageBitmap(activity.image);
        } else {
            Toast.makeText(activity, R.string.selfie_picture_failed, Toast.LENGTH_SHORT).show();
        }
    }

    public static void onBackClick(SelfieShareActivity activity, View view) {
        activity.finish();
    }

    public static void onShareClick(SelfieShareActivity activity, View view) {
        Uri uri = FileProvider.getUriForFile(activity,
                activity.getPackageName() + FILE_PROVIDER_AUTHORITY_SUFFIX, activity.getPictureFile());
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("image/jpeg");
        send.putExtra(Intent.EXTRA_STREAM, uri);
        send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivity(Intent.createChooser(send, activity.getString(R.string.selfie_share)));
    }
}
