package de.cyverix.app.selfie;

import android.content.Intent;

import de.cyverix.app.common.MeetingBaseActivity;

import java.io.File;

/**
 * Base of the photosharing module's screens: the camera (SelfieActivity), the picture with the
 * participant's result (SelfiePreviewActivity) and the share screen (SelfieShareActivity). Each
 * screen hands the module name and the path of its picture to the next. The pictures are kept in
 * the cache folder "selfies", the folder the FileProvider shares (res/xml/selfie_paths.xml).
 */
public abstract class SelfieBaseActivity extends MeetingBaseActivity {

    public static final String INTENT_KEY_PICTURE_PATH = "intent_key_picture_path";

    public static final String SELFIE_FOLDER = "selfies";

    @Override
    public String getScreenName() {
        return "Selfie";
    }

    /**
     * A file of the selfie folder, which is created when missing.
     */
    public File getSelfieFile(String name) {
        File folder = new File(getCacheDir(), SELFIE_FOLDER);
        folder.mkdirs();
        return new File(folder, name);
    }

    /**
     * The picture this screen was started with, or null when the intent names none.
     */
    public File getPictureFile() {
        String path = getIntent().getStringExtra(INTENT_KEY_PICTURE_PATH);
        return path == null ? null : new File(path);
    }

    /**
     * Opens the next selfie screen for the same module with the given picture.
     */
    public void startSelfieScreen(Class<? extends SelfieBaseActivity> screen, File picture) {
        Intent intent = new Intent(this, screen);
        intent.putExtra(INTENT_KEY_MODULE_NAME, getModuleName());
        intent.putExtra(INTENT_KEY_PICTURE_PATH, picture.getAbsolutePath());
        startActivity(intent);
    }
}
