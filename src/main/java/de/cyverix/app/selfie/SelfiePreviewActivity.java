package de.cyverix.app.selfie;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import androidx.lifecycle.ViewModelProvider;
import androidx.viewpager2.widget.ViewPager2;

import de.cyverix.app.R;
import de.cyverix.app.common.dom.SplitResultData;
import de.cyverix.app.favorites.ContextDispatchObserver;
import de.cyverix.app.home.MeetingViewModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * The picture just taken, with the logged-in participant's latest split result over it, in the
 * frames of a slider (SliderAdapter). The result is the stored one and follows it as it changes;
 * without a login the picture is shown alone. The page tapped is saved as shown and handed to
 * SelfieShareActivity.
 */
public class SelfiePreviewActivity extends SelfieBaseActivity {

    private static final String TAG = "RACE-APP-1879-SelfiePreviewActivity";

    static final String SHARE_FILE = "selfie.jpg";

    private SliderAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without a config the base class has already started the reload and finished this screen.
        if (getMissingConfig()) return;

        File picture = getPictureFile();
        Bitmap bitmap = picture == null ? null : BitmapFactory.decodeFile(picture.getPath());
        if (bitmap == null) {
            Log.e(TAG, "No picture to preview: " + picture);
            finish();
            return;
        }
        setContentView(R.layout.activity_selfie_preview);
        adapter = new SliderAdapter(this, bitmap);
        ViewPager2 slider = findViewById(R.id.selfie_preview_slider);
        slider.setAdapter(adapter);

        MeetingViewModel viewModel = new ViewModelProvider(this).get(MeetingViewModel.class);
        if (viewModel.isLoggedIn()) {
            viewModel.getSplitResultLiveData(viewModel.getLoginId()).observe(this, new ContextDispatchObserver(this, 1));
        }
    }

    /**
     * Null while no result of the participant is stored.
     */
    public static void onSplitResultChanged(SelfiePreviewActivity activity, SplitResultData result) {
        activity.adapter.setSplitResult(result);
    }

    /**
     * Draws the page as shown into the share file and opens the share screen with it.
     */
    void sharePage(View page) {
        Bitmap image = Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888);
        page.draw(new Canvas(image));
        File file = getSelfieFile(SHARE_FILE);
        try (OutputStream out = new FileOutputStream(file)) {
            image.compress(Bitmap.CompressFormat.JPEG, 90, out);
        } catch (IOException e) {
            Log.e(TAG, "Selfie not saved", e);
            Toast.makeText(this, R.string.selfie_picture_failed, Toast.LENGTH_SHORT).show();
            return;
        }
        startSelfieScreen(SelfieShareActivity.class, file);
    }
}
